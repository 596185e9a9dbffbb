/*
 * Declares a private-constructor abstract hook that returns a serializer, or null, for given
 * argument serializers.
 */
package app.serialization

import kotlinx.serialization.KSerializer

abstract class ContextualProvider
private constructor() {

  abstract fun getSerializers(serializers: List<KSerializer<*>>): KSerializer<*>?
}
