// Stand-in for the MapLibre React Native static map module: it keeps the snapshotters that are
// running, and reports a failure by logging it and forgetting the snapshotter.
package org.maplibre.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext
import org.maplibre.android.log.Logger
import org.maplibre.android.snapshotter.MapSnapshotter

class MLRNStaticMapModule(val reactContext: ReactApplicationContext) {
  val snapshotterMap = HashMap<String, MapSnapshotter>()

  companion object {
    fun a(module: MLRNStaticMapModule, key: String, error: String) {
      Logger.e("MLRNStaticMapModule", error)
      module.snapshotterMap.remove(key)
    }
  }
}
