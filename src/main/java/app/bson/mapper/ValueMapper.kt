package app.bson.mapper

import app.bson.BinaryData
import app.bson.BsonBinary
import app.bson.BsonBoolean
import app.bson.BsonDateTime
import app.bson.BsonDouble
import app.bson.BsonInt32
import app.bson.BsonInt64
import app.bson.BsonString
import app.bson.BsonValue
import java.util.Date

object ValueMapper
{
    // Only Int, Long, Double, Boolean, String, BinaryData, ByteArray and Date are mapped. Null and
    // every other type, such as Float or a nested list, return null.
    fun toBsonValue(value: Any?): BsonValue?
    {
        var bsonValue: BsonValue? = null

        if (value != null)
        {
            // Date is stored as epoch milliseconds, unlike ReflectiveBsonMapper, which reads
            // numeric dates as seconds.
            if (value is Int) bsonValue = BsonInt32(value as Int)
            else if (value is Long) bsonValue = BsonInt64(value as Long)
            else if (value is Double) bsonValue = BsonDouble(value as Double)
            else if (value is Boolean) bsonValue = BsonBoolean(value as Boolean)
            else if (value is String) bsonValue = BsonString(value as String)
            else if (value is BinaryData) bsonValue = BsonBinary((value as BinaryData).getData())
            else if (value is ByteArray) bsonValue = BsonBinary(value as ByteArray)
            else if (value is Date) bsonValue = BsonDateTime((value as Date).time)
        }

        return bsonValue
    }
}
