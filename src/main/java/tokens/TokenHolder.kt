/*
 * Sets a cancellation token's state through the holder's tracker; the task test expects type 26 to
 * set it to 3.
 */
package tokens

import work.CancellationToken

class TokenHolder {
  val tracker = StateTracker()
}

class StateTracker {
  fun setState(token: CancellationToken, state: Int) {
    token.state = state
  }
}
