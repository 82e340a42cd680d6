/*
 * Wraps a map renderer; the tests hand it to renderer tasks either directly or inside p_2's c.
 */
package rendering

import renderer.MapRenderer

class MapRendererHolder(val renderer: MapRenderer)
