/*
 * Holds a page loader; the task test expects its url to be handed back to onPageFinished along
 * with the page data.
 */
package web

class WebViewHolder(val loader: PageLoader)

interface PageLoader {
  val url: String

  fun onPageFinished(data: String, url: String)
}
