package im.cryptogram.messenger.ui.chat

import app.core.MessageManager
import app.ui.formatDate
import chat2.DateHeaderItem
import chat2.UiMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest : ChatTest() {
    @Test
    fun historyLoadsNewestFirstInPagesOfFiftyWithDayHeadersAsTheListScrollsUp() {
        becomeContacts()
        // 120 messages an hour apart, over six days, arrive while the chat is closed.
        val start = System.currentTimeMillis() / 1000 + 60
        repeat(120) { peerSays("m$it", start + it * 3600L) }
        waitUntil { MessageManager.countUnread(peer.id, null) == 120L }

        val chat = openChat()
        fun texts() = chat.messages().filter { it.direction == 0 }.map { it.text }
        waitUntil { texts().isNotEmpty() }
        assertEquals((70..119).map { "m$it" }, texts())

        // Scrolling to the top loads the next page above, then the last, shorter one.
        for (first in listOf(20, 0)) {
            chat.list().scrollToPosition(0)
            waitUntil { texts().first() == "m$first" }
        }
        assertEquals((0..119).map { "m$it" }, texts())
        val items = (chat.list().adapter as chat.MessageAdapter).items
        assertEquals(121, items.filterIsInstance<UiMessage>().size) // and the contact request's row

        // Each message sits under the header of its day.
        var day = ""
        for (item in items) {
            if (item is DateHeaderItem) day = item.text
            if (item is UiMessage) assertEquals(item.date.formatDate("dd MMMM"), day)
        }
    }
}
