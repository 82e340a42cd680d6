/*
 * Single-method callbacks for offline errors, successes, region deletion and invalidation. Several
 * share a signature but are distinct interfaces, so an object that implements one is not an
 * instance of another.
 */
package offline

interface OfflineErrorCallback {
  fun onError(error: String)
}

interface OfflineDownloadListener {
  fun onError(error: String)
}

interface OfflineSuccessCallback {
  fun onSuccess()
}

interface OfflineResultCallback {
  fun onSuccess()
}

interface OfflinePackCallback {
  fun onSuccess()
}

interface OfflineSuccessListener {
  fun onSuccess()
}

interface OfflineRegionDeleteCallback {
  fun onDelete()
}

interface OfflineRegionInvalidateCallback {
  fun onInvalidate()
}
