// Stand-in for MapLibre's snapshotter and snapshot: the native map that renders the snapshot is
// not rebuilt, so a snapshot is made from a bitmap and its attributions.
package org.maplibre.android.snapshotter

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import attribution.AttributionFormatter
import requests.SnapshotFailure
import requests.SnapshotRequest

class MapSnapshot(
  private val bitmap: Bitmap,
  private val attributions: Array<String>,
  val isShowLogo: Boolean,
  val isShowAttribution: Boolean
) {
  fun getBitmap() = bitmap

  fun getAttributions() = attributions
}

/**
 * MapLibre's MapSnapshotter is built from a context and options; this one takes only the context.
 */
class MapSnapshotter(val a: Context) {
  var d: SnapshotRequest? = null
  var e: SnapshotFailure? = null

  /** The attributions as text, measured, its size scaled; the compact form keeps ten characters. */
  fun a(snapshot: MapSnapshot, compact: Boolean, scale: Float): TextView {
    val text = AttributionFormatter.format(snapshot.getAttributions())
    val view = TextView(a)
    view.text = if (compact) text.take(10) else text
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * scale)
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    return view
  }
}
