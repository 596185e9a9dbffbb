/*
 * Drives the contact list screen: on attach it stamps an attach-time date, loads every chat once
 * and subscribes to sync events that push single rows back to the view. Each chat becomes a row
 * through toRow, which picks a request, removed or default row from the contact type and, for
 * default rows, derives preview text, time, author and unread count from that stamped date.
 * Background work runs on io or computation schedulers, and every stream hands its result to the
 * view on the main thread. Subscriptions share the disposables composite until detachView clears
 * it. Searching puts the view into search mode with rows built from a network reply, while loading
 * the list or adding a contact turns search mode off.
 */
package chatlist

import im.cryptogram.messenger.data.db.Attachment
import im.cryptogram.messenger.data.db.Chat
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.network.model.Packet
import im.cryptogram.messenger.ui.contacts.ContactListPresenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import app.core.ChatManager
import app.core.ContactRepository
import app.core.MessageManager
import app.core.ProfileManager

import common.Clock
import app.sync.DateConverter
import app.sync.MessageSyncRouter

import app.ui.formatDate

import chat2.UiContact
import chat2.UiContactDefault
import chat2.UiContactEmpty
import chat2.UiContactRemoved
import chat2.UiContactRequest
import chat2.UiContactSearch

import app.websocket.PacketRequester
import app.websocket.WebSocketManager

import ui.base.BasePresenter

import protocol.MessageList
import protocol.MessageType
import protocol.ProfilePayload
import protocol.SearchRequest

import java.util.Date

import timber.log.Timber

class ContactsPresenter : BasePresenter<ContactListView>(), ContactListPresenter {
    /**
     * Set to the current time on each attach. toRow hides the latest message when it is older than
     * this and passes it to the unread count, so a reattach moves the cutoff forward.
     */
    private var lastReadDate: Date? = null

