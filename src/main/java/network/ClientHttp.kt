/*
 * Talks HTTP for message attachments through one shared client with a fixed user agent, redirect
 * following and retry on failed statuses. It can read a link's page for its title and preview
 * image, stream an attachment's body into a file, and post a local file. Each method updates the
 * attachment's status and position fields as it goes (1 while working, 255 on success, -1 on
 * failure in the download and upload paths). It posts an HttpResult on the EventBus, so listeners
 * see progress and the outcome without waiting on the call.
 */
package network

import app.sync.EventBus
import app.websocket.AgentInfoBase

import im.cryptogram.messenger.data.db.Attachment

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.client.content.LocalFileContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.*

import java.io.File
import java.nio.charset.Charset
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

import org.jsoup.Jsoup

import timber.log.Timber

/**
 * Being an object, the single client below is built once and reused by every request; the user
 * agent comes from the inherited getUserAgent.
 */
object ClientHttp : AgentInfoBase() {
    private val client = HttpClient(OkHttp) {
        engine {
            config {
                followRedirects(true)
            }
        }
        install(UserAgent) {
            agent = getUserAgent()
        }
        // Retry unsuccessful responses up to 5 times, waiting 3 seconds per retry number
        install(HttpRequestRetry) {
            maxRetries = 5
            retryIf { _, httpResponse -> !httpResponse.status.isSuccess() }
            // The waits grow linearly: 3, 6, 9, 12 and 15 seconds, so a response that keeps
            // failing can delay the caller by about 45 seconds before the last response is
            // handled.
            delayMillis { retry -> retry * 3000L }
        }
    }

    /**
     * Returns the same Attachment instance it was given, with text and thumbnail filled in from
     * Open Graph meta tags when present; uploadUrl must be non-null or the non-null assertion
     * throws.
     */
    suspend fun getUrlAttachmentData(attachment: Attachment): Attachment {
        Timber.tag("HttpClient").d("Fetching URL contents: ${attachment.uploadUrl}")

        attachment.status = 1

        client.get(attachment.uploadUrl!!) {
            headers {
                append(HttpHeaders.Accept, "text/html")
            }
        }.apply {
            // This return leaves the whole function, not just the apply block, so on failure
            // status stays at 1 and only the Error event is posted.
            if (!status.isSuccess()) {
                // Notify about the error and return
                val event = HttpResult.Error(attachment, "Failed to fetch attachment URL")
                EventBus.getDefault().post(event)
                return attachment
            }

            // Ok, now process the contents to pull the "expected" fields - title and thumbnail
            attachment.status = 255

            val doc = Jsoup.parse(bodyAsText(Charset.forName("UTF-8")))
            val elements = doc.getElementsByTag("meta")
            elements.forEach {
                val content = it.attr("content")
                // A meta tag without a property attribute yields an empty string and matches
                // neither branch; if a page repeats a tag, the last one wins because each match
                // overwrites the field.
                when(val property = it.attr("property")) {
                    "og:title" -> { attachment.text = content }
                    "og:image" -> {
                        attachment.thumbnail = content
                        Timber.tag("HttpClient").d("Fetched og:image - $content")
                    }
                }
            }

            // Send a Success event
            EventBus.getDefault().post(HttpResult.Success(attachment))
        }

        return attachment
    }

    /**
     * Returns the written file only when the byte count matches attachment.size; otherwise it
     * returns null, leaving the partial file on disk.
     */
    suspend fun downloadAttachment(attachment: Attachment, path: String): File? {
        attachment.status = 1

        // Writing no bytes creates the file or empties an earlier one, so only the bytes appended
        // below count towards the final length.
        val file = File(path).apply {
            withContext(Dispatchers.IO) {
                this@apply.writeBytes(ByteArray(0))
            }
        }

        // prepareGet with execute keeps the response open only inside the block, so the body must
        // be fully read there; the block's last value, file.length(), becomes totalDownloaded.
        val totalDownloaded: Long = client.prepareGet(attachment.url) {
            url {
                // The secret travels both as a query parameter and as a header.
                parameters.append("secret", attachment.secret)
            }

            headers {
                append("Attachment-Secret", attachment.secret)
                append("Attachment-ID", attachment.attId)
            }

            onDownload { bytesRead, contentLength ->
                val progress = if (contentLength > 0) (bytesRead * 100f / contentLength).roundToInt() else 0
                attachment.position = progress
                EventBus.getDefault().post(HttpResult.Progress(attachment, progress))
            }
        }.execute { httpResponse: HttpResponse ->
            val channel: ByteReadChannel = httpResponse.body()

            // Outer loop runs until the server closes the stream; the inner loop drains each
            // packet so no read bytes are dropped.
            while (!channel.isClosedForRead) {
                // Read the body in chunks of up to 128 KiB and append them to the file
                val packet = channel.readRemaining(131072L)

                while (!packet.isEmpty) {
                    val bytes = packet.readBytes()
                    file.appendBytes(bytes)

                    Timber.d("Received ${file.length()} bytes from ${httpResponse.contentLength()}")
                }
            }

            Timber.d("A file saved to ${file.path}")
            file.length()
        }

        val event: HttpResult
        // An exact match is required: a 1000-byte download for an attachment recorded as 1024
        // bytes counts as failed.
        if (totalDownloaded == attachment.size) {
            attachment.run {
                position = 100
                status = 255
            }
            event = HttpResult.Success(attachment)
        } else {
            attachment.run {
                position = -1
                status = -1
            }
            event = HttpResult.Error(attachment, "Failed to download attachment")
        }

        EventBus.getDefault().post(event)

        return if (attachment.status == 255) {
            file
        } else {
            null
        }
    }

