/*
 * Decides at launch whether the user already has settings and keys. If so, it shows a splash and
 * connects straight away; if not, it shows a start screen whose button first sets up a new user.
 * Both paths end in connectAndAuthenticate, which waits for the first auth reply packet, stores
 * the returned profile and moves on to the contact list. When no reply arrives and no user ID is
 * stored, a Timer retries after ten seconds. Rx subscriptions are held in disposables and the
 * timer in retryTimer, and both are released in onDestroy.
 */
package im.cryptogram.messenger.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.core.AuthManager
import app.crypto.ContactCrypto
import app.crypto.KeyEncoder
import app.ui.binding.StartBinding
import app.ui.binding.StartSplashBinding
import im.cryptogram.messenger.R
import im.cryptogram.messenger.data.network.model.Packet
import protocol.MessageType
import protocol.ProfilePayload
import im.cryptogram.messenger.ui.contacts.ContactListActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import app.sync.UserSettings
import timber.log.Timber
import app.ui.hide
import app.ui.show
import app.websocket.PacketRequester
import app.websocket.PacketTypeFilter
import app.websocket.WebSocketManager
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class StartActivity : AppCompatActivity() {
    private lateinit var binding: StartBinding
    private var splashShown: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Holds the pending retry timer so that a new one or onDestroy can cancel it.
     */
    private var retryTimer: Timer? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onBackPressed() {
        // Closes the web socket connection before the screen is left with back.
        WebSocketManager.disconnect()
        super.onBackPressed()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var taskDescription: ActivityManager.TaskDescription
        // The recents-list task description is built with the API each level offers: the builder
        // from TIRAMISU (33), the label, icon and colour constructor from P (28), and only the
        // label below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            taskDescription = ActivityManager.TaskDescription.Builder()
                .setIcon(R.mipmap.ic_launcher)
                .setLabel(getString(R.string.app_name))
                .setNavigationBarColor(
                    this.getColor(R.color.gray_primary)
                )
                .build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            taskDescription = ActivityManager.TaskDescription(
                this.getString(R.string.app_name), R.mipmap.ic_launcher,
                this.getColor(R.color.gray_primary)
            )
        } else {
            taskDescription = ActivityManager.TaskDescription(this.getString(R.string.app_name))
        }
        setTaskDescription(taskDescription)

        // Settings and keys must both exist to skip the start screen. If either is missing, the
        // start screen appears and initNewUser creates whatever is absent.
        if (UserSettings.isInitialized().and(KeyEncoder.hasKeys())) {
            splashShown = true
            // A window feature must be requested before setContentView, otherwise Android throws.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            val splashBinding = StartSplashBinding.inflate(layoutInflater)
            setContentView(splashBinding.root)
            connectAndAuthenticate()
        } else {
            binding = StartBinding.inflate(layoutInflater)
            setTheme(R.style.AppTheme)
            setContentView(binding.root)
            setSupportActionBar(binding.toolbarBinding.toolbar)
            title = getString(R.string.app_name) + " v1.1"
            binding.startButton.setOnClickListener {
                // Hiding the button while setup runs keeps it from being pressed twice.
                binding.startButton.hide()
                binding.progressBar.show()
                // Setup runs on the io scheduler; the connection step is called back on the
                // scheduler given to observeOn; an error brings the button back for another try.
                Completable.fromAction { initNewUser() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { connectAndAuthenticate() },
                        { ThrowableLogger().accept(it); binding.progressBar.hide(); binding.startButton.show() }
                    )
            }
            binding.tosText.setOnClickListener {
                val intent = Intent(this, TosActivity::class.java)
                startActivity(intent)
            }
            // The mask drops the alpha byte so the colour can go into the HTML text as hex digits.
            // For example, 0xFF757575 becomes 0x757575 and then the string "757575", which is
            // passed as the format argument of the terms text.
            val linkColor = ContextCompat.getColor(this, R.color.text_secondary_light) and 0xFFFFFF
            val hexColor = Integer.toHexString(linkColor)
            val tosText = HtmlCompat.fromHtml(
                getString(R.string.start_tos_text, hexColor),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.tosText.text = tosText
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending auth wait from opening the contact list after the screen is
        // gone, and cancelling the timer stops a queued retry.
        disposables.dispose()
        retryTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Called in doOnSuccess before observeOn, so the profile is stored on the thread that
     * delivered the packet and before the contact list opens.
     */
    private fun saveProfile(profile: ProfilePayload) {
        UserSettings.saveUserId(profile.id)
        UserSettings.saveNickname(profile.nickname)
        UserSettings.saveAvatar(profile.avatar)
    }

    /**
     * Skips the wait when AuthManager already reports a session. Otherwise, streams for AUTH_REPLY
     * and AUTH_REGISTER_REPLY are merged and the first packet from either wins. If no packet
     * arrives within 15 seconds, the timeout takes the error path.
     */
    private fun connectAndAuthenticate() {
        if (AuthManager.isAuthenticated()) {
            openContactListDelayed()
        } else {
            // Wait for auth reply packet
            disposables.add(
                Observable.merge(
                    (PacketRequester.observePackets(true))
                        .filter(PacketTypeFilter(MessageType.AUTH_REPLY))
                        .map(AuthReplyProfileMapper)
                        .subscribeOn(Schedulers.io()),
                    (PacketRequester.observePackets(true))
                        .filter(PacketTypeFilter(MessageType.AUTH_REGISTER_REPLY))
                        .map(AuthRegisterReplyProfileMapper)
                        .subscribeOn(Schedulers.io())
                )
                    .firstOrError()
                    .timeout(15, TimeUnit.SECONDS)
                    .doOnSuccess(Consumer<ProfilePayload> { this.saveProfile(it) })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<ProfilePayload> {
                            Timber.d("${it.id}: ${it.status}")
                            openContactListDelayed()
                        },
                        Consumer<Throwable> {
                            Toast.makeText(this, R.string.err_connection_retry, Toast.LENGTH_SHORT).show()
                            // Open the contacts anyway when a user ID is already stored
                            val storedUserId = UserSettings.storedUserId()
                            if (storedUserId.isNotEmpty()) {
                                openContactListDelayed()
                            } else {
                                // With no stored ID, the title shows a network error and
                                // RetryConnectionTask runs 10000 ms later.
                                setTitle(getString(R.string.err_network))
                                // One timer at a time: the previous one has run its retry.
                                retryTimer?.cancel()
                                val timer = Timer()
                                retryTimer = timer
                                timer.schedule(RetryConnectionTask(this), 10000)
                            }
                        }
                    )
            )
        }
    }

    /**
     * Waits 300 ms on the main looper, then starts ContactListActivity with a fade. It finishes
     * this screen so that back from the contact list does not return here.
     */
    private fun openContactListDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
            startActivity(Intent(this, ContactListActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }, 300L)
    }

    /**
     * Runs on the io scheduler. Each step is guarded, so retrying after a failure keeps existing
     * settings and keys instead of generating new ones. ContactCrypto.prepare runs every time. An
     * exception here reaches the start button's error handler, which shows the button again.
     */
    private fun initNewUser() {
        if (!UserSettings.isInitialized()) {
            UserSettings.initialize()
        }
        if (!KeyEncoder.hasKeys()) {
            KeyEncoder.generateKeys()
        }
        ContactCrypto.prepare()
        if (!WebSocketManager.isConnected()) {
            WebSocketManager.connect()
        }
        Timber.i("New user registration")
    }

    /**
     * Holds the activity so the timer can restart the auth wait. One task is scheduled per failed
     * attempt that has no stored user ID.
     */
    private class RetryConnectionTask(activity: StartActivity) : TimerTask() {
        internal var activity: StartActivity

        init {
            this.activity = activity
        }

        override fun run() {
            // Earlier subscriptions are cleared before reconnecting so a stale timeout or error
            // cannot fire a second retry; this runs on the Timer thread.
            activity.disposables.clear()
            activity.connectAndAuthenticate()
        }
    }

    private class ThrowableLogger : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    /**
     * Both mappers cast the payload to ProfilePayload. A payload of another type throws
     * ClassCastException, which ends the merged wait through its error consumer.
     */
    private object AuthReplyProfileMapper :
        Function<Packet, ProfilePayload> {
        override fun apply(packet: Packet): ProfilePayload {
            return packet.payload as ProfilePayload
        }
    }

    private object AuthRegisterReplyProfileMapper :
        Function<Packet, ProfilePayload> {
        override fun apply(packet: Packet): ProfilePayload {
            return packet.payload as ProfilePayload
        }
    }
}
