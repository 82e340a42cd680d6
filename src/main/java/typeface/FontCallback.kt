/*
 * Receives a typeface once it has loaded.
 */
package typeface

import android.graphics.Typeface

interface FontCallback {
  fun onTypefaceLoaded(typeface: Typeface)
}