    /**
     * Returns the same HttpResult it posts, except when uploadUrl is null or empty; that early
     * Error is returned without being posted.
     */
    suspend fun uploadAttachment(attachment: Attachment): HttpResult {
        // Sanity check
        if (attachment.uploadUrl.isNullOrEmpty()) {
            attachment.status = -1
            return HttpResult.Error(
                attachment,
                "Attachment upload URL is missing",
                Throwable("Attachment upload URL is missing")
            )
        }

        // Mark this upload as being in progress
        attachment.status = 1

        // filePath must be non-null here; the non-null assertion throws otherwise.
        val file = File(attachment.filePath!!)
        Timber.d("Uploading file ${file.name} to ${attachment.uploadUrl}")

        val svcUpload: Date? = client.post(attachment.uploadUrl!!) {
            headers {
                append("Attachment-Secret", attachment.secret)
                append("Attachment-ID", attachment.attId)
                append("Attachment-Filename", file.name)
            }

            // The file is streamed from disk with the attachment's mime type; ContentType.parse
            // throws on a malformed type string.
            val fileData = LocalFileContent(file, ContentType.parse(attachment.mimeType))
            setBody(body = fileData)

            onUpload { bytesSentTotal: Long, contentLength: Long ->
                val progress = if (contentLength > 0) (bytesSentTotal * 100f / contentLength).roundToInt() else 0
                attachment.position = progress
                EventBus.getDefault().post(HttpResult.Progress(attachment, progress))
                Timber.d("Sent $bytesSentTotal bytes from $contentLength")
            }
        }.let { httpResponse ->
            if (!httpResponse.status.isSuccess()) {
                Timber.w(
                    "Received HTTP status %d on attachment '%s' upload".format(
                        httpResponse.status.value,
                        attachment.attId
                    )
                )
                return@let null
            }

            try {
                val contents: String = httpResponse.body()
                // If the body is not a JSON object, the cast throws and is handled by the generic
                // catch below.
                val json = Json.parseToJsonElement(contents) as JsonObject
                if (json.containsKey("attachment")) {
                    val jsonAttachment = json["attachment"] as JsonObject
                    if (jsonAttachment.containsKey("uploaded_at")) {
                        // toString on a JSON string keeps its quotes, so they are stripped before
                        // parsing; a JSON null becomes "null" and fails to parse.
                        val dateStr = jsonAttachment["uploaded_at"].toString().replace("\"", "", true)
                        Timber.d("Media uploaded at: $dateStr")
                        // The pattern has no zone field, so the time is read in the device's
                        // default time zone.
                        val formatter = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSS",
                            Locale.getDefault()
                        )
                        return@let formatter.parse(dateStr)
                    }
                }
                return@let null
            } catch (e: ParseException) {
                Timber.w("Error parsing date string", e)
                // A date that cannot be parsed still counts as uploaded, stamped with the current
                // time.
                return@let Date()
            } catch (e: Throwable) {
                Timber.e(e, "Failed to upload attachment")
                // Notify about the error
                attachment.run {
                    position = -1
                    status = -1
                }
                EventBus.getDefault().post(HttpResult.Error(attachment, "Failed to upload attachment", e))
                return@let null
            }
        }

        var event: HttpResult
        // Any non-null date marks success and replaces the attachment's date with the server's
        // upload time.
        if (svcUpload != null) {
            attachment.run {
                position = 100
                date = svcUpload
                status = 255
            }
            event = HttpResult.Success(attachment)
        } else {
            attachment.run {
                position = -1
                status = -1
            }
            event =
                HttpResult.Error(
                    attachment,
                    "Failed to upload attachment"
                )
        }

        EventBus.getDefault().post(event)

        return event
    }

    /**
     * The events posted on the EventBus by the methods above. Progress carries a 0–100 percentage,
     * Error carries a message and optional cause, and each event holds the mutated attachment.
     */
    sealed class HttpResult {
        abstract val attachment: Attachment

        data class Success(
            override val attachment: Attachment,
        ) : HttpResult()

        data class Error(
            override val attachment: Attachment,
            val message: String,
            val cause: Throwable? = null
        ) : HttpResult()

        data class Progress(
            override val attachment: Attachment,
            val progress: Int
        ) : HttpResult()
    }
}
