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
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val holder = ProfilerOverlayHolder(ProfilerOverlayViews(activity), "fps 60")
  private val views = holder.views!!

  private fun touchscreen(present: Boolean) =
    shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, present)

  private fun indicatorColor() = (views.statusIndicator.background as GradientDrawable).color!!.defaultColor

  @Test
  fun backgroundModeShowsActiveOverlayWithData() {
    touchscreen(true)
    runTask(holder, 0, TracingState.ENABLED_IN_BACKGROUND_MODE)
    assertEquals(Color.RED, indicatorColor())
    assertEquals("Profiling Active", views.statusLabel.text.toString())
    assertEquals("Tap to open", views.tooltipLabel.text.toString())
    assertEquals("fps 60", views.dataLabel.text.toString())
    assertTrue(views.dialog.isShowing)
  }

  @Test
  fun cdpModeHidesOverlay() {
    runTask(holder, 0, TracingState.ENABLED_IN_BACKGROUND_MODE)
    runTask(holder, 0, TracingState.ENABLED_IN_CDP_MODE)
    assertFalse(views.dialog.isShowing)
  }

  @Test
  fun stoppedWithoutTouchscreenShowsMenuKeyHint() {
    touchscreen(false)
    runTask(holder, 0, TracingState.DISABLED)
    assertEquals(Color.GRAY, indicatorColor())
    assertEquals("Profiling Stopped", views.statusLabel.text.toString())
    assertEquals("Press \u2630 to restart", views.tooltipLabel.text.toString())
    assertTrue(views.dialog.isShowing)
    runTask(ProfilerOverlayHolder(null, ""), 0, TracingState.DISABLED)
  }
}
