/*
 * Holds the pieces that are placed on a snapshot and works out where the attribution text goes.
 */
package snapshotlayout

import android.graphics.Bitmap
import android.graphics.PointF
import android.widget.TextView

/** What is placed on a snapshot: the bitmap, the logo, the attribution icon and texts. */
class SnapshotLayout {
  lateinit var baseBitmap: Bitmap
  lateinit var logo: Bitmap
  lateinit var attributionIcon: Bitmap
  lateinit var attributionFull: TextView
  lateinit var attributionCompact: TextView
  /**
   * Padding is in pixels; the snapshot tests expect 4 at density 1.
   */
  var padding = 0f
  var useCompactAttribution = false

  /**
   * For a 200 by 100 bitmap, padding 4 and a 50 by 14 text, attributionPositionFor gives (146,
   * 82). A text wider than the bitmap gives a negative x.
   */
  companion object {
    /** The attribution's top left corner, so that it ends one padding from the bottom right. */
    fun attributionPositionFor(bitmap: Bitmap, attribution: TextView, padding: Float) =
      PointF(
        bitmap.width - attribution.measuredWidth - padding,
        bitmap.height - attribution.measuredHeight - padding
      )
  }
}

class LayoutSlot(val kind: Int)

class LayoutCandidate(val logo: Bitmap?, val attributionPosition: PointF?, val compact: Boolean)
