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
     * Show contact status.
     */
    fun updateTitle()

    /**
     * Show [message].
     */
    fun showMessage(message: UiMessage)

    /**
     * Shows the fact that the interlocutor is typing.
     */
    fun showTyping()

    /**
     * Send message [text] to the interlocutor.
     */
    fun sendText(text: String)

    /**
     * Scrolls to the last message.
     */
    fun scrollToBottom()

    /**
     * Send location: [latitude], [longitude].
     */
    fun sendLocation(latitude: Double, longitude: Double)

    /**
     * Send image with [path] to the interlocutor.
     */
    fun sendImage(path: String, isRemove: Boolean = true)

    /**
     * Delete message by [id].
     */
    fun deleteMessage(id: Long)

    /**
     * Send video.
     */
    fun sendVideo(uri: Uri, isRemove: Boolean = true)

    /**
     * Clear input text.
     */
    fun clearInput()

    /**
     * Function to get current contact details.
     */
    fun getInputState(): ProfilePayload?

    /**
     * Hides a software keyboard.
     */
    fun hideKeyboard()

    /**
     * Returns true if audio recording is on.
     */
    fun isRecording(): Boolean

}
