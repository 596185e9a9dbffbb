/*
 * Returns the single shared defaultModule, which is built from five empty maps.
 */
package app.serialization

fun getDefaultModule(): SerializersModule {
  return defaultModule
}
