// Stand-in for community geolocation's p_2: it holds c, the map renderer's holder.
package com.reactnativecommunity.geolocation

class p_2(val c: Any?)
