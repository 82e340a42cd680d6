// Stand-in for React Native's bridge types: only the members that this library calls.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String)
}

/**
 * This ReadableMap has only getString, answered by one lambda, whereas React Native's ReadableMap
 * has many more getters.
 */
fun interface ReadableMap {
  fun getString(name: String): String?
}

open class ReactApplicationContext(base: Context) : ContextWrapper(base)
