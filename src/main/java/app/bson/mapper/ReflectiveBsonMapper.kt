/*
 * deserialize builds an instance and sets each field from the Document, while serialize reads each
 * field into a new Document. Both pass every value through convertValue with its property name and
 * field type. Subclasses override convertValue for their own types and call the base for the rest.
 */
package app.bson.mapper

import org.bson.types.Binary
import org.bson.Document
import app.bson.JsonField
import timber.log.Timber
import java.io.Serializable
import java.lang.reflect.Field
import java.nio.charset.Charset
import java.util.Date

/**
 * Maps fields annotated with JsonField to and from a Document by reflection. Only fields
 * declared on modelClass itself are visited, not inherited ones.
 */
abstract class ReflectiveBsonMapper<T : Serializable>(private val modelClass : Class<out T>)
{
    @Throws(IllegalAccessException::class, InstantiationException::class)
    open fun deserialize(bson: Document) : T
    {
        // Class.newInstance needs an accessible no-argument constructor, otherwise it throws
        // InstantiationException or IllegalAccessException.
        val model = modelClass.newInstance()

        val fields = modelClass.declaredFields.filter{ f -> f.isAnnotationPresent(JsonField::class.java) }

        for (field in fields)
        {
            field.isAccessible = true

            val bsonName = getBsonName(field)

            try
            {
                val value = convertValue(bsonName, field.type, bson.get(bsonName))
                // A null result leaves the field at its constructor default, so absent or
                // unconvertible properties are not errors.
                if (value != null)  field.set(model, value)
            }
            catch (ex : Exception)
            {
                // The failure is logged with the property name and rethrown, so one bad field
                // aborts the whole model.
                Timber.e(ex, "Cannot parse bson-property '$bsonName'")
                throw ex
            }
        }

        return model
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    open fun serialize(model : T): Document
    {
        val document = Document()

        val fields = modelClass.declaredFields.filter{ f -> f.isAnnotationPresent(JsonField::class.java) }

        for (field in fields)
        {
            field.isAccessible = true

            val bsonName = getBsonName(field)

            try
            {
                val value = convertValue(bsonName, field.type, field.get(model))
                // Null results are left out of the document rather than stored as null.
                if (value != null) document.put(bsonName, value)
            }
            catch (ex : Exception)
            {
                Timber.e(ex, "Cannot map field '$bsonName' to bson-property")
                throw ex
            }
        }

        return document
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    protected open fun convertValue(name: String?, t: Class<*>, value: Any?): Any?
    {
        if (value == null)
        {
            return null
        }

        // Types are matched by simple name, so boxed and primitive forms convert alike. A
        // non-numeric value for an int, long or Date field throws ClassCastException, and any
        // unlisted type returns null.
        when (t.simpleName)
        {
            "String" -> return if (value is String) value else value.toString()
            "Integer", "int" -> return  if (value is Int) value else (value as Number).toInt()
            "Long", "long" -> return  if (value is Long) value else (value as Number).toLong()
            // numeric values are seconds since the epoch
            "Date" ->  return when
                {
                    value is Date -> value
                    // For example, an Int 90 becomes a Date 90000 ms after the epoch.
                    value is Int -> Date(value.toLong()* 1000)
                    value is Long -> Date(value * 1000)
                    else -> Date((value as Number).toLong()* 1000)
                }
            "boolean", "Boolean" -> return when
                {
                    value is Boolean -> value
                    // Only a Boolean or the Int 1 gives true, so a Long 1 or the string "true"
                    // gives false.
                    value is Int && value == 1 -> true
                    else -> false
                }
            "byte[]" -> return when
                {
                    value is Binary -> value.getData()
                    value is ByteArray -> value
                    else -> {
                        // Other values become the UTF-8 bytes of their string, so 42 gives the two
                        // bytes of "42".
                        val strVal = if (value is String) value else value.toString()
                        return  strVal.toByteArray(Charset.forName("UTF-8"))
                    }
                }
            else -> return null
        }
    }

    private fun getBsonName(field: Field): String
    {
        val jsonFieldAnn = field.getAnnotation(JsonField::class.java)
        // An empty annotation name falls back to the declared field name.
        return if (jsonFieldAnn.name.isEmpty()) field.name else jsonFieldAnn.name
    }
}
