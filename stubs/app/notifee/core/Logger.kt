// Stand-in for notifee core's logger: it writes to Android's log.
package app.notifee.core

import android.util.Log

object Logger {
  fun e(tag: String, message: String, error: Exception) {
    Log.e(tag, message, error)
  }
}
