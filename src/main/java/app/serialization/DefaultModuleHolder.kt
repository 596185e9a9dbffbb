package app.serialization

// A module without any registered serializers.
val defaultModule: SerializersModule = MapBackedModule(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
