/*
 * Presents a one-to-one chat with a single contact. On attach it shows a header from the stored
 * contact, then subscribes to profile, message-sync, typing and error streams. Each stored Message
 * is turned into a UiMessage by buildMessageItem before it reaches the view. Send, delete, clear,
 * remove and block actions go through MessageManager or ContactRepository, and clear, remove and
 * block finish the view on success. History loads in pages tracked by page and hasMore. Stream and
 * action subscriptions live in disposables, which detachView clears, while start() keeps its
 * last-seen polling in pollingDisposables, which stop() clears.
 */
package chat

import android.net.Uri
import android.text.format.DateUtils
import androidx.core.net.toFile
import app.core.ContactRepository
import app.core.MediaStoreHelper
import app.core.MessageManager
import app.core.ProfileManager
import chat2.DateHeaderItem
import chat2.UiItem
import chat2.UiMessage
import app.sync.UserSettings
import app.sync.DateConverter
import app.sync.MessageSyncRouter
import app.ui.formatDate
import app.ui.formatLastSeen
import app.websocket.PacketRequester
import app.websocket.WebSocketManager
import im.cryptogram.messenger.data.db.Contact
import im.cryptogram.messenger.data.db.Message
import im.cryptogram.messenger.ui.chat.ChatPresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import protocol.ProfilePayload
import protocol.ErrorMessage
import protocol.MessageType
import timber.log.Timber
import ui.base.BasePresenter
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The contact is looked up once, at construction. If the repository has no match, a new Contact
 * with only its id set is used, so every filter, request and fallback name still works from
 * contactId.
 */
class ContactChatPresenter(contactId : String) : BasePresenter<ChatView>(), ChatPresenter {
    /**
     * Zero-based index of the next page to fetch. The fetch offset is page * pageSize, so page 2
     * skips the first 100 messages.
     */
    private var page = 0
    private val pageSize = 50
    /**
     * Becomes false once a load returns an empty or short result, and never becomes true again in
     * this presenter.
     */
    private var hasMore = true
    private val contact: Contact = ContactRepository.findContact(contactId) ?: Contact().apply {
        id = contactId
    }
    private val pollingDisposables = CompositeDisposable()
    /**
     * Stays null until fetchProfileFields succeeds, and getContactProfile falls back on the
     * contact while it is null.
     */
    private var profile: ProfilePayload? = null

    override fun attachView(view: ChatView) {
        super.attachView(view)

        // An empty last-seen string and an empty avatar let the view draw a header before the
        // profile request returns.
        view.showContactHeader(contact.shownName, "", ByteArray(0))

        // doOnSuccess runs before the subscriber, so the profile is cached before the header is
        // redrawn. On error the first header stays as shown.
        disposables.add(ProfileManager
            .fetchProfileFields(contact.id)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // The fetched profile is cached for getContactProfile(), named as the header names it.
                profile = it.apply { name = name.ifEmpty { contact.shownName } }
            }
            .subscribe({ profile ->
                view.showContactHeader(profile.name.ifEmpty { contact.shownName }, profile.lastSeen?.let { it.formatLastSeen() }.orEmpty(), profile.avatar)
            }, { WebSocketManager.logError(it, "Error requesting profile short info") }))

        // messageSaved and the three ack streams below all rebuild the item and call
        // replaceMessage, so an existing row is updated in place with its new status. Only
        // incomingMessages appends a new row.
        disposables.add(MessageSyncRouter
            .messageSaved
            .observeOn(AndroidSchedulers.mainThread())
            .filter { message -> message.contact?.id == contact.id }
            .subscribe({ message ->
                val item = buildMessageItem(message)
                view.replaceMessage(item)
            }, { Timber.e(it) }))

        disposables.add(MessageSyncRouter.messageSentAcks
            .observeOn(AndroidSchedulers.mainThread())
            .filter { message -> message.contact?.id == contact.id }
            .subscribe({ message ->
                val item = buildMessageItem(message)
                view.replaceMessage(item)
            }, { Timber.e(it) }))

        disposables.add(MessageSyncRouter.messageReceivedAcks
            .observeOn(AndroidSchedulers.mainThread())
            .filter { message -> message.contact?.id == contact.id }
            .subscribe({ message ->
                val item = buildMessageItem(message)
                view.replaceMessage(item)
            }, { Timber.e(it) }))

        disposables.add(MessageSyncRouter.messageReadAcks
            .observeOn(AndroidSchedulers.mainThread())
            .filter { message -> message.contact?.id == contact.id }
            .subscribe({ message ->
                val item = buildMessageItem(message)
                view.replaceMessage(item)
            }, { Timber.e(it) }))

