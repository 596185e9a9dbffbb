/*
 * Builds a BsonArray from a list element by element through ValueMapper, dropping any element it
 * cannot map.
 */
package app.bson.mapper

import org.bson.BsonArray

object ListMapper
{
    fun toBsonArray(list: ArrayList<*>): BsonArray
    {
        val array = BsonArray()
        for (value in list)
        {
            val bsonValue = ValueMapper.toBsonValue(value)
            if (bsonValue != null) array.add(bsonValue)
        }
        return array
    }
}
