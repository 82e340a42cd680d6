/*
 * Runs one of many small deferred actions, picked by an integer task type. The actions include
 * updating a profiling overlay, running two runnables in turn, forwarding a value to a callback,
 * finishing offline map operations, passing location data to map renderers, drawing a logo and
 * attribution onto a map snapshot and settling a promise with it, swapping a render surface,
 * notifying listener lists, starting an activity, and running a runnable at background priority.
 * Each instance holds a target and an argument whose types depend on taskType. A cast that does
 * not match throws ClassCastException. Branches 20 and 21 both clear the same two fields on a
 * snapshotter, so whichever runs first leaves the other with nothing to do.
 */
package app.task

import typeface.FontCallback
import maps.MapHolder
import texture.TextureListenerHolder
import styles.MapStyle
import web.WebViewHolder
import hosts.MapHostHolder
import work.CancellationToken
import work.ListenerCallback
import work.ListenerRegistry
import work.TaskHolder
import tokens.TokenHolder
import listeners.Listener
import observers.ListenersHolder
import threading.ThreadRunnerHolder
import requests.LocationUpdate
import requests.SnapshotRequest
import requests.ViewManagerHolder
import com.reactnativecommunity.geolocation.p_2
import cancellation.CancelMarker
import futures.CancellableTask
import locations.LocationData
import providers.ResultConsumer
import offline.OfflineResultCallback
import offline.OfflineDownloadListener
import offline.OfflineErrorCallback
import offline.OfflinePackCallback
import offline.OfflineRegionDeleteCallback
import offline.OfflineRegionInvalidateCallback
import offline.OfflineSuccessCallback
import offline.OfflineSuccessListener
import encoding.SnapshotEncoder
import events.EventCallback
import rendering.MapRendererHolder
import attribution.AttributionFormatter
import dispatching.MapEventRunnable
import snapshotlayout.LayoutCandidate
import snapshotlayout.LayoutSlot
import snapshotlayout.SnapshotLayout
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Process
import android.util.DisplayMetrics
import android.view.Surface
import android.view.Window
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.reactnativesystemnavigationbar.SystemNavigationBarModule
import java.util.Arrays
import java.util.concurrent.Future
import org.maplibre.android.R
import org.maplibre.android.log.Logger
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.maplibre.android.offline.OfflineRegionError
import org.maplibre.android.offline.OfflineRegionStatus
import org.maplibre.android.snapshotter.MapSnapshot
import org.maplibre.android.snapshotter.MapSnapshotter
import org.maplibre.reactnative.modules.MLRNStaticMapModule

/**
 * target and argument are typed Any? because each taskType reads them as different types. Values 0
 * to 28 select named branches, and every other value, negatives included, selects the
 * background-priority branch.
 */
