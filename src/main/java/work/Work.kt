/*
 * Shared state for the task types: a listener registry guarded by its own lock object, a cancel
 * state whose untyped marker decides whether cancelling happens, and an integer token state that
 * starts at 0.
 */
package work

/** Listeners that get each update, called while [lock] is held. */
class ListenerRegistry<T> {
  val lock = Any()
  val listeners = ArrayList<T>()
}

interface ListenerCallback<T> {
  fun onUpdate(update: T, flag: Boolean)
}

class TaskHolder {
  val mCancelState = CancelState()
}

class CancelState {
  var marker: Any? = null
}

class CancellationToken {
  var state = 0
}
