/*
 * Checks CleanupWorker through WorkManager in the full app. App start-up must already have queued
 * it as unique work, and each run deletes messages older than the vanish mode's cutoff together
 * with their attachment files. The mode is read from the default shared preferences under
 * "vanish". The test writes it there, enqueues a one-off run and idles the main looper until that
 * run succeeds. Messages 25 and 23 hours old sit on either side of the one-day cutoff.
 */
package im.cryptogram.messenger.data

import android.preference.PreferenceManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.db.DatabaseProvider
import app.sync.VanishMode
import im.cryptogram.messenger.AppTest
import im.cryptogram.messenger.data.db.Attachment
import im.cryptogram.messenger.data.db.Message
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CleanupWorkerTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val work = WorkManager.getInstance(app)
    private val messages = DatabaseProvider.helper.getMessageDao()

    /** A message of [hoursAgo] with a stored file. */
    private fun message(hoursAgo: Long): Message = Message().also {
        val file = File(app.filesDir, "file$hoursAgo").apply { writeText("x") }
        // The attachment row is created first, so the message row refers to a stored attachment.
        it.attachment = Attachment().also { a -> a.filePath = file.path; DatabaseProvider.helper.getAttachmentDao().create(a) }
        it.date = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo))
        messages.create(it)
    }

    /** The user picks [mode]; WorkManager runs the cleanup. */
    private fun cleanUp(mode: VanishMode) {
        // commit writes at once, unlike apply, so the worker reads the new mode when it runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vanish", mode.name).commit()
        val run = OneTimeWorkRequest.from(CleanupWorker::class.java)
        work.enqueue(run)
        waitUntil { work.getWorkInfoById(run.id).get().state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun appSchedulesTheCleanupThatDeletesMessagesAndFilesOlderThanTheVanishModesCutoff() {
        // App start-up has already queued exactly one unique work named "CleanupWorker", still
        // waiting to run.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("CleanupWorker").get().single().state)
        val old = message(25)
        val recent = message(23)

        // NONE has no cutoff, so both messages stay.
        cleanUp(VanishMode.NONE)
        assertEquals(2L, messages.countOf())

        // DAY puts the cutoff 24 h back: the 25-hour message and its file go, and the 23-hour one
        // stays.
        cleanUp(VanishMode.DAY)
        assertEquals(listOf(recent.id), messages.queryForAll().map { it.id })
        assertFalse(File(old.attachment!!.filePath!!).exists())
        assertTrue(File(recent.attachment!!.filePath!!).exists())
    }
}
