package protocol

/** A payload sent as a BSON array, one item per element. */
class MessageList : ArrayList<Payload>(), Payload
