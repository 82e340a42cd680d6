// Stand-in for React Native's blob module and its collector, which lives in the JS runtime:
// installing it here only records the context it was installed in.
package com.facebook.react.modules.blob

import com.facebook.react.bridge.ReactApplicationContext

class BlobModule {
  var collectorContext: ReactApplicationContext? = null
}

object BlobCollector {
  fun a(context: ReactApplicationContext, module: BlobModule) {
    module.collectorContext = context
  }
}