        // Only messages whose contact id equals this chat's id pass the filter.
        disposables.add(MessageSyncRouter
            .incomingMessages
            .observeOn(AndroidSchedulers.mainThread())
            .filter { message -> message.contact?.id == contact.id }
            .subscribe({ message ->
                val item = buildMessageItem(message)
                view.appendMessage(item)
            }, { Timber.e(it) }))

        // Progress events are not filtered by contact, and rows are matched by attId. With
        // debounce, an event reaches the view only after 100 ms with no newer event, so a steady
        // burst shows just its last value.
        disposables.add(MessageSyncRouter
            .connectionStates
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ httpRes ->
                view.updateMediaProgress(httpRes.attachment.attId, httpRes.attachment.position, httpRes.attachment.thumbnail)
            }, { Timber.e(it) }))

        disposables.add(MessageSyncRouter
            .contactNotifications
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A contact notification for any other id is ignored.
                if (it.id == contact.id) {
                    view.finish()
                }
            }, { Timber.e(it) }))

        // Typing packets are filtered by sender before they are moved to the main thread.
        disposables.add(PacketRequester
            .observeType(MessageType.MESSAGE_TYPING)
            .filter { packet -> packet.senderId == contact.id }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showContactTyping()
            }, { Timber.e(it) }))


        // Error packets are not filtered by sender, so any error packet shows a toast in this
        // chat. If the payload is of another type, the cast throws, the error is logged and this
        // subscription ends.
        disposables.add(PacketRequester
            .observeType(MessageType.ERROR)
            .map { packet -> packet.payload as ErrorMessage }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // error code 1004 is shown as BLACKLISTED
                if (it.code == 1004) {
                    view.showToast("BLACKLISTED")
                } else {
                    view.showToast("Unknown Error")
                }
            }, {
                Timber.e(it)
            }))
    }

    override fun clearHistory() {
        // Deletion runs on the computation scheduler. The view is finished only after the delete
        // returns without throwing.
        disposables.add(Single.just(contact.id)
                .map { MessageManager.deleteChat(contact.id) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.finish()
                }, { Timber.e(it) }))

    }

    override fun sendTyping() {
        // Called on the caller's thread, with no scheduler switch.
        MessageManager.sendTyping(contact.id)
    }

    override fun start() {
        super<BasePresenter>.start()

        // The first poll fires 30 seconds after start and then every 59 seconds. These
        // subscriptions are kept in pollingDisposables so that stop() can cancel the polling without
        // dropping the stream subscriptions made in attachView.
        pollingDisposables.add(Observable
            .interval(30, 59, TimeUnit.SECONDS)
            .flatMap { ProfileManager.fetchProfileLastSeen(contact.id).toObservable() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null lastSeen shows as an empty string. Any failed fetch ends the interval
                // until the next start().
                getView()?.setLastSeen(it.lastSeen?.let{ it.formatLastSeen()}.orEmpty())
            }, { WebSocketManager.logError(it, "Error requesting profile last_seen") }))
    }

    override fun deleteMessage(message: UiMessage) {
        // The store is updated before the row is removed, and both happen on the caller's thread.
        MessageManager.deleteMessage(message.id)
        getView()?.removeMessage(message)
    }

    override fun loadNextPage() {
        disposables.add(Observable.fromCallable({
            // Messages are fetched relative to the time from UserSettings.timestamp(), taking
            // pageSize rows after skipping page * pageSize.
            val curTime = DateConverter.toDate(UserSettings.timestamp())
            // A null result is treated as an empty page.
            MessageManager.getMessages(contact.id, curTime, pageSize, page * pageSize) ?: emptyList()
        }).map { items ->
            items.sortedBy { it.date }.map { message -> buildMessageItem(message) }
        }.map { uiMessages ->
            uiMessages.groupBy {it.day }
        }.map<MutableList<UiItem>> {
            // Sorting runs before groupBy, which keeps first-seen order, so day sections come out
            // in ascending date order.
            val items = mutableListOf<UiItem>()
            for ((date, messages) in it) {
                // The day number times DAY_IN_MILLIS gives midnight UTC of that day. Because day
                // is whole days since the epoch, days split at UTC midnight.
                items.add(DateHeaderItem(Date(date * DateUtils.DAY_IN_MILLIS).formatDate("dd MMMM")))
                items.addAll(messages)
            }
            items
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                getView()?.showMessages(items)
                // An empty page stops further loading.
                if (items.isEmpty()) {
                    hasMore = false
                    getView()?.setLoading(false)
                } else {
                    // items counts date headers as well as messages. For example, 45 messages over
                    // 5 days make 50 items, which advances page, while 48 messages on one day make
                    // 49 items and set hasMore to false.
                    if (items.size >= pageSize) {
                        page++
                    } else {
                        hasMore = false
                    }
                    getView()?.setLoading(false)
                }
            }, { Timber.e(it) }))
    }

    override fun removeContact() {
        // The chat is deleted before the contact. If deleteChat throws, the contact is kept and
        // the view stays open.
        disposables.add(Single.just(contact.id)
                .map {
                    MessageManager.deleteChat(contact.id)
                    ContactRepository.deleteContact(contact.id)
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.finish()
                }, { Timber.e(it) }))
    }

    override fun stop() {
        super<BasePresenter>.stop()
        // clear(), unlike dispose(), leaves the composite usable, so a later start() can add
        // polling again.
        pollingDisposables.clear()
    }

    override fun hasMoreMessages(): Boolean {
        return hasMore
    }

    override fun detachView() {
        super.detachView()

        // clear() keeps disposables reusable for the next attachView.
        disposables.clear()
    }

    override fun sendImage(path: String, keepLocalFile: Boolean) {
        // The result is handled on the io scheduler because deleting the file is disk work. A
        // message without an attachment fails the !! check.
        disposables.add(MessageManager.saveImage(contact.id, path)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(
                        { message ->
                            // local copy is removed only for attachment status 255
                            if (!keepLocalFile && message.attachment!!.status == 255) {
                                MediaStoreHelper.deleteFile(path)
                            }
                            Timber.d("Image sent")
                        },
                        { Timber.e(it) }))
    }

    override fun sendVideo(uri: Uri, keepLocalFile: Boolean) {
        disposables.add(MessageManager.sendVideo(contact.id, uri)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ message ->
                    if (!keepLocalFile && message.attachment!!.status == 255) {
                        // toFile accepts only file-scheme URIs.
                        MediaStoreHelper.deleteFile(uri.toFile().absolutePath)
                    }
                    Timber.d("Video sent")
                },
                        { Timber.e(it) }))
    }

    override fun blockContact() {
        // No schedulers are set, so finish() runs on whatever thread the blacklist request emits
        // on.
        disposables.add(ContactRepository.requestBlacklistAdd(contact.id).subscribe({
            getView()?.finish()
        }, { Timber.e(it) }))
    }

    override fun getContactProfile(): ProfilePayload {
        // The fallback is built anew on each call and is not cached, so it carries only the id and
        // the shown name.
        return profile ?: ProfilePayload().also {
            it.id = contact.id
            it.name = contact.shownName
        }
    }

    override fun sendLocation(latitude: Double, longitude: Double) {
        // Success and failure are only logged, and the view is not updated here.
        disposables.add(MessageManager.sendLocationAsync(contact.id, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    Timber.d("Location sent")
                }, { Timber.e(it) }))
    }

    override fun sendText(text: String) {
        // Surrounding whitespace is dropped, so "  hi " is sent as "hi", and text that is only
        // whitespace is never sent.
        val content = text.trim()
        if (!content.isBlank()) {
            disposables.add(MessageManager
                .sendTextAsync(contact.id, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    Timber.e(it)
                    getView()?.showToast("Unknown Error")
                }))
        }
    }

    override fun markRead(id: Long) {
        // The lookup uses the local id, but the ack uses the message's packetId. A null result
        // from either step leaves the view unchanged.
        val message = MessageManager.findMessage(id)
        message?.let {
            val item = MessageManager.sendReadAck(it.packetId, contact.id) ?: return@let
            getView()?.replaceMessage(buildMessageItem(item))
        }
    }

    /**
     * Requires a saved message with a non-null id. Without an attachment, the media fields fall
     * back to empty strings and zeros. data prefers filePath, then thumbnail, then the attachment
     * text.
     */
    private fun buildMessageItem(message: Message) : UiMessage {
        return UiMessage(
            id = message.id!!,
            date = message.date,
            time = message.date.formatDate("HH:mm"),
            day = message.date.time / DateUtils.DAY_IN_MILLIS,
            text = message.displayText,
            mediaId = message.attachment?.attId ?: "",
            progress = message.attachment?.position ?: 0,
            mediaStatus = message.attachment?.status ?: 0,
            thumbnail = message.attachment?.thumbnail ?: "",
            data = message.attachment?.filePath ?: message.attachment?.thumbnail ?: message.attachment?.text ?: "",
            url = message.attachment?.uploadUrl ?: "",
            metadata = message.attachment?.text ?: "",
            type = message.attachment?.type ?: 0,
            size = message.attachment?.size ?: 0L,
            direction = message.type,
            status = message.status
        )
    }

}
