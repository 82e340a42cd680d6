/*
 * A generic change callback; the task test hands each listener in a list the holder's current
 * value.
 */
package listeners

interface Listener<T> {
  fun onChanged(value: T)
}
