/*
 * A FutureTask with no result value, so it can be cancelled and checked through isCancelled.
 */
package futures

import java.util.concurrent.FutureTask

class CancellableTask(task: Runnable) : FutureTask<Unit>(task, Unit)
