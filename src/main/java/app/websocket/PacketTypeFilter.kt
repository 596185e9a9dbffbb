/*
 * An RxJava predicate: a packet passes when its type string equals the title of the given
 * MessageType.
 */
package app.websocket

import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.functions.Predicate
import protocol.MessageType

/** Passes the packets of one type. */
class PacketTypeFilter(private val type: MessageType) : Predicate<Packet> {
    override fun test(packet: Packet): Boolean = packet.type == type.title
}
