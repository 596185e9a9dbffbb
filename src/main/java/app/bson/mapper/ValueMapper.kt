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
            if (value is Int) bsonValue = BsonInt32(value)
            else if (value is Long) bsonValue = BsonInt64(value)
            else if (value is Double) bsonValue = BsonDouble(value)
            else if (value is Boolean) bsonValue = BsonBoolean(value)
            else if (value is String) bsonValue = BsonString(value)
            else if (value is BinaryData) bsonValue = BsonBinary(value.getData())
            else if (value is ByteArray) bsonValue = BsonBinary(value)
            else if (value is Date) bsonValue = BsonDateTime(value.time)
        }

        return bsonValue
    }
}
