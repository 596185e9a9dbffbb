package chat

import chat2.UiItem
import chat2.UiMessage
import ui.base.ActivityView

interface ChatView : ActivityView {
    fun showToast(message: String)

    /**
     * Sets the transfer progress of the message carrying the media with this id, if it is shown.
     */
    fun updateMediaProgress(mediaId: String, progress: Int, caption: String?)

    fun showContactHeader(name: String, lastSeen: String, avatar: ByteArray)

    /**
     * Shows a page of older messages above the ones already shown.
     */
    fun showMessages(items: List<UiItem>)

    fun setLoading(visible: Boolean)

    fun updateMessageStatus(message: UiMessage)

    fun setTyping(typing: Boolean)

    /**
     * Replaces the message with the same id, or appends it when it is not shown.
     */
    fun replaceMessage(item: UiMessage)

    fun setLastSeen(lastSeen: String)

    /**
     * Shows for a few seconds that the contact is typing.
     */
    fun showContactTyping()

    fun appendMessage(item: UiMessage)

    fun removeMessage(item: UiMessage)
}
