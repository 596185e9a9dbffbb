package app.bson

/**
 * The BSON types the mappers use are those of org.mongodb:bson: a document is an ordered map and
 * binary values decode to Binary.
 */
typealias BsonDocument = org.bson.Document
typealias BinaryData = org.bson.types.Binary
typealias BsonValue = org.bson.BsonValue
typealias BsonArray = org.bson.BsonArray
typealias BsonBinary = org.bson.BsonBinary
typealias BsonBoolean = org.bson.BsonBoolean
typealias BsonDateTime = org.bson.BsonDateTime
typealias BsonDouble = org.bson.BsonDouble
typealias BsonInt32 = org.bson.BsonInt32
typealias BsonInt64 = org.bson.BsonInt64
typealias BsonString = org.bson.BsonString
