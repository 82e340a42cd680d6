/*
 * A single-method target that a map style is applied to.
 */
package maps

import styles.MapStyle

interface MapHolder {
  fun setStyle(style: MapStyle)
}
