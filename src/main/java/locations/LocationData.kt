/*
 * An empty location type that is passed along by identity; the tests check that the same instance
 * arrives.
 */
package locations

class LocationData
