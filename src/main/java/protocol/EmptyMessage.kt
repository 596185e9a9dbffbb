package protocol

/** No payload: it encodes to no bytes, so the packet goes without one. */
class EmptyMessage : Payload
