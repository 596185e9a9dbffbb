package im.cryptogram.messenger.ui.chat

import android.net.Uri
import chat2.UiMessage
import protocol.ProfilePayload
import ui.base.Presenter

/**
 * Callbacks the chat screen exposes; several also trigger sending, not just display.
 */
interface ChatPresenter : Presenter<chat.ChatView> {

    /**
     * Blacklist the contact, then close the chat.
     */
    fun blockContact()

    /**
     * Delete [message].
     */
    fun deleteMessage(message: UiMessage)

    /**
     * Tells the interlocutor that the user is typing.
     */
    fun sendTyping()

    /**
     * Send message [text] to the interlocutor.
     */
    fun sendText(text: String)

    /**
     * Delete the chat and the contact, then close the chat.
     */
    fun removeContact()

    /**
     * Send location: [latitude], [longitude].
     */
    fun sendLocation(latitude: Double, longitude: Double)

    /**
     * Send image with [path] to the interlocutor.
     */
    fun sendImage(path: String, keepLocalFile: Boolean = true)

    /**
     * Mark the message with [id] read.
     */
    fun markRead(id: Long)

    /**
     * Send video.
     */
    fun sendVideo(uri: Uri, keepLocalFile: Boolean = true)

    /**
     * Delete the chat's messages, then close the chat.
     */
    fun clearHistory()

    /**
     * Function to get current contact details.
     */
    fun getContactProfile(): ProfilePayload?

    /**
     * Loads the next page of older messages.
     */
    fun loadNextPage()

    /**
     * Returns true while older messages may remain to be loaded.
     */
    fun hasMoreMessages(): Boolean

}
