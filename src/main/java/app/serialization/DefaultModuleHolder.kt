package app.serialization

// A module without any registered serializers.
val defaultModule: SerializersModuleBuilder = MapBackedModule(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
