/*
 * Pairs a code with any payload; the renderer test expects a location to be posted with code 8 and
 * the location as data.
 */
package events

class EventCallback(val code: Int, val data: Any?)
