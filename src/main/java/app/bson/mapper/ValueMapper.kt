package app.bson.mapper

import org.bson.types.Binary
import org.bson.BsonBinary
import org.bson.BsonBoolean
import org.bson.BsonDateTime
import org.bson.BsonDouble
import org.bson.BsonInt32
import org.bson.BsonInt64
import org.bson.BsonString
import org.bson.BsonValue
import java.util.Date

object ValueMapper
{
    // Only Int, Long, Double, Boolean, String, Binary, ByteArray and Date are mapped. Null and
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
            else if (value is Binary) bsonValue = BsonBinary(value.getData())
            else if (value is ByteArray) bsonValue = BsonBinary(value)
            else if (value is Date) bsonValue = BsonDateTime(value.time)
        }

        return bsonValue
    }
}
