// Stand-in for MapLibre's offline manager and regions: they hold the file source, and a region
// records that it was finalized instead of releasing a native peer.
package org.maplibre.android.offline

import org.maplibre.android.storage.FileSource

class OfflineManager(val a: FileSource)

class OfflineRegion(val b: FileSource) {
  var isFinalized = false

  fun finalize() {
    isFinalized = true
  }

  interface OfflineRegionObserver {
    fun onError(error: OfflineRegionError?)

    fun onStatusChanged(status: OfflineRegionStatus?)
  }
}

class OfflineRegionError

class OfflineRegionStatus
