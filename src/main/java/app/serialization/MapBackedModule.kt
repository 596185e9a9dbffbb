/*
 * Answers serializer lookups from maps fixed at construction. A contextual serializer comes from
 * the provider registered for the requested class. A polymorphic deserializer is looked up by base
 * class and then by serial name, and falls back to the base class's default provider.
 */
package app.serialization

import kotlin.reflect.KClass

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * Looks serializers up in maps keyed by class: contextual providers, and for a polymorphic base
 * class its subclass serializers by serial name, else the base class's default deserializer.
 */
internal class MapBackedModule(
    private val class2ContextualFactory: Map<KClass<*>, ContextualProvider>,
    polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    polyBase2DefaultSerializerProvider: Map<KClass<*>, (Any) -> SerializationStrategy<*>?>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>,
) : SerializersModule() {

  /**
   * Returns null when no provider is registered for the class, or when its result is not a
   * KSerializer.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? =
    class2ContextualFactory[kClass]?.getSerializers(typeArgumentsSerializers) as? KSerializer<T>

  /**
   * Example: if base Shape has "circle" registered, that serializer is returned. An unknown name
   * goes to Shape's default provider with that name. With neither, the result is null.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> findPolymorphicDeserializer(baseClass: KClass<in T>, serializedClassName: String): DeserializationStrategy<out T>? =
    polyBase2NamedSerializers[baseClass]?.get(serializedClassName) as? KSerializer<out T>
      ?: (polyBase2DefaultDeserializerProvider[baseClass] as? (String?) -> DeserializationStrategy<out T>?)?.invoke(serializedClassName)
}
