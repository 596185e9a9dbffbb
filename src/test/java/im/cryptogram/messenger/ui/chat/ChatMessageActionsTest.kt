/*
 * Covers the long-press popup on a chat row and the preview of links. Copying puts the row's text
 * on the clipboard. Deleting removes both the row and the stored message. A link to a page on a
 * local HttpServer gets a preview built from that page's og:title, and the og:image address is
 * requested as well. The server records every requested path, so the test can see the image fetch.
 */
package im.cryptogram.messenger.ui.chat

import android.content.ClipboardManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.MessageManager
import com.sun.net.httpserver.HttpServer
import im.cryptogram.messenger.R
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatMessageActionsTest : ChatTest() {
    /** Long-presses the row with [text] and picks [item] of its popup (0 copy, 1 delete). */
    private fun ChatActivity.pick(text: String, item: Int) {
        row(text)!!.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
    }

    @Test
    fun copyDeleteAndALinksPreviewFromThePagesOgTags() {
        // Port 0 lets the system choose a free port, which is read back from web.address on the
        // next line.
        val web = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val site = "http://127.0.0.1:${web.address.port}"
        // A concurrent queue, because the server's handler threads add to it while the test thread
        // reads it.
        val asked = ConcurrentLinkedQueue<String>()
        web.createContext("/") { exchange ->
            asked.add(exchange.requestURI.path)
            // Every path gets this same page, and its og:image points back at this server.
            val page = "<html><head><meta property=\"og:title\" content=\"A page\">" +
                "<meta property=\"og:image\" content=\"$site/pic.png\"></head></html>"
            // The page is plain ASCII, so its character count equals the byte count written.
            exchange.sendResponseHeaders(200, page.length.toLong())
            exchange.responseBody.use { it.write(page.toByteArray()) }
        }
        web.start()
        becomeContacts()
        val chat = openChat()
        peerSays("Keep this")
        peerSays("Drop this")
        peerSays("See $site/page")
        waitUntil { chat.row("Drop this") != null && chat.row("See $site/page") != null }

        chat.pick("Keep this", 0)
        val clipboard = chat.getSystemService(ClipboardManager::class.java)!!
        assertEquals("Keep this", clipboard.primaryClip!!.getItemAt(0).text)

        // The message is captured before deleting, to keep its id for the storage check.
        val dropped = chat.messages().single { it.text == "Drop this" }
        chat.pick("Drop this", 1)
        waitUntil { chat.messages().none { it.text == "Drop this" } }
        assertNull(MessageManager.findMessage(dropped.id))

        // The link's page is fetched and its title and image shown under the text.
        val link = { chat.row("See $site/page")!! }
        waitUntil { link().findViewById<TextView>(R.id.web_preview_title)!!.text == "A page" }
        assertEquals("$site/page", link().findViewById<TextView>(R.id.web_preview_url)!!.text)
        waitUntil { "/pic.png" in asked }
        // Stops the server with no delay for open exchanges.
        web.stop(0)
    }
}
