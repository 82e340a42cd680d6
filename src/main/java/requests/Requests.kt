/*
 * Value carriers for the tasks: an empty location update, a holder of an untyped host, and the
 * request and failure that a snapshotter keeps while a snapshot runs. The snapshot tests expect
 * both to be cleared once the snapshot finishes or fails.
 */
package requests

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import org.maplibre.reactnative.modules.MLRNStaticMapModule

class LocationUpdate

class ViewManagerHolder(val host: Any?)

/** A snapshot that is being taken: where its result goes and in which form. */
class SnapshotRequest(
  val promise: Promise,
  val module: MLRNStaticMapModule,
  val options: ReadableMap,
  val snapshotId: String
)

/** Where a failed snapshot is reported: the module and the key it keeps the snapshotter under. */
class SnapshotFailure(val module: MLRNStaticMapModule, val key: String)
