package im.cryptogram.messenger.fcm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.websocket.WebSocketManager
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Worker that connects the web socket in the background when it is not connected.
 */
class BackgroundFetcherWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

  override fun doWork(): Result {
    Timber.d("Started background fetch worker")

    // Only connects when there is no live socket, so an open connection is left alone.
    if (!WebSocketManager.isConnected()) {
      WebSocketManager.connect(false, 10L)
      // Keeps the worker alive for ten seconds so the new connection has time to fetch before the
      // work is reported done.
      Thread.sleep(TimeUnit.SECONDS.toMillis(10))
    }

    Timber.d("Finished background fetch worker")

    // Indicate whether the work finished successfully with the Result
    return Result.success()
  }
}
