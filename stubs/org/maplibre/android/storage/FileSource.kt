// Stand-in for MapLibre's file source: it only tracks whether it is active.
package org.maplibre.android.storage

class FileSource {
  var isActivated = true

  fun deactivate() {
    isActivated = false
  }
}
