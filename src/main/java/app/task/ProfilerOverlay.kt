/*
 * Holds the profiler overlay: a dialog whose vertical layout stacks an oval status dot, a status
 * label, a tooltip label and a data label. The holder pairs those views, which are null when not
 * built, with the data text to show. update rewrites only the data label, so the dot colour,
 * status and tooltip are left for callers to set.
 */
package app.task

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The profiler overlay's views, if it has been built, and the data it shows. */
class ProfilerOverlayHolder(var views: ProfilerOverlayViews?, var data: String)

/** A dialog with a round status dot, a status label, a tooltip and the profiler's data. */
class ProfilerOverlayViews(val context: Context) {
  val dialog = Dialog(context)
  /**
   * The oval has no colour until one is set on it, and the overlay test reads that colour back
   * from this drawable.
   */
  val statusIndicator =
    View(context).apply { background = GradientDrawable().apply { shape = GradientDrawable.OVAL } }
  val statusLabel = TextView(context)
  val tooltipLabel = TextView(context)
  val dataLabel = TextView(context)

  init {
    val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    // LayoutParams sizes are raw pixels, so the dot is 24 px square at any screen density.
    layout.addView(statusIndicator, LinearLayout.LayoutParams(24, 24))
    layout.addView(statusLabel)
    layout.addView(tooltipLabel)
    layout.addView(dataLabel)
    dialog.setContentView(layout)
  }

  fun update(data: String) {
    dataLabel.text = data
  }
}
