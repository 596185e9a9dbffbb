/*
 * The active flag for status_set and status packets, default false.
 */
package protocol

import app.bson.JsonField

class SetStatusMessage(@JsonField("active") var active: Boolean = false) : Payload
