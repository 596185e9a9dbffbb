package im.cryptogram.messenger.data.network.model

typealias PacketType = protocol.MessageType
