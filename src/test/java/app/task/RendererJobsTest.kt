/*
 * Checks the renderer tasks. Type 17 stores a location on the renderer reached through p_2 and
 * posts it, type 18 dispatches a failure text under a newly drawn token, and type 22 hands a new
 * surface to every listening renderer and releases the old one. The stub renderer records what it
 * is given, so each test reads back what was stored, posted or dispatched.
 */
package app.task

import android.graphics.SurfaceTexture
import android.view.Surface
import com.reactnativecommunity.geolocation.p_2
import dispatching.MapEventRunnable
import events.EventCallback
import locations.LocationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import renderer.MapRenderer
import rendering.MapRendererHolder
import texture.TextureListenerHolder

@RunWith(RobolectricTestRunner::class)
class RendererJobsTest {
  private val renderer = MapRenderer()

  @Test
  fun locationIsStoredBeforeEventIsPosted() {
    val location = LocationData()
    // p_2's c holds the renderer holder that the task has to unwrap to reach the renderer.
    runTask(p_2(MapRendererHolder(renderer)), 17, location)
    assertSame(location, renderer.location)
    val (what, event) = renderer.callbacks.posted.single()
    assertEquals(25, what)
    assertEquals(8, (event as EventCallback).code)
    assertSame(location, event.data)
  }

  @Test
  fun eventIsDispatchedUnderOneNewToken() {
    runTask(p_2(MapRendererHolder(renderer)), 18, "failed")
    val (token, type, event) = renderer.eventDispatcher.dispatched.single()
    // A lastToken of 1 on a renderer that starts at 0 shows that newToken was called exactly once.
    assertEquals(1, renderer.eventDispatcher.lastToken)
    assertEquals(1019, type)
    event as MapEventRunnable
    // The event must carry that same token, the text and code 1. Comparing them as one list shows
    // all three when the check fails.
    assertEquals(listOf(token, "failed", 1), listOf(event.token, event.text, event.code))
  }

  @Test
  fun newSurfaceGoesToEveryRendererAndOldOnesAreReleased() {
    val holder = TextureListenerHolder()
    val other = MapRenderer()
    holder.listeners.addAll(listOf(MapRendererHolder(renderer), MapRendererHolder(other)))
    var released = false
    // Overriding release records whether the first texture is released when a second texture
    // replaces it.
    val firstTexture = object : SurfaceTexture(1) {
      override fun release() { released = true }
    }
    runTask(holder, 22, firstTexture)
    // The first surface is kept so the test can check that it is no longer valid once it has been
    // replaced.
    val firstSurface = holder.surface!!
    val texture = SurfaceTexture(2)
    runTask(holder, 22, texture)
    assertSame(texture, holder.surfaceTexture)
    assertSame(holder.surface, renderer.currentSurface)
    assertSame(holder.surface, other.currentSurface)
    assertTrue(holder.surface!!.isValid)
    // An invalid first surface, together with the released texture below, shows that both old
    // objects were let go.
    assertFalse(firstSurface.isValid)
    assertTrue(released)
  }
}
