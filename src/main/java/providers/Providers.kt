/*
 * A consumer that accepts any result, null included.
 */
package providers

interface ResultConsumer {
  fun accept(result: Any?)
}