    override fun attachView(view: ContactListView) {
        super.attachView(view)

        // Must be set before the first loadContactList, since every row toRow builds reads it.
        lastReadDate = DateConverter.convert(Clock.now())
        // true forces the socket check and a full reload; with false, loadContactList only leaves
        // search mode.
        loadContactList(true)

        // Any contact change reloads the whole list rather than patching one row.
        disposables.add(
                MessageSyncRouter.getContactChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ loadContactList(true) }, ContactsLoadErrorHandler.logError()))
        disposables.add(
                MessageSyncRouter.EventBus.getNetworkState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ContactStateConsumer(view), ContactsLoadErrorHandler.logError()))

        // toRow runs in map before observeOn, so it runs on whichever thread emits the update;
        // only the view call moves to the main thread.
        disposables.add(
                MessageSyncRouter.getChatUpdates()
                        .map { chat -> toRow(chat) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatItemConsumer(view), ChatsLoadErrorHandler.logError()))

        // RxJava 3 rejects null items, so a message without a chat maps to a UiContactEmpty
        // placeholder that ChatUnlessDraftConsumer then drops.
        disposables.add(
                MessageSyncRouter.getMessageUpdates()
                        .map { message -> if (message.chat != null) toRow(message.chat!!) else UiContactEmpty() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ChatUnlessDraftConsumer(view), DraftLoadErrorHandler.logError()))

        // getOrCreateChat supplies a Chat for the saved contact, so it is rendered through toRow
        // like any other row.
        disposables.add(
                MessageSyncRouter.getContactSaved()
                        .map { contact -> toRow(ChatManager.getOrCreateChat(contact)) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MessageItemConsumer(view), MessagesLoadErrorHandler.logError()))

        disposables.add(MessageSyncRouter.getContactNotifications()
                .map { contact -> toRow(ChatManager.getOrCreateChat(contact)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactItemConsumer(view), ContactsLoadErrorHandler.logError()))
    }

    override fun detachView() {
        super.detachView()
        // Clearing keeps the composite usable, so a later attachView subscribes again.
        disposables.clear()
    }

    /**
     * The repository call runs on the io scheduler; the chat lookup and row building happen in the
     * success callback on the main thread before the row goes to updateContact.
     */
    override fun acceptContact(contactId: String) {
        disposables.add(
                Single.fromCallable<Contact> { ContactRepository.acceptContact(contactId) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { contact -> getView()?.updateContact(toRow(ChatManager.getOrCreateChat(contact)), true) },
                                ChatLoadErrorHandler.logError()
                        ))
    }

    /**
     * createContact runs in map once the profile arrives. On success only search mode is turned
     * off; the new contact is not sent to the view here.
     */
    override fun addContact(contactId: String) {
        disposables.add(
                ProfileManager.fetchProfile(contactId)
                        .map { profile -> ContactRepository.createContact(contactId, profile) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { contact -> getView()?.setSearchMode(false) },
                                ContactsLoadErrorHandler.logError()
                        ))
    }

    override fun loadContactList(refresh: Boolean) {
        // Runs even when refresh is false, so any call leaves search mode.
        getView()?.setSearchMode(false)

        if (refresh) {
            // Connects when the socket is down, and also when the timer is running, before chats
            // are read.
            if (!WebSocketManager.isConnected() || WebSocketManager.isTimerRunning()) {
                WebSocketManager.connect()
            }

            disposables.add(
                    Observable.just(ChatManager.getChats())
                            .map { contactList -> contactList.map { toRow(it) } }
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { result ->
                                        getView()?.clearContacts()
                                        // clearContacts runs first on every result; a non-empty
                                        // list then shows the contacts and the list, otherwise the
                                        // empty state is shown.
                                        if (result.isNotEmpty()) {
                                            getView()?.showContacts(result)
                                            getView()?.showContactList(true)
                                        } else {
                                            getView()?.showEmptyState(true)
                                        }
                                    },
                                    ChatsLoadErrorHandler.logError()
                            ))
        }
    }

    /**
     * The request goes out as SEARCH_REQ and waits for a SEARCH_REPLY packet. Even an empty result
     * list is passed to showSearchResults, with the empty state kept off.
     */
    override fun searchContacts(query: String) {
        getView()?.showEmptyState(false)
        getView()?.setSearchMode(true)
        var observable = PacketRequester.request(
                SearchRequest(query),
                MessageType.SEARCH_REQ,
                MessageType.SEARCH_REPLY)

        disposables.add(
                observable
                        .map { PacketToContactsMapper.toContacts(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { result ->
                                    getView()?.showSearchResults(result)
                                    getView()?.showEmptyState(false)
                                    getView()?.setSearchProgress(false)
                                },
                                { error ->
                                    getView()?.setSearchProgress(false)
                                    Timber.e(error)
                                }
                        ))
    }

    /**
     * Requires chat.contact to be non-null; a null contact throws here, and inside a stream that
     * error reaches the subscription's error handler.
     */
    private fun toRow(chat: Chat): UiContact {
        val contact = chat.contact!!

        // contact type: 1 = request sent, 2 = request received, 3 = removed
        when (contact.type) {
            1 -> return UiContactRequest(
                    contact.id,
                    contact.shownName,
                    contact.avatarSmall,
                    contact.avatarLarge,
                    chat.updatedAt,
                    "Contact request sent",
                    false)
            2 -> return UiContactRequest(
                    contact.id,
                    contact.shownName,
                    contact.avatarSmall,
                    contact.avatarLarge,
                    chat.updatedAt,
                    "Incoming contact request",
                    true)
            3 -> return UiContactRemoved(
                    contact.id,
                    contact.shownName,
                    contact.avatarSmall,
                    contact.avatarLarge,
                    chat.updatedAt)
            else -> {
                // Only the first entry of chat.messages is used as the preview, and a null date on
                // it throws at the check below. Example: with lastReadDate at 10:00 and that
                // message dated 09:58, it is dropped, giving text "...", an empty time and no
                // author.
                var message = chat.messages?.firstOrNull()
                if (lastReadDate != null && (message != null && message.date!!.before(lastReadDate as Date?))) {
                    message = null
                }
                val unread = MessageManager.countUnread(contact.id, lastReadDate)

                val text: String
                val attachment = message?.attachment
                // An attachment of type 4 falls through to the message's own display text; every
                // other attachment type shows its type name.
                if (attachment != null && attachment.type != 4) {
                    // Type name wrapped in escaped angle brackets, for example "&lt;" + name +
                    // "&gt;".
                    text = "&lt;" + Attachment.typeToName(attachment.type) + "&gt;"
                } else {
                    // With no message, or with a null displayText, the preview falls back to
                    // "...".
                    text = message?.displayText ?: "..."
                }

                // Shows hours and minutes only, with no day part.
                val dateText = message?.date?.formatDate("HH:mm")
                        ?: ""
                // Only a message of type 1 gets the "Me" label; any other type, or no message,
                // leaves the author empty.
                val author = if (message != null && message.type == 1) "Me" else ""
                return UiContactDefault(
                        contact.id,
                        contact.shownName,
                        contact.avatarSmall,
                        contact.avatarLarge,
                        chat.updatedAt,
                        dateText,
                        text,
                        author,
                        unread
                )
            }
        }
    }

    /**
     * Each of the five handler objects below returns a consumer that only logs the throwable
     * through Timber; the error still ends the subscription it was given to.
     */
    private object ChatLoadErrorHandler {

        fun logError(): io.reactivex.rxjava3.functions.Consumer<in Throwable> {
            return io.reactivex.rxjava3.functions.Consumer { Timber.e(it) }
        }
    }

    private object ContactsLoadErrorHandler {

        fun logError(): io.reactivex.rxjava3.functions.Consumer<in Throwable> {
            return io.reactivex.rxjava3.functions.Consumer { Timber.e(it) }
        }
    }

    private object ChatsLoadErrorHandler {

        fun logError(): io.reactivex.rxjava3.functions.Consumer<in Throwable> {
            return io.reactivex.rxjava3.functions.Consumer { Timber.e(it) }
        }
    }

    private object MessagesLoadErrorHandler {

        fun logError(): io.reactivex.rxjava3.functions.Consumer<in Throwable> {
            return io.reactivex.rxjava3.functions.Consumer { Timber.e(it) }
        }
    }

    private object DraftLoadErrorHandler {

        fun logError(): io.reactivex.rxjava3.functions.Consumer<in Throwable> {
            return io.reactivex.rxjava3.functions.Consumer { Timber.e(it) }
        }
    }

    /**
     * Turns a search reply packet into one UiContactSearch per profile, keeping the list order.
     */
    private object PacketToContactsMapper {
        fun toContacts(packet: Packet): List<UiContactSearch> {
            // Assumes the reply payload is a MessageList of ProfilePayload items; anything else
            // throws ClassCastException and reaches the search error handler.
            return (packet.payload as MessageList)
                    .map({ c ->
                        val profile = c as ProfilePayload
                        UiContactSearch(
                                profile.id,
                                profile.username,
                                profile.avatar,
                                profile.avatarLarge,
                                profile.bio)
                    })
        }
    }

    /**
     * Makes the list visible before passing the row, so a single update also works after a load
     * that showed the empty state.
     */
    private class ChatItemConsumer(private val view: ContactListView?) : io.reactivex.rxjava3.functions.Consumer<UiContact> {

        @Throws(Exception::class)
        override fun accept(t: UiContact) {
            this.view?.showContactList(true)
            this.view?.updateContact(t, true)
        }
    }

    /**
     * Same steps as ChatItemConsumer; attachView uses it for contact notification rows.
     */
    private class ContactItemConsumer(private val view: ContactListView?) : io.reactivex.rxjava3.functions.Consumer<UiContact> {

        @Throws(Exception::class)
        override fun accept(t: UiContact) {
            this.view?.showContactList(true)
            this.view?.updateContact(t, true)
        }
    }

    /**
     * Holds the non-null view passed into attachView, unlike the other consumers.
     */
    private class MessageItemConsumer(private val view: ContactListView) : io.reactivex.rxjava3.functions.Consumer<UiContact> {

        @Throws(Exception::class)
        override fun accept(t: UiContact) {
            this.view.showContactList(true)
            this.view.updateContact(t, true)
        }
    }

    /**
     * Unlike the other row consumers it never calls showContactList, so message updates only
     * refresh rows.
     */
    private class ChatUnlessDraftConsumer(private val view: ContactListView?) : io.reactivex.rxjava3.functions.Consumer<UiContact> {

        @Throws(Exception::class)
        override fun accept(t: UiContact) {
            // placeholder emitted for messages without a chat
            when (t) {
                is UiContactEmpty -> return
            }

            this.view?.updateContact(t, true)
        }
    }

    private class ContactStateConsumer(private val view: ContactListView?) : io.reactivex.rxjava3.functions.Consumer<Boolean> {

        @Throws(Exception::class)
        override fun accept(t: Boolean) {
            // The boolean emitted by getNetworkState shows or hides the offline label.
            this.view?.updateOnlineStatus(t)
        }
    }
}
