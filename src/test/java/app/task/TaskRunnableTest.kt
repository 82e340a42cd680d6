/*
 * Checks each task type that TaskRunnable dispatches on, one test per type or group of types. Each
 * test passes a target and an argument, then either records in seen what the callbacks received or
 * reads state back from the target. An unlisted type, here 99, runs the argument at background
 * thread priority.
 */
package app.task

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.util.Log
import cancellation.CancelMarker
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.blob.BlobModule
import futures.CancellableTask
import hosts.LocationSink
import hosts.MapHostHolder
import listeners.Listener
import locations.LocationData
import maps.MapHolder
import observers.ListenersHolder
import offline.OfflineDownloadListener
import offline.OfflineErrorCallback
import offline.OfflinePackCallback
import offline.OfflineRegionDeleteCallback
import offline.OfflineRegionInvalidateCallback
import offline.OfflineResultCallback
import offline.OfflineSuccessCallback
import offline.OfflineSuccessListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.maplibre.android.offline.OfflineRegionError
import org.maplibre.android.offline.OfflineRegionStatus
import org.maplibre.android.storage.FileSource
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import providers.ResultConsumer
import requests.LocationUpdate
import requests.ViewManagerHolder
import styles.MapStyle
import threading.ThreadRunnerHolder
import tokens.TokenHolder
import typeface.FontCallback
import web.PageLoader
import web.WebViewHolder
import work.CancellationToken
import work.ListenerCallback
import work.ListenerRegistry
import work.TaskHolder

/**
 * Builds a TaskRunnable and runs it at once on the calling thread, so assertions can follow right
 * after the call; the other task tests use it too.
 */
