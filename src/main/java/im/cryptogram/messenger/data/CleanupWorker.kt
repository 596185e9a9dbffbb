/*
 * Periodic WorkManager job that deletes messages according to the user's vanish mode setting; App
 * schedules it every 3 hours.
 */
package im.cryptogram.messenger.data

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.MessageManager
import app.sync.UserSettings
import app.sync.VanishMode
import timber.log.Timber

class CleanupWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        Timber.tag("CleanupWorker").d("Started cleanup worker")
        val mode: VanishMode = UserSettings.getVanishMode()
        // With vanishing turned off there is nothing to remove, so the run is still reported as a
        // success.
        if (mode == VanishMode.NONE) return Result.success()
        MessageManager.cleanupByVanishMode(mode)
        Timber.tag("CleanupWorker").d("Finished cleanup worker")
        return Result.success()
    }
}
