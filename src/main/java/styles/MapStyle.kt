/*
 * An empty style type; the task test checks that the same instance reaches setStyle.
 */
package styles

class MapStyle
