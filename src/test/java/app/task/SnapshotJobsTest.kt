/*
 * Checks the snapshot tasks against a stub snapshotter. Type 20 turns a finished snapshot into a
 * PNG with the logo or a compact attribution drawn on it, then resolves with a file URI or a
 * Base64 string, or rejects for any other output. Type 21 reports a style error only once. The
 * helper sets a request and a failure on the snapshotter, runs type 20 and checks that both have
 * been cleared.
 */
package app.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.R
import org.maplibre.android.snapshotter.MapSnapshot
import org.maplibre.android.snapshotter.MapSnapshotter
import org.maplibre.reactnative.modules.MLRNStaticMapModule
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import requests.SnapshotFailure
import requests.SnapshotRequest
import snapshotlayout.SnapshotLayout

@RunWith(RobolectricTestRunner::class)
class SnapshotJobsTest {
  private val results = ArrayList<Any?>()
  /**
   * Resolved values and rejections, the latter as "code: message", go into one list, so each test
   * can check that exactly one outcome happened.
   */
  private val promise = object : Promise {
    override fun resolve(value: Any?) { results.add(value) }
    override fun reject(code: String, message: String) { results.add("$code: $message") }
  }
  private val module = MLRNStaticMapModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
  /**
   * The snapshotter shares the module's context, so the cache directory checked in the file test
   * is the same whichever context the task writes through.
   */
  private val snapshotter = MapSnapshotter(module.reactContext)

  private fun snapshot(output: String?, size: Int = 256): MapSnapshot {
    // The snapshotter is registered under "id" so the tests can check that it is removed after
    // success and kept after a rejection.
    module.snapshotterMap["id"] = snapshotter
    // The options answer only the key "output"; any other key gives null.
    snapshotter.d = SnapshotRequest(promise, module, ReadableMap { if (it == "output") output else null }, "id")
    snapshotter.e = SnapshotFailure(module, "id")
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    // The attribution is HTML, so the tests also check that the markup is stripped before the text
    // is logged.
    val snapshot = MapSnapshot(bitmap, arrayOf("<a href=\"https://osm.test\">© OpenStreetMap</a>"), true, true)
    runTask(snapshotter, 20, snapshot)
    assertNull(snapshotter.d)
    assertNull(snapshotter.e)
    return snapshot
  }

  @Test
  fun fileOutputDrawsLogoAndResolvesWithPngInCacheDir() {
    snapshot("file")
    // The resolved value is a file URI string, and its path leads to the PNG that was written.
    val file = File(Uri.parse(results.single() as String).path!!)
    assertEquals(module.reactContext.cacheDir, file.parentFile)
    val png = BitmapFactory.decodeFile(file.path)
    // The PNG keeps the snapshot's 256 by 256 size, so the overlays are drawn onto the bitmap
    // without enlarging it.
    assertEquals(listOf(256, 256), listOf(png.width, png.height))
    // The logo's bottom left corner sits one padding (4 px at density 1) from the left and bottom.
    val logo = BitmapFactory.decodeResource(snapshotter.a.resources, R.drawable.maplibre_logo_icon)
    // Logo row 15 is its bottom row, expected at y = 256 - 4 - 1 = 251, and logo column 0 is
    // expected at x = 4.
    assertEquals(logo.getPixel(0, 15), png.getPixel(4, 251))
    // An ARGB_8888 bitmap starts fully transparent, so a 0 at x = 3 shows nothing was drawn left
    // of the padding.
    assertEquals(0, png.getPixel(3, 251))
    // A successful snapshot removes the snapshotter from the module.
    assertFalse("id" in module.snapshotterMap)
  }

  @Test
  fun attributionSitsOnePaddingFromBottomRight() {
    // Builds the full, uncompacted text at scale 1; the stub measures it, so measuredWidth and
    // measuredHeight are set.
    val view = snapshotter.a(MapSnapshot(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), arrayOf("© OSM"), true, true), false, 1f)
    val position = SnapshotLayout.attributionPositionFor(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), view, 4f)
    // 200 - 4 = 196 and 100 - 4 = 96, each less the measured text size.
    assertEquals(PointF(196f - view.measuredWidth, 96f - view.measuredHeight), position)
  }

  @Test
  fun compactAttributionGetsIconWhereLogoDoesNotFit() {
    // Scaled bitmaps keep no pixels under legacy graphics, so the draws are read from the bitmap's description.
    val drawn = shadowOf(snapshot("base64", 40).getBitmap()).description
    // The description is passed as the failure message, and the x of 4 is the padding from the
    // left edge.
    assertTrue(drawn, "maplibre_iso_attribution" in drawn && "at (4,26)" in drawn)
  }

  @Test
  fun base64OutputResolvesWithPng() {
    snapshot("base64")
    // Decoding with Base64.DEFAULT also accepts the NO_WRAP output, which has no line breaks.
    val bytes = Base64.decode(results.single() as String, Base64.DEFAULT)
    // A width of 256 shows that the bytes decode to an image of the snapshot's size.
    assertEquals(256, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
  }

  @Test
  fun otherOutputRejects() {
    // Any output other than file or base64 rejects with the module's generic message and resolves
    // nothing.
    snapshot("jpeg")
    assertEquals(
      listOf("MLRNStaticMapModule: Could not generate snapshot, please check Android logs for more info."),
      results
    )
    // Unlike after a success, a rejection leaves the snapshotter registered.
    assertTrue("id" in module.snapshotterMap)
  }

  @Test
  fun tooNarrowSnapshotLogsAttributions() {
    // An 8 px snapshot is too narrow for any attribution, so the attribution text is logged
    // instead, with its markup stripped.
    snapshot("base64", 8)
    val log = ShadowLog.getLogsForTag("Mbgl-MapSnapshotter").single()
    // endsWith leaves the start of the message free; only the size and the attribution text are
    // fixed.
    assertTrue(log.msg, log.msg.endsWith("size: 8 x 8. You are required to provide your own attribution for the used sources: © OpenStreetMap"))
  }

  @Test
  fun errorIsReportedOnceAndClearsRequest() {
    module.snapshotterMap["id"] = snapshotter
    // This map answers every key with "file".
    snapshotter.d = SnapshotRequest(promise, module, ReadableMap { "file" }, "id")
    snapshotter.e = SnapshotFailure(module, "id")
    runTask(snapshotter, 21, "style failed")
    // The second error must be ignored, which leaves exactly one log line, as checked below.
    runTask(snapshotter, 21, "again")
    assertEquals(listOf("style failed"), ShadowLog.getLogsForTag("MLRNStaticMapModule").map { it.msg })
    assertFalse("id" in module.snapshotterMap)
    assertNull(snapshotter.d)
    assertNull(snapshotter.e)
    // A snapshot that arrives after the error finds no request, so the promise is neither resolved
    // nor rejected.
    runTask(snapshotter, 20, MapSnapshot(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), arrayOf(), true, true))
    assertTrue(results.isEmpty())
  }
}
