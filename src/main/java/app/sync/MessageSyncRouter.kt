package app.sync

import app.core.AttachmentManager
import app.core.AuthManager
import app.core.ChatManager
import app.core.ContactRepository
import app.core.MessageManager
import app.core.ProfileManager
import app.image.SoundPlayer
import app.websocket.WebSocketManager
import im.cryptogram.messenger.data.db.Chat
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.db.Message
import im.cryptogram.messenger.data.network.model.Packet
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import network.ClientHttp
import protocol.ContactKeyRequest
import protocol.MessagePayload
import protocol.MessageType

/**
 * The app's event streams, and the routing of incoming packets to the managers that handle them.
 */
object MessageSyncRouter {
    /** A stream that the code publishes (or posts) to. */
    class Channel<T : Any> {
        /**
         * Serialized, so publishers on several threads do not interleave; subscribers get only
         * events after they subscribe.
         */
        val events: Subject<T> = PublishSubject.create<T>().toSerialized()

        fun publish(event: T) = events.onNext(event)

        /**
         * Same as publish.
         */
        fun post(event: T) = events.onNext(event)
    }

    object EventBus {
        /** Messages created, sent or downloaded here. */
        val messagePublisher = Channel<Message>()
        val messageSaved: Subject<Message> get() = messagePublisher.events
        /** Messages read: by this user (read ack sent) or by the contact (read ack received). */
        val messageReadPublisher = Channel<Message>()
        /** Contacts whose chat was deleted. */
        val contactPublisher = Channel<Contact>()
        val contactStatusUpdates: Subject<Contact> = PublishSubject.create<Contact>().toSerialized()
        val contactProfileUpdates: Subject<Contact> = PublishSubject.create<Contact>().toSerialized()
        /** Contacts saved, changed, blocked, unblocked or deleted. */
        val contactChanges: Subject<Contact> = PublishSubject.create<Contact>().toSerialized()
        /**
         * Starts as true, and a new subscriber at once gets the latest value.
         */
        private val networkState = BehaviorSubject.createDefault(true).toSerialized()

        /** Whether the network is usable. */
        fun getNetworkState(): Subject<Boolean> = networkState
    }

    val eventBus get() = EventBus

    val chatEvents = Channel<Chat>()
    val incomingMessages: Subject<Message> = PublishSubject.create<Message>().toSerialized()
    val messageReceivedAcks: Subject<Message> = PublishSubject.create<Message>().toSerialized()
    val messageSaved: Observable<Message> get() = EventBus.messageSaved
    /**
     * Only saved messages with status 1 pass as sent acks.
     */
    val messageSentAcks: Observable<Message> get() = EventBus.messageSaved.filter { it.status == 1 }
    val messageReadAcks: Observable<Message> get() = EventBus.messageReadPublisher.events
    @get:JvmName("contactNotificationStream")
    val contactNotifications: Observable<Contact> get() = EventBus.contactPublisher.events
    /**
     * Reads the shared app.sync.EventBus, not the nested EventBus above; only HttpResult events
     * pass.
     */
    val connectionStates: Observable<ClientHttp.HttpResult>
        get() = app.sync.EventBus.getDefault().events.ofType(ClientHttp.HttpResult::class.java)

    fun getContactChanges(): Observable<Contact> = EventBus.contactChanges

    fun getChatUpdates(): Observable<Chat> = chatEvents.events

    fun getMessageUpdates(): Observable<Message> = EventBus.messageSaved

    /** Contacts asked for (request sent) or accepted here. */
    fun getContactSaved(): Observable<Contact> =
        Observable.merge(EventBus.contactStatusUpdates, EventBus.contactProfileUpdates)

    fun getContactNotifications(): Observable<Contact> = contactNotifications

    /** Hands an incoming packet to the manager that handles its type. */
    fun route(packet: Packet) {
        // Packet types not listed are ignored.
        when (MessageType.fromType(packet.type)) {
            MessageType.AUTH_REPLY, MessageType.AUTH_REGISTER_REPLY, MessageType.ERROR ->
                AuthManager.handleResponse(packet.payload)
            MessageType.MESSAGE -> receiveMessage(packet)
            // Status 2 here; when updateStatus returns null, nothing is published.
            MessageType.MESSAGE_RECIEVED_ACK ->
                MessageManager.updateStatus(packet.replyTo, 2)?.let { messageReceivedAcks.onNext(it) }
            // Status 3 here; when updateStatus returns null, nothing is published.
            MessageType.MESSAGE_READ_ACK ->
                MessageManager.updateStatus(packet.replyTo, 3)?.let { EventBus.messageReadPublisher.publish(it) }
            MessageType.CONTACT_REQUEST -> receiveContactRequest(packet)
            // The contact response also leaves a message in the chat.
            MessageType.CONTACT_RESPONSE -> ChatManager.addMessage(
                ContactRepository.handleContactResponse(packet.senderId, contactKey(packet)), 103
            )
            else -> {}
        }
    }

    /** Stores a contact's message in its chat and acks it; messages MessageManager drops (status 4) are not. */
    private fun receiveMessage(packet: Packet) {
        // An unknown sender gets a Contact built here with only its id.
        val contact = ContactRepository.findContact(packet.senderId) ?: Contact().apply { id = packet.senderId }
        // The payload must be a MessagePayload, or the cast throws.
        MessageManager.createMessageObservable(packet.id, packet.timestamp, contact, packet.payload as MessagePayload)
            .filter { it.status != 4 }
            .subscribe({
                ChatManager.saveMessage(contact, it)
                // The received ack goes out only after the message is saved.
                MessageManager.sendReceivedAck(packet.id, packet.senderId)
                incomingMessages.onNext(it)
                SoundPlayer.playMessageReceived()
                // A link's preview, or media when the media-download setting allows it, is fetched at
                // once, then the message shown again.
                if (it.attachment?.type == 4 || it.attachment?.isMedia == true) AttachmentManager.downloadMedia(it.attachment!!, contact.id)
                    .subscribe({ _ -> EventBus.messagePublisher.publish(it) }, { e -> WebSocketManager.logError(e, "Failed to fetch an attachment") })
            }, { WebSocketManager.logError(it, "Failed to receive a message") })
    }

    /** The request carries only the contact's key: its profile is fetched before it is stored. */
    private fun receiveContactRequest(packet: Packet) {
        val key = contactKey(packet)
        // On a failed profile fetch the request is only logged; no contact or message is stored.
        ProfileManager.fetchProfile(packet.senderId).subscribe({
            ChatManager.addMessage(ContactRepository.handleContactRequest(packet.senderId, key, it), 101)
        }, { WebSocketManager.logError(it, "Failed to receive a contact request") })
    }

    /**
     * Throws ClassCastException when the payload is not a ContactKeyRequest.
     */
    private fun contactKey(packet: Packet): ByteArray = (packet.payload as ContactKeyRequest).publicKey
}
