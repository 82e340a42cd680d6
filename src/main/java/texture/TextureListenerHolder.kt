/*
 * Holds the current SurfaceTexture and the Surface built on it. The copy-on-write renderer list
 * can be iterated while renderers are added or removed, without a ConcurrentModificationException.
 */
package texture

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import rendering.MapRendererHolder

/** The texture and surface that the renderers draw on, and the renderers that follow them. */
class TextureListenerHolder {
  var surfaceTexture: SurfaceTexture? = null
  var surface: Surface? = null
  val listeners = CopyOnWriteArrayList<MapRendererHolder>()
}
