/*
 * Carries a token, a text and a code; the renderer test expects a dispatched failure event to be
 * one of these.
 */
package dispatching

class MapEventRunnable(val token: Int, val text: String, val code: Int)
