// Stand-in for react-native-system-navigation-bar's module: h sets a window's navigation bar
// colour, and a null colour leaves it as it is.
package com.reactnativesystemnavigationbar

import android.view.Window

object SystemNavigationBarModule {
  fun h(window: Window, color: Int?) {
    if (color != null) {
      window.navigationBarColor = color
    }
  }
}
