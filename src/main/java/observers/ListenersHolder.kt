/*
 * Holds one mutable current value, which listeners are handed.
 */
package observers

class ListenersHolder<T>(var current: T)
