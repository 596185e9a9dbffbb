/*
 * Sealed contract for serializer lookup. It offers contextual lookup by class plus type-argument
 * serializers, and polymorphic lookup by base class plus serialized class name. Either lookup may
 * return null.
 */
package app.serialization

import kotlin.reflect.KClass

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer

sealed class SerializersModule {

  abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<T>?

  abstract fun <T : Any> findPolymorphicDeserializer(baseClass: KClass<in T>, serializedClassName: String): DeserializationStrategy<out T>?
}
