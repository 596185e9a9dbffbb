/*
 * Sets up process-wide services when the application starts, and exposes a static context for code
 * that has none of its own. onCreate runs in a fixed order: crash reporting, the security provider
 * on older releases, the shared context, user settings and theme, the database, sound and
 * notification channels, then the lifecycle observer, the connectivity receiver and a periodic
 * cleanup job. appContext is written only in onCreate. ApplicationLifecycleObserver and Message
 * read it with !!, so they depend on onCreate having run first. The class also supplies the
 * CameraX and WorkManager configuration.
 */
package im.cryptogram.messenger

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.base.BaseApplication
import app.core.NotificationHelper
import app.db.DatabaseProvider
import app.image.SoundPlayer
import app.sync.UserSettings
import app.sync.DarkMode
import app.websocket.WebSocketManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import im.cryptogram.messenger.data.CleanupWorker
import im.cryptogram.messenger.data.NetworkChangedReceiver
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.timber.SentryTimberIntegration
import io.sentry.core.Sentry
import io.sentry.core.SentryLevel
import io.sentry.core.protocol.User
import java.security.Security
import java.util.concurrent.TimeUnit
import org.bouncycastle.jce.provider.BouncyCastleProvider
import timber.log.Timber

class App : BaseApplication(), CameraXConfig.Provider, Configuration.Provider {
    companion object {
        /**
         * Set once in onCreate to the application context; before that it is null, and getContext
         * returns that null as is.
         */
        private var appContext: Context? = null
        fun getContext() = appContext

        /**
         * True only when Play services report SUCCESS; missing, disabled or out-of-date services
         * all give false.
         */
        fun isPlayServicesAvailable(context: Context): Boolean {
            val gms = GoogleApiAvailability.getInstance()
            return gms.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }

        /**
         * Maps the stored preference to an AppCompat default night mode; any other DarkMode value
         * hits the empty branch and leaves the current mode as it was.
         */
        fun setNightMode(darkMode: DarkMode) {
            when (darkMode) {
                DarkMode.AUTO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                DarkMode.ENABLED -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                DarkMode.DISABLED -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                else -> {}
            }
        }

        /**
         * Turns off native crash and ANR reporting, and sends Timber logs at WARNING or above to
         * Sentry as both events and breadcrumbs.
         */
        private fun configureSentry(options: SentryAndroidOptions) {
            options.dsn = "https://SENTRY_PUBLIC_KEY@crash.app.example/4"
            options.isEnableNdk = false
            options.isAnrEnabled = false
            options.addIntegration(
                SentryTimberIntegration(
                    SentryLevel.WARNING,
                    SentryLevel.WARNING
                )
            )
        }
    }

    /**
     * A single observer instance, built on first access when onCreate registers it with the
     * process lifecycle.
     */
    private val lifecycleObserver by lazy { ApplicationLifecycleObserver() }
    /**
     * CameraX uses the default Camera2 setup but logs only errors.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setMinimumLoggingLevel(Log.ERROR).build()
    }

    /** WorkManager starts on first use with this configuration, so App.onCreate can schedule work. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Initialized first so that failures in the setup steps below can be reported.
        SentryAndroid.init(this) { options: SentryAndroidOptions ->
            configureSentry(options)
        }

        if (Build.VERSION.SDK_INT < 28) {
            // Below Android P, replace the platform "BC" provider with the bundled BouncyCastle
            if (Security.getProvider("BC") != null)
                Security.removeProvider("BC")
            // addProvider does nothing when a provider with the same name is already installed, so
            // the platform one has to be removed first; the bundled provider is appended at the
            // lowest priority.
            Security.addProvider(BouncyCastleProvider())
        }

        // Must be set before the observer is registered below, because its callbacks read
        // getContext with !!.
        appContext = applicationContext

        UserSettings.init(applicationContext)
        // UserSettings must be initialized before any of its getters are used, here and at the
        // user id check further down.
        setNightMode(UserSettings.getDarkMode())

        DatabaseProvider.init(applicationContext)

        SoundPlayer.init(applicationContext)
        NotificationHelper.createChannels(applicationContext)

        // Process-wide start/stop and pause/resume events drive connectivity monitoring and the
        // background socket connection.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        // Each connectivity broadcast makes ConnectivityMonitor refresh its state.
        registerReceiver(NetworkChangedReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Crash reports get tagged with the stored user id only when one exists; an empty id
        // leaves Sentry without a user.
        if (UserSettings.getUserId().isNotEmpty()) {
            val user = User()
            user.id = UserSettings.getUserId()
            Sentry.setUser(user)
        }

        // Runs on every launch, and the unique-work KEEP policy keeps an existing schedule instead
        // of restarting it.
        scheduleCleanupWork()
    }

    /**
     * Tears down in a fixed order: the socket first, then sound, then the database, and the
     * superclass last.
     */
    override fun onTerminate() {
        Timber.d("APP_onTerminate")
        WebSocketManager.disconnect()
        SoundPlayer.release()
        DatabaseProvider.close()
        super.onTerminate()
    }

    /**
     * Queues CleanupWorker every 3 hours, first after a 1-hour delay, and only while battery and
     * storage are not low. The name "CleanupWorker" is unique and the policy is KEEP, so a request
     * already in the queue stays as it is. Its period and constraints therefore don't change until
     * that work is cancelled.
     */
    private fun scheduleCleanupWork() {
        val constraints: Constraints =
            Constraints.Builder().setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true).build()

        val cleanupWorkRequest = PeriodicWorkRequest.Builder(
            CleanupWorker::class.java, 3, TimeUnit.HOURS
        ).addTag("CleanupWorker").setConstraints(constraints)
            .setInitialDelay(1, TimeUnit.HOURS).build()

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "CleanupWorker", ExistingPeriodicWorkPolicy.KEEP, cleanupWorkRequest
        )
    }
}