class TaskRunnable(
  val target: Any?,
  val taskType: Int,
  val argument: Any?
) : Runnable {
  override fun run() {
    // The else branch makes this when cover every Int. An unknown taskType never fails to match
    // here, but it is treated as the thread-priority task and fails the cast unless target is a
    // ThreadRunnerHolder.
    when (taskType) {
      0 -> {
        // Profiling overlay: when views exist, the indicator colour and both labels are restyled
        // for the tracing state. The tooltip wording depends on whether the device reports a
        // touchscreen and uses the menu-key prompt otherwise.
        val host = target as ProfilerOverlayHolder
        val tracingState = argument as TracingState
        val views = host.views
        if (views != null) {
          val context = views.context
          val dialog = views.dialog
          when (tracingState) {
            TracingState.ENABLED_IN_CDP_MODE -> dialog.hide()
            TracingState.ENABLED_IN_BACKGROUND_MODE -> {
              (views.statusIndicator.background as GradientDrawable).setColor(Color.RED)
              views.statusLabel.text = "Profiling Active"
              views.tooltipLabel.text =
                if (
                  context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                ) {
                  "Tap to open"
                } else {
                  "Press \u2630 to open"
                }
              dialog.show()
            }
            else -> {
              (views.statusIndicator.background as GradientDrawable).setColor(Color.GRAY)
              views.statusLabel.text = "Profiling Stopped"
              views.tooltipLabel.text =
                if (
                  context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                ) {
                  "Tap to restart"
                } else {
                  "Press \u2630 to restart"
                }
              dialog.show()
            }
          }
        }
        // When views is null, every safe call here is skipped. Otherwise the views are refreshed
        // from host.data and the dialog visibility is set once more: hidden only for
        // ENABLED_IN_CDP_MODE and shown for every other state, the same choice made in the block
        // above.
        host.views?.update(host.data)
        if (tracingState == TracingState.ENABLED_IN_CDP_MODE) {
          host.views?.dialog?.hide()
        } else {
          host.views?.dialog?.show()
        }
      }
      1 -> {
        // Both runnables are optional, and a null one is skipped without affecting the other.
        // target runs before argument, and an exception from the first stops the second.
        val runnable = target as Runnable?
        val runnable2 = argument as Runnable?
        runnable?.run()
        runnable2?.run()
      }
      // Branches 2 to 5 hand argument to a single callback method with no other handling.
      2 -> (target as FontCallback).onTypefaceLoaded(argument as Typeface)
      3 -> (target as ResultConsumer).accept(argument)
      4 -> (target as MapHolder).setStyle(argument as MapStyle)
      5 ->
        (target as OfflineErrorCallback).onError(argument as String)
      6 -> {
        // Offline manager completions 6 to 9 share one order: deactivate() on field a is called
        // before the success callback, so a callback that throws cannot skip the deactivation.
        val offlineManager = target as OfflineManager
        val offlineSuccessCallback = argument as OfflineSuccessCallback
        offlineManager.a.deactivate()
        offlineSuccessCallback.onSuccess()
      }
      7 -> {
        (target as OfflineManager).a.deactivate()
        (argument as OfflineResultCallback).onSuccess()
      }
      8 -> {
        (target as OfflineManager).a.deactivate()
        (argument as OfflinePackCallback).onSuccess()
      }
      9 -> {
        (target as OfflineManager).a.deactivate()
        (argument as OfflineSuccessListener).onSuccess()
      }
      10 -> {
        // Region deletion calls deactivate() on field b, reports the delete, then calls finalize()
        // on the region itself, so the delete callback runs before the region is finalized.
        val offlineRegion = target as OfflineRegion
        val offlineRegionDeleteCallback = argument as OfflineRegionDeleteCallback
        offlineRegion.b.deactivate()
        offlineRegionDeleteCallback.onDelete()
        offlineRegion.finalize()
      }
      11 -> {
        // Same order as deletion, but the region is not finalized, so it stays usable after
        // invalidation.
        val offlineRegion = target as OfflineRegion
        val offlineRegionInvalidateCallback = argument as OfflineRegionInvalidateCallback
        offlineRegion.b.deactivate()
        offlineRegionInvalidateCallback.onInvalidate()
      }
      // A null observer drops the error or status without notice. A null argument is passed
      // through unchanged.
      12 ->
        (target as OfflineRegion.OfflineRegionObserver?)?.onError(argument as OfflineRegionError?)
      13 ->
        (target as OfflineRegion.OfflineRegionObserver?)?.onStatusChanged(argument as OfflineRegionStatus?)
      14 -> (target as OfflineDownloadListener).onError(argument as String)
      15 -> {
        // The page-finished call gets the string argument first and the loader's own url second.
        val webViewHolder = target as WebViewHolder
        val str = argument as String
        webViewHolder.loader.onPageFinished(str, webViewHolder.loader.url)
      }
      16 ->
        ((target as ViewManagerHolder).host as MapHostHolder).locationSink.onLocationUpdate(
          argument as LocationData
        )
      17 -> {
        // The location is stored on the renderer before being posted with code 25 inside
        // EventCallback(8, ...). Whatever handles that post therefore finds renderer.location
        // already equal to the posted data.
        val mapRendererManager = (target as p_2).c
        val locationData = argument as LocationData
        val renderer = (mapRendererManager as MapRendererHolder).renderer
        renderer.location = locationData
        renderer.callbacks.post(
          25,
          EventCallback(8, locationData)
        )
      }
      18 ->
        (target as p_2).c.let { mapRendererManager ->
          val str = argument as String
          // One fresh token from the dispatcher serves both as the dispatch key and as the first
          // value of the MapEventRunnable, with event code 1019 and the string argument.
          val dispatcher =
            (mapRendererManager as MapRendererHolder).renderer.eventDispatcher
          val eventToken = dispatcher.newToken()
          dispatcher.dispatch(
            eventToken,
            1019,
            MapEventRunnable(eventToken, str, 1)
          )
        }
      19 -> SystemNavigationBarModule.h(target as Window, argument as Int?)
      20 -> {
        // Snapshot finishing runs only while field d is set. It draws a logo and attribution
        // straight onto the snapshot bitmap, encodes it as the request's output option says,
        // settles the promise, and clears d and e.
        val mapSnapshotter = target as MapSnapshotter
        val mapSnapshot = argument as MapSnapshot
        if (mapSnapshotter.d != null) {
          val snapshotBitmap: Bitmap = mapSnapshot.getBitmap()
          // The canvas wraps the snapshot bitmap itself, so every draw below changes the bitmap
          // that is encoded later; Canvas needs that bitmap to be mutable.
          val canvas = Canvas(snapshotBitmap)
          val mContext: Context = mapSnapshotter.a
          // The density is truncated to a whole number before scaling
          val dimension: Int =
            mContext.resources.displayMetrics.density.toInt() * 4
          // The logo drawable becomes a bitmap of its intrinsic size. A BitmapDrawable's bitmap is
          // reused when it already has that size and scaled otherwise. Any other drawable is drawn
          // into a new ARGB_8888 bitmap with its bounds set to 0,0,width,height for the draw and
          // then put back.
          val logoDrawable: Drawable? =
            mContext.resources.getDrawable(R.drawable.maplibre_logo_icon, null)
          val mMaplibreLogo: Bitmap? =
            if (logoDrawable != null) {
              val width: Int = logoDrawable.intrinsicWidth
              val height: Int = logoDrawable.intrinsicHeight
              if (logoDrawable is BitmapDrawable) {
                if (logoDrawable.bitmap == null) {
                  throw IllegalArgumentException("bitmap is null")
                } else if (
                  width == logoDrawable.bitmap.width &&
                  height == logoDrawable.bitmap.height
                ) {
                  logoDrawable.bitmap
                } else {
                  Bitmap.createScaledBitmap(
                    logoDrawable.bitmap,
                    width,
                    height,
                    true
                  )
                }
              } else {
                val rect = logoDrawable.bounds
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom
                val createBitmap =
                  Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                  )
                logoDrawable.setBounds(0, 0, width, height)
                logoDrawable.draw(Canvas(createBitmap))
                logoDrawable.setBounds(left, top, right, bottom)
                createBitmap
              }
            } else {
              null
            }
          // From here on the logo is required; a null drawable throws NullPointerException at this
          // point, before the promise is settled.
          mMaplibreLogo!!
          val displayMetrics: DisplayMetrics = mContext.resources.displayMetrics
          // Whole-number ratios of the screen size to the snapshot size
          val widthScale: Float = (displayMetrics.widthPixels / snapshotBitmap.width).toFloat()
          val heightScale: Float = (displayMetrics.heightPixels / snapshotBitmap.height).toFloat()
          // Each term reduces to 1 / scale, so sizeScale is 1 / max(widthScale, heightScale). A
          // snapshot wider or taller than the screen gives a ratio of 0 and an infinite term, so
          // min picks the other term.
          val sizeScale: Float = minOf(
            mMaplibreLogo.width.toFloat() / widthScale / mMaplibreLogo.width,
            mMaplibreLogo.height.toFloat() / heightScale / mMaplibreLogo.height
          )
          // Doubling and clamping keep the scale within [0.6, 1.0]. Ratios of 2 give 0.5 * 2 =
          // 1.0, ratios of 3 give about 0.67, which is kept, and ratios of 4 give 0.5, which is
          // raised to 0.6. A snapshot larger than the screen both ways gives infinity and ends at
          // 1.0.
          val biasedSizeScale: Float =
            if (sizeScale * 2.0f > 1.0f) 1.0f
            else if (sizeScale * 2.0f < 0.6f) 0.6f else sizeScale * 2.0f

          // One matrix scales both the logo and the attribution icon, so they keep the same size
          // relative to each other.
          val screenDensityMatrix = Matrix()
          screenDensityMatrix.postScale(biasedSizeScale, biasedSizeScale)
          val decodeResource: Bitmap =
            BitmapFactory.decodeResource(
              mContext.resources,
              R.drawable.maplibre_iso_attribution,
              null
            )
          val scaledLogo: Bitmap =
            Bitmap.createBitmap(
              mMaplibreLogo,
              0,
              0,
              mMaplibreLogo.width,
              mMaplibreLogo.height,
              screenDensityMatrix,
              true
            )
          val scaledAttributionIcon: Bitmap =
            Bitmap.createBitmap(
              decodeResource,
              0,
              0,
              decodeResource.width,
              decodeResource.height,
              screenDensityMatrix,
              true
            )
          // Two attribution views are built with the same scale and differ only in the boolean.
          // The layout loop chooses between them by measuredWidth and records the choice in
          // useCompactAttribution.
          val attributionFull = mapSnapshotter.a(
            mapSnapshot,
            false,
            biasedSizeScale
          )
          val attributionCompact = mapSnapshotter.a(
            mapSnapshot,
            true,
            biasedSizeScale
          )
          // With a density of 2.75, dimension is 2 * 4 = 8, so the padding here and the logo inset
          // below are both 8 pixels.
          val padding: Float = dimension.toFloat()
          val localSnapshotLayout = SnapshotLayout()
          localSnapshotLayout.baseBitmap = snapshotBitmap
          localSnapshotLayout.logo = scaledLogo
          localSnapshotLayout.attributionIcon = scaledAttributionIcon
          localSnapshotLayout.attributionFull = attributionFull
          localSnapshotLayout.attributionCompact = attributionCompact
          localSnapshotLayout.padding = padding
          // The slot order is the order of preference: kinds 0, 1, 5, 6, 2, 4, then 3. Kind 3
          // always yields a candidate, so the loop always ends with one.
          val layoutSlots = arrayOf(
            LayoutSlot(0),
            LayoutSlot(1),
            LayoutSlot(5),
            LayoutSlot(6),
            LayoutSlot(2),
            LayoutSlot(4),
            LayoutSlot(3)
          )
          val iterator = Arrays.asList(*layoutSlots).iterator()
          var candidate: LayoutCandidate? = null
          // Try each placement in order until one fits
          while (iterator.hasNext()) {
            candidate =
              when (iterator.next().kind) {
                // Kind 0 is full attribution beside the logo. It must fit within 80% of the
                // snapshot width, after integer division. For example, a 500-pixel snapshot allows
                // 400, so with padding 8 and a 64-pixel logo the text may be at most 400 - 88 =
                // 312 wide.
                0 ->
                  if (
                    (localSnapshotLayout.attributionFull.measuredWidth +
                      localSnapshotLayout.padding +
                      (2.0f * localSnapshotLayout.padding +
                        localSnapshotLayout.logo.width.toFloat())) <=
                    (localSnapshotLayout.baseBitmap.width * 8 / 10)
                  ) {
                    LayoutCandidate(
                      localSnapshotLayout.logo,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionFull,
                        localSnapshotLayout.padding
                      ),
                      false
                    )
                  } else {
                    null
                  }
                // Kind 1 is compact attribution beside the logo, checked against the whole
                // snapshot width rather than 80%, and marked compact.
                1 ->
                  if (
                    (localSnapshotLayout.attributionCompact.measuredWidth +
                      localSnapshotLayout.padding +
                      (2.0f * localSnapshotLayout.padding +
                        localSnapshotLayout.logo.width.toFloat())) <=
                    localSnapshotLayout.baseBitmap.width
                  ) {
                    LayoutCandidate(
                      localSnapshotLayout.logo,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionCompact,
                        localSnapshotLayout.padding
                      ),
                      true
                    )
                  } else {
                    null
                  }
                // Kind 2 has no mark in the corner, so only the text width plus two paddings is
                // checked against 80% of the width.
                2 ->
                  if (
                    (localSnapshotLayout.attributionFull.measuredWidth.toFloat() +
                      localSnapshotLayout.padding +
                      localSnapshotLayout.padding) <=
                    (localSnapshotLayout.baseBitmap.width * 8 / 10)
                  ) {
                    LayoutCandidate(
                      null,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionFull,
                        localSnapshotLayout.padding
                      ),
                      false
                    )
                  } else {
                    null
                  }
                // Kind 3 places neither a mark nor attribution and never fails. Because it comes
                // last, the !! after the loop cannot throw.
                3 -> LayoutCandidate(null, null, false)
                4 ->
                  if (
                    (localSnapshotLayout.attributionCompact.measuredWidth.toFloat() +
                      localSnapshotLayout.padding +
                      localSnapshotLayout.padding) <=
                    localSnapshotLayout.baseBitmap.width
                  ) {
                    LayoutCandidate(
                      null,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionCompact,
                        localSnapshotLayout.padding
                      ),
                      true
                    )
                  } else {
                    null
                  }
                // Kind 5 is like kind 0 but measures and places the attribution icon instead of
                // the logo.
                5 ->
                  if (
                    (localSnapshotLayout.attributionFull.measuredWidth +
                      localSnapshotLayout.padding +
                      (2.0f * localSnapshotLayout.padding +
                        localSnapshotLayout.attributionIcon.width.toFloat())) <=
                    (localSnapshotLayout.baseBitmap.width * 8 / 10)
                  ) {
                    LayoutCandidate(
                      localSnapshotLayout.attributionIcon,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionFull,
                        localSnapshotLayout.padding
                      ),
                      false
                    )
                  } else {
                    null
                  }
                else ->
                  if (
                    (localSnapshotLayout.attributionCompact.measuredWidth +
                      localSnapshotLayout.padding +
                      (2.0f * localSnapshotLayout.padding +
                        localSnapshotLayout.attributionIcon.width.toFloat())) <=
                    localSnapshotLayout.baseBitmap.width
                  ) {
                    // Kind 6 reaches this else branch: compact attribution beside the attribution
                    // icon, checked against the whole snapshot width.
                    LayoutCandidate(
                      localSnapshotLayout.attributionIcon,
                      SnapshotLayout.attributionPositionFor(
                        localSnapshotLayout.baseBitmap,
                        localSnapshotLayout.attributionCompact,
                        localSnapshotLayout.padding
                      ),
                      true
                    )
                  } else {
                    null
                  }
              }
            // Stopping at the first non-null candidate makes the slot order decide which layout
            // wins.
            if (candidate != null) {
              break
            }
          }
          val layoutCandidate = candidate!!
          localSnapshotLayout.useCompactAttribution = layoutCandidate.compact
          // The chosen mark, which is the attribution icon for kinds 5 and 6, is drawn at
          // bottom-left: x = dimension, y = height - mark height - dimension.
          if (mapSnapshot.isShowLogo) {
            val logo = layoutCandidate.logo
            if (logo != null) {
              canvas.drawBitmap(
                logo,
                dimension.toFloat(),
                (snapshotBitmap.height - logo.height - dimension).toFloat(),
                null
              )
            }
          }
          if (mapSnapshot.isShowAttribution) {
            // Kind 3 leaves the position null. In that case nothing is drawn, and an error is
            // logged with the snapshot size and the formatted attributions.
            val pointF = layoutCandidate.attributionPosition
            if (pointF != null) {
              // save and restore keep the translation from carrying over to any later drawing on
              // this canvas.
              canvas.save()
              canvas.translate(pointF.x, pointF.y)
              (if (localSnapshotLayout.useCompactAttribution) localSnapshotLayout.attributionCompact
              else localSnapshotLayout.attributionFull)
                .draw(canvas)
              canvas.restore()
            } else {
              val width = snapshotBitmap.width
              val height = snapshotBitmap.height

              val mToBeShown: String = AttributionFormatter.format(
                mapSnapshot.getAttributions()
              )
              Logger.e(
                "Mbgl-MapSnapshotter",
                "Could not generate attribution for snapshot size: " +
                  width +
                  " x " +
                  height +
                  ". You are required to provide your own attribution for the used sources: " +
                  mToBeShown
              )
            }
          }
          val mSnapshotRequest: SnapshotRequest = mapSnapshotter.d!!
          val mPromise = mSnapshotRequest.promise
          val mModule = mSnapshotRequest.module
          val options = mSnapshotRequest.options
          // Only the output values "file" and "base64" produce a result. Any other value, or a
          // missing one, yields null and the promise is rejected.
          val output: String? =
            if (options.getString("output") == "file") {
              SnapshotEncoder.encodeToFile(mModule.reactContext, snapshotBitmap)
            } else if (options.getString("output") == "base64") {
              SnapshotEncoder.encodeToBase64(snapshotBitmap)
            } else {
              null
            }
          if (output == null) {
            mPromise.reject(
              "MLRNStaticMapModule",
              "Could not generate snapshot, please check Android logs for more info."
            )
          } else {
            // The snapshot id entry is removed from the module map only after a resolve; after a
            // rejection it stays.
            mPromise.resolve(output)
            mModule.snapshotterMap.remove(mSnapshotRequest.snapshotId)
          }
          // Both fields are cleared however the promise settled, so a later error branch on this
          // snapshotter finds e null and does nothing.
          mapSnapshotter.d = null
          mapSnapshotter.e = null
        }
      }
      21 -> {
        // Error path: acts only when field e is set, passes its module, its key and the error
        // string to MLRNStaticMapModule.a, then clears both fields, so a later success branch
        // finds d null.
        val mapSnapshotter = target as MapSnapshotter
        val error = argument as String
        val failure = mapSnapshotter.e
        if (failure != null) {
          MLRNStaticMapModule.a(
            failure.module,
            failure.key,
            error
          )
          mapSnapshotter.d = null
          mapSnapshotter.e = null
        }
      }
      22 -> {
        // The new surface is stored and given to every listener's renderer before the old texture
        // and surface are released, so renderers are switched off the old surface before it is
        // released. On the first call both old values are null and nothing is released.
        val textureHolder = target as TextureListenerHolder
        val surfaceTexture = argument as SurfaceTexture
        val oldSurfaceTexture = textureHolder.surfaceTexture
        val oldSurface = textureHolder.surface
        val newSurface = Surface(surfaceTexture)
        textureHolder.surfaceTexture = surfaceTexture
        textureHolder.surface = newSurface
        for (rendererHolder in textureHolder.listeners) {
          rendererHolder.renderer.setSurface(newSurface)
        }
        oldSurfaceTexture?.release()
        oldSurface?.release()
      }
      23 ->
        BlobCollector.a(
          target as ReactApplicationContext,
          argument as BlobModule
        )
      24 -> {
        // Callbacks run by index over a size read once, all under the registry lock, so code that
        // synchronizes on the same lock cannot add or remove listeners meanwhile. Each listener
        // gets the update with false as the second argument.
        val listenerRegistry: ListenerRegistry<*> = target as ListenerRegistry<*>
        val locationUpdate = argument as LocationUpdate
        synchronized(listenerRegistry.lock) {
          val listeners = listenerRegistry.listeners
          val size = listeners.size
          var i = 0
          while (i < size) {
            val listener = listeners[i]
            i++
            (listener as ListenerCallback<Any?>).onUpdate(locationUpdate, false)
          }
        }
      }
      25 -> {
        // The future is cancelled with interruption only when the holder's cancel state marker is
        // a CancelMarker; otherwise nothing happens.
        val mCancelState = (target as TaskHolder).mCancelState
        val cancellableTask: Future<*> =
          argument as CancellableTask
        if (mCancelState.marker is CancelMarker) {
          cancellableTask.cancel(true)
        }
      }
      26 ->
        (target as TokenHolder).tracker.setState(
          argument as CancellationToken,
          3
        )
      27 -> {
        // If startActivity throws, for example when no activity handles the intent, the exception
        // is logged and run returns normally.
        val context = target as Context
        val intent = argument as Intent
        try {
          context.startActivity(intent)
        } catch (e: Exception) {
          app.notifee.core.Logger.e(
            "IntentUtils",
            "An error occurred whilst trying to start activity on Ui Thread",
            e
          )
        }
      }
      28 -> {
        // Each listener gets the holder's current value, which is read again for every listener.
        val listenersList = target as List<*>
        val listenersHolder = argument as ListenersHolder<*>
        for (listener in listenersList) {
          (listener as Listener<Any?>).onChanged(listenersHolder.current)
        }
      }
      else -> {
        // The thread priority set here is not put back after the runnable returns, so the calling
        // thread stays at background priority.
        val runnerHolder = target as ThreadRunnerHolder
        val runnable = argument as Runnable
        try {
          // If setting THREAD_PRIORITY_BACKGROUND fails, the error is ignored and the
          // runnable still runs.
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        } catch (ignored: Throwable) {
        }
        runnable.run()
      }
    }
  }
}
