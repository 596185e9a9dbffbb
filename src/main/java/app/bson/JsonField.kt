package app.bson

/** Marks a field the BSON mappers read and write; an empty name stands for the field's own name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val name: String = "")
