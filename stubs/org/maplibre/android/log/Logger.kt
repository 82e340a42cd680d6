// Stand-in for MapLibre's logger: it writes to Android's log.
package org.maplibre.android.log

import android.util.Log

object Logger {
  fun e(tag: String, message: String) {
    Log.e(tag, message)
  }
}
