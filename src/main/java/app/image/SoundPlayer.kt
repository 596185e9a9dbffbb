/*
 * Plays the short message-received and message-sent sounds through one process-wide SoundPool.
 * init must run first; until then, and after release, the play methods do nothing because the pool
 * is null. Playback follows the notification stream volume and is skipped when the ringer is
 * silent.
 */
package app.image

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import im.cryptogram.messenger.App
import im.cryptogram.messenger.R
import timber.log.Timber

object SoundPlayer {

    private var soundPool: SoundPool? = null
    /**
     * Sample IDs returned by SoundPool.load. They stay 0 until init runs.
     */
    private var messageReceivedId = 0
    private var messageSentId = 0

    /**
     * Returns 0 when no AudioManager is available or the ringer is silent. Otherwise it is the
     * notification volume divided by its maximum, so a volume of 5 out of 7 plays at about 0.71 on
     * both channels.
     */
    private fun currentVolumeRatio(): Float {
        val audioManager = App.getContext()!!.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return 0.0f
        return if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT)
            0.0f
        else
            audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION).toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
    }

    private fun onSoundLoaded(soundPool: SoundPool, sampleId: Int, status: Int) {
        Timber.tag("SOUND_MGR").d("Sound resource (ID:%d) loaded with status %d", sampleId, status)
    }

    /**
     * Nulling the pool lets a later init build a fresh one.
     */
    fun release() {
        soundPool?.release()
        soundPool = null
        Timber.tag("SOUND_MGR").d("Sound resources released")
    }

    fun playMessageReceived() {
        val volumeRatio = currentVolumeRatio()
        // A zero ratio skips play entirely instead of playing a silent stream.
        if (volumeRatio > 0.0f)
            soundPool?.play(messageReceivedId, volumeRatio, volumeRatio, 1, 0, 1.0f)
    }

    fun playMessageSent() {
        val volumeRatio = currentVolumeRatio()
        if (volumeRatio > 0.0f)
            soundPool?.play(messageSentId, volumeRatio, volumeRatio, 1, 0, 1.0f)
    }

    fun init(context: Context) {
        // Calling init again frees the previous pool and its samples before new ones are loaded.
        if (soundPool != null)
            release()
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(2)
            .build()
        soundPool?.let {
            it.setOnLoadCompleteListener { sp, id, status -> onSoundLoaded(sp, id, status) }
            // Loading runs asynchronously, and the completion listener only logs the status.
            messageReceivedId = it.load(context, R.raw.message_received, 1)
            messageSentId = it.load(context, R.raw.message_sent, 1)
        }
    }
}
