package app.websocket

import app.error.ValidationException
import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import protocol.ErrorMessage
import protocol.MessageType
import protocol.Payload
import timber.log.Timber

/** Sends packets over the socket and gives the incoming ones to their observers. */
object PacketRequester {
    private const val TIMEOUT_SECONDS = 15L
    /**
     * Serialized so onNext from different threads cannot overlap. A PublishSubject keeps no
     * history, so packets arriving with no subscriber are dropped.
     */
    private val packets: Subject<Packet> = PublishSubject.create<Packet>().toSerialized()

    /** Called by WebSocketManager for every incoming packet. */
    fun receive(packet: Packet) = packets.onNext(packet)

    /**
     * Throws when the packet cannot be sent, unless [required] is false (a packet that nothing
     * stored waits for, such as typing): then the failure is only logged.
     */
    fun send(packet: Packet, required: Boolean = true) {
        try {
            WebSocketManager.send(packet)
        } catch (e: Exception) {
            // A failed required send propagates; inside request it fails the returned Single.
            if (required) throw e
            Timber.w(e, "Packet %s not sent", packet.type)
        }
    }

    /**
     * Sends the request and emits the [reply] packet answering it. An ERROR answer fails it with
     * ValidationException; with [useTimeout] no answer within 15 s fails it with a TimeoutException.
     */
    fun request(payload: Payload, request: MessageType, reply: MessageType, useTimeout: Boolean = true): Single<Packet> {
        val packet = Packet(payload, request)
        // The Single is cold: every subscription sends the request again with the same packet id.
        val answer = packets
            // Subscribed before the request goes out, so an early answer is not missed.
            .mergeWith(Completable.fromAction { send(packet) })
            .filter { it.replyTo == packet.id && (it.type == reply.title || it.type == MessageType.ERROR.title) }
            .firstOrError()
            .map {
                // An ERROR whose payload is not an ErrorMessage fails with code 0.
                if (it.type != reply.title) throw ValidationException((it.payload as? ErrorMessage)?.code ?: 0)
                it
            }
        // Without the timeout, the Single waits until an answer arrives or it is disposed.
        return if (useTimeout) answer.timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS) else answer
    }

    /** Every incoming packet; ERROR packets only [withErrors]. */
    fun observePackets(withErrors: Boolean): Observable<Packet> =
        if (withErrors) packets else packets.filter { it.type != MessageType.ERROR.title }

    /**
     * Same test as PacketTypeFilter, but as a ready-made stream.
     */
    fun observeType(type: MessageType): Observable<Packet> = packets.filter { it.type == type.title }
}
