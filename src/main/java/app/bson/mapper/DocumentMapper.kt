/*
 * Converts a BSON Document into a map and a map back into a Document, leaving out null values on
 * both paths.
 */
package app.bson.mapper

import org.bson.Document
import app.util.MapBuilder

object DocumentMapper
{
    fun toMap(document: Document): Map<String, Any>?
    {
        val map = LinkedHashMap<String, Any>()

        for (item in document.entries)
        {
            if (item.value != null) map[item.key] = item.value
        }

        return MapBuilder.build(map)
    }

    fun toDocument(mapObject: Map<*, *>?): Document?
    {
        if (mapObject == null) return null

        val document = Document()

        for (item in mapObject.entries)
        {
            val key = item.key
            val value = item.value

            // Entries with a null key or value are skipped, and other keys become strings via
            // toString, so an Int key 1 and a String key "1" land on the same entry, the later one
            // winning.
            if (key != null && value != null) document.put(key.toString(), value)
        }
        return document
    }
}
