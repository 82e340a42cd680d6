/*
 * Flattens each attribution with legacy HTML parsing, trims it and joins the results with single
 * spaces; an empty array gives an empty string.
 */
package attribution

import android.text.Html

object AttributionFormatter {
  /** The attributions as plain text, markup removed, one after another. */
  fun format(attributions: Array<String>): String =
    attributions.joinToString(" ") { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString().trim() }
}
