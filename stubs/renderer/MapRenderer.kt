// Stand-in for the map renderer, which is not rebuilt here: it keeps the location, surface and
// events that it is handed.
package renderer

import android.view.Surface

class MapRenderer {
  var location: Any? = null
  var currentSurface: Surface? = null
  val callbacks = Callbacks()
  val eventDispatcher = EventDispatcher()

  fun setSurface(surface: Surface) {
    currentSurface = surface
  }

  class Callbacks {
    val posted = ArrayList<Pair<Int, Any>>()

    fun post(what: Int, event: Any) {
      posted.add(what to event)
    }
  }

  class EventDispatcher {
    var lastToken = 0
    val dispatched = ArrayList<Triple<Int, Int, Any>>()

    fun newToken() = ++lastToken

    fun dispatch(token: Int, type: Int, event: Any) {
      dispatched.add(Triple(token, type, event))
    }
  }
}