fun runTask(target: Any?, taskType: Int, argument: Any?) = TaskRunnable(target, taskType, argument).run()

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
  private val seen = ArrayList<Any?>()

  @Test
  fun runsBothRunnablesInOrderAndSkipsNull() {
    // Type 1 runs the target and then the argument, and skips either one when it is null.
    runTask(Runnable { seen.add("target") }, 1, Runnable { seen.add("argument") })
    runTask(null, 1, Runnable { seen.add("only") })
    // A null argument still lets the target run, so seen ends with the four entries in call order.
    runTask(Runnable { seen.add("alone") }, 1, null)
    assertEquals(listOf("target", "argument", "only", "alone"), seen)
  }

  @Test
  fun handsValuesOn() {
    val style = MapStyle()
    // Types 2, 3, 4, 5 and 14 each hand the argument unchanged to the target's single callback
    // method.
    runTask(object : FontCallback { override fun onTypefaceLoaded(typeface: Typeface) { seen.add(typeface) } }, 2, Typeface.MONOSPACE)
    runTask(object : ResultConsumer { override fun accept(result: Any?) { seen.add(result) } }, 3, "result")
    runTask(object : MapHolder { override fun setStyle(style: MapStyle) { seen.add(style) } }, 4, style)
    runTask(object : OfflineErrorCallback { override fun onError(error: String) { seen.add(error) } }, 5, "e5")
    // The download listener's onError has the same shape as the type 5 callback's, but as a
    // separate interface it is served by type 14.
    runTask(object : OfflineDownloadListener { override fun onError(error: String) { seen.add(error) } }, 14, "e14")
    assertEquals(listOf(Typeface.MONOSPACE, "result", style, "e5", "e14"), seen)
  }

  @Test
  fun offlineManagerSuccessDeactivatesFileSourceBeforeCallback() {
    // FileSource starts activated, so the first callback seeing false shows that type 6
    // deactivated it before calling back.
    val source = FileSource()
    val manager = OfflineManager(source)
    runTask(manager, 6, object : OfflineSuccessCallback { override fun onSuccess() { seen.add(source.isActivated) } })
    // The source is reactivated before each type so that each type's own deactivation is checked.
    source.isActivated = true
    runTask(manager, 7, object : OfflineResultCallback { override fun onSuccess() { seen.add(source.isActivated) } })
    source.isActivated = true
    runTask(manager, 8, object : OfflinePackCallback { override fun onSuccess() { seen.add(source.isActivated) } })
    source.isActivated = true
    runTask(manager, 9, object : OfflineSuccessListener { override fun onSuccess() { seen.add(source.isActivated) } })
    assertEquals(listOf(false, false, false, false), seen)
  }

  @Test
  fun offlineRegionDeleteAndInvalidate() {
    val region = OfflineRegion(FileSource())
    // Type 10 deactivates the region's source and calls onDelete before it finalizes the region,
    // so the callback sees false for both.
    runTask(region, 10, object : OfflineRegionDeleteCallback {
      override fun onDelete() { seen.add(region.b.isActivated to region.isFinalized) }
    })
    // The region is finalized once the task returns.
    assertTrue(region.isFinalized)
    val region2 = OfflineRegion(FileSource())
    // Type 11 deactivates the source and calls onInvalidate, but does not finalize the region.
    runTask(region2, 11, object : OfflineRegionInvalidateCallback {
      override fun onInvalidate() { seen.add(region2.b.isActivated) }
    })
    assertEquals(listOf(false to false, false), seen)
    assertFalse(region2.isFinalized)
  }

  @Test
  fun regionObserverGetsErrorAndStatus() {
    val observer = object : OfflineRegion.OfflineRegionObserver {
      override fun onError(error: OfflineRegionError?) { seen.add(error) }
      override fun onStatusChanged(status: OfflineRegionStatus?) { seen.add(status) }
    }
    val error = OfflineRegionError()
    val status = OfflineRegionStatus()
    // Types 12 and 13 pass the error or status to the observer's matching method.
    runTask(observer, 12, error)
    runTask(observer, 13, status)
    // A null error is still passed on and shows up as the third entry.
    runTask(observer, 12, null)
    // With a null observer, both types do nothing and do not throw.
    runTask(null, 12, error)
    runTask(null, 13, status)
    assertEquals(listOf(error, status, null), seen)
  }

  @Test
  fun pageFinishedAndLocationReachTheirCallers() {
    val loader = object : PageLoader {
      override val url = "https://example.test/"
      override fun onPageFinished(data: String, url: String) { seen.add(data to url) }
    }
    // Type 15 calls onPageFinished with the argument and the loader's own url.
    runTask(WebViewHolder(loader), 15, "page")
    val location = LocationData()
    val sink = object : LocationSink { override fun onLocationUpdate(location: LocationData) { seen.add(location) } }
    // Type 16 goes from the view manager holder's host to that host's location sink.
    runTask(ViewManagerHolder(MapHostHolder(sink)), 16, location)
    assertEquals(listOf("page" to "https://example.test/", location), seen)
  }

  @Test
  fun setsNavigationBarColour() {
    val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
    // Type 19 sets the window's navigation bar colour to the Int argument.
    runTask(window, 19, 0xFF102030.toInt())
    assertEquals(0xFF102030.toInt(), window.navigationBarColor)
  }

  @Test
  fun installsBlobCollector() {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val module = BlobModule()
    // Type 23 installs the blob collector for the module in the given context, and the stub
    // records that context.
    runTask(context, 23, module)
    assertSame(context, module.collectorContext)
  }

  @Test
  fun locationUpdateReachesEveryListenerUnderLock() {
    val registry = ListenerRegistry<ListenerCallback<LocationUpdate>>()
    repeat(2) {
      registry.listeners.add(object : ListenerCallback<LocationUpdate> {
        // Each call records whether the registry's lock is held, so a listener called outside the
        // lock makes the test fail.
        override fun onUpdate(update: LocationUpdate, flag: Boolean) { seen.add(Thread.holdsLock(registry.lock) to update) }
      })
    }
    val update = LocationUpdate()
    // Type 24 calls onUpdate on every registered listener with the same update.
    runTask(registry, 24, update)
    assertEquals(listOf(true to update, true to update), seen)
  }

  @Test
  fun cancelsTaskOnlyWithCancelMarker() {
    val holder = TaskHolder()
    val task = CancellableTask {}
    // A marker that is not a CancelMarker leaves the task uncancelled.
    holder.mCancelState.marker = "other"
    runTask(holder, 25, task)
    assertFalse(task.isCancelled)
    // Only a CancelMarker instance lets type 25 cancel the task.
    holder.mCancelState.marker = CancelMarker()
    runTask(holder, 25, task)
    assertTrue(task.isCancelled)
  }

  @Test
  fun setsTokenStateToThree() {
    val token = CancellationToken()
    // Type 26 sets the token's state to 3 through the holder's tracker.
    runTask(TokenHolder(), 26, token)
    assertEquals(3, token.state)
  }

  @Test
  fun startsActivityAndLogsFailure() {
    val app = RuntimeEnvironment.getApplication()
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
    // context such as the application.
    val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runTask(app, 27, intent)
    // Robolectric's shadow records the started intent, so the task must pass the same instance
    // through.
    assertSame(intent, shadowOf(app).nextStartedActivity)
    val failing = object : ContextWrapper(app) {
      // Throwing here checks that type 27 catches the failure and logs it instead of rethrowing.
      override fun startActivity(intent: Intent) = throw ActivityNotFoundException()
    }
    runTask(failing, 27, intent)
    // single() also shows that the successful start logged nothing.
    val log = ShadowLog.getLogsForTag("IntentUtils").single()
    assertEquals(Log.ERROR, log.type)
    assertTrue(log.throwable is ActivityNotFoundException)
  }

  @Test
  fun everyListenerGetsCurrentValue() {
    val listener = object : Listener<String> { override fun onChanged(value: String) { seen.add(value) } }
    // Type 28 takes a list of listeners as the target and the holder as the argument; each entry
    // gets the current value, so a listener listed twice is called twice.
    runTask(listOf(listener, listener), 28, ListenersHolder("now"))
    assertEquals(listOf("now", "now"), seen)
  }

  @Test
  fun otherTypesRunInBackgroundPriority() {
    // The priority is read inside the runnable, so it reflects the thread that ran the runnable.
    runTask(ThreadRunnerHolder(), 99, Runnable { seen.add(Process.getThreadPriority(Process.myTid())) })
    assertEquals(listOf(Process.THREAD_PRIORITY_BACKGROUND), seen)
  }
}
