/*
 * Holds the sink that a location is handed to through onLocationUpdate.
 */
package hosts

import locations.LocationData

class MapHostHolder(val locationSink: LocationSink)

interface LocationSink {
  fun onLocationUpdate(location: LocationData)
}
