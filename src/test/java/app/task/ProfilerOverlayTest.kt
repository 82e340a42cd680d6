/*
 * Checks the overlay task, type 0, against each tracing state. Background tracing shows a red
 * active overlay with the holder's data, CDP tracing hides it, and disabled tracing shows a grey
 * stopped overlay whose tooltip depends on whether a touchscreen is present. JUnit builds a new
 * instance for each test, so each test gets a fresh activity and holder.
 */
package app.task

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.facebook.react.devsupport.inspector.TracingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilerOverlayTest {
  /**
   * A fully set up activity gives the dialog a context that it can be shown from.
   */
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val holder = ProfilerOverlayHolder(ProfilerOverlayViews(activity), "fps 60")
  private val views = holder.views!!

  /**
   * Robolectric's package manager shadow answers hasSystemFeature with this value, which steers
   * the tooltip that the task picks.
   */
  private fun touchscreen(present: Boolean) =
    shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, present)

  private fun assertShown(color: Int, status: String, tooltip: String) {
    // The dot's colour is read as the default colour of the drawable's ColorStateList, so the task
    // must have set a single colour on it.
    assertEquals(color, (views.statusIndicator.background as GradientDrawable).color!!.defaultColor)
    assertEquals(status, views.statusLabel.text.toString())
    assertEquals(tooltip, views.tooltipLabel.text.toString())
    assertTrue(views.dialog.isShowing)
  }

  @Test
  fun backgroundModeShowsActiveOverlayWithData() {
    touchscreen(true)
    runTask(holder, 0, TracingState.ENABLED_IN_BACKGROUND_MODE)
    assertShown(Color.RED, "Profiling Active", "Tap to open")
    assertEquals("fps 60", views.dataLabel.text.toString())
  }

  @Test
  fun cdpModeHidesOverlay() {
    // The overlay is shown first so that hiding it can be observed; a dialog that was never
    // showing would pass the check trivially.
    runTask(holder, 0, TracingState.ENABLED_IN_BACKGROUND_MODE)
    runTask(holder, 0, TracingState.ENABLED_IN_CDP_MODE)
    assertFalse(views.dialog.isShowing)
  }

  @Test
  fun stoppedWithoutTouchscreenShowsMenuKeyHint() {
    // The tooltip depends on the touchscreen feature, so the feature is set absent before the task
    // runs.
    touchscreen(false)
    runTask(holder, 0, TracingState.DISABLED)
    assertShown(Color.GRAY, "Profiling Stopped", "Press \u2630 to restart")
    // A holder with no views must be handled without throwing; nothing more is asserted.
    runTask(ProfilerOverlayHolder(null, ""), 0, TracingState.DISABLED)
  }
}
