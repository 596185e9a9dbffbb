package im.cryptogram.messenger.data.network.model

typealias ProfilePayload = protocol.Contact2
