/*
 * An empty marker type: the task test expects a task to be cancelled only when its holder's marker
 * is one of these.
 */
package cancellation

class CancelMarker
