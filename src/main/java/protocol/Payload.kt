package protocol

import java.io.Serializable

/**
 * A packet's content. Implementations need a no-arg constructor and their wire fields declared on
 * the class itself, marked with app.bson.JsonField.
 */
interface Payload : Serializable
