/*
 * Models a network message whose header fields map to short JSON keys through JsonField, while
 * data and payload carry no such annotation. Each new instance stamps the current time in seconds
 * and a random UUID as its id. The constructors set the payload, take type from the MessageType
 * title and optionally set the recipient.
 */
package im.cryptogram.messenger.data.network.model

import protocol.MessageType
import protocol.Payload
import app.bson.JsonField
import java.io.Serializable
import java.util.UUID

/**
 * Network packet wrapping payload
 */

class Packet : Serializable {

  /**
   * Packet signature
   */
  @JsonField(name = "sig")
  var signature: ByteArray? = null
  @JsonField
  var type = ""
  @JsonField(name = "from")
  var senderId = ""
  @JsonField(name = "rcpt")
  private var recipientId = ""
  @JsonField(name = "reply-to")
  var replyTo = ""
  /**
   * Seconds since the epoch rather than milliseconds, because of the division by 1000.
   */
  @JsonField
  var timestamp = System.currentTimeMillis() / 1000
  @JsonField(name = "msgid")
  var id = generateMessageId(timestamp)
  /**
   * Raw payload content
   */
  var data: ByteArray? = null
  /**
   * Payload model
   */
  var payload: Payload? = null

  constructor() {
  }

  constructor(payload: Payload, type: MessageType) {
    this.payload = payload
    this.type = type.title
  }

  constructor(payload: Payload, type: MessageType, recipientId: String) {
    this.payload = payload
    this.type = type.title
    this.recipientId = recipientId
  }

  private fun generateMessageId(timestamp: Long): String {
    // The timestamp is currently not used
    return generateUuid()
  }

  companion object {
    /**
     * Random UUID string, so ids from separate packets are independent of each other and of the
     * timestamp.
     */
    fun generateUuid(): String {
      return UUID.randomUUID().toString()
    }
  }
}
