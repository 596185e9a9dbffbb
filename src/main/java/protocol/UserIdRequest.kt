/*
 * A user id, carried by blacklist add and delete requests.
 */
package protocol

import app.bson.JsonField

class UserIdRequest(@JsonField("user_id") var userId: String = "") : Payload
