package app.core

import app.crypto.KeyEncoder
import app.sync.UserSettings
import app.websocket.WebSocketManager
import protocol.ProfilePayload
import protocol.ErrorMessage
import protocol.FingerprintAuthRequest
import protocol.MessageType
import protocol.Payload
import protocol.PublicKeyAuthRequest
import timber.log.Timber

/**
 * Handles the authentication state for the socket connection.
 */
object AuthManager {
    /* ==================================================================================
     * AUTHENTICATION STATE
     * ================================================================================== */

    private var authenticated = false
    /**
     * Fingerprint auth is enabled by default and restored by reset.
     */
    private var fingerprintEnabled = true

    fun reset() {
        authenticated = false
        fingerprintEnabled = true
    }

    fun isAuthenticated() = authenticated

    fun authenticate(isFingerprintEnabled: Boolean) {
        // Each attempt clears the authenticated flag until a ProfilePayload reply with a non-blank id
        // arrives.
        authenticated = false
        fingerprintEnabled = isFingerprintEnabled

        val userId = UserSettings.userId
        // Without a stored user ID the full public key is sent, otherwise only its fingerprint
        if (userId.isEmpty()) {
            sendAuthRequest()
        } else {
            // Only the fingerprint of the encoded public key is sent; the server is expected to
            // know the full key already for this user.
            val secret = KeyEncoder.publicKey.encoded
            val hash = KeyEncoder.fingerprint(secret)
            WebSocketManager.send(
                FingerprintAuthRequest(hash, fingerprintEnabled),
                MessageType.AUTH_FINGERPRINT_REQ
            )
        }
    }

    /**
     * Returns false only for a ProfilePayload reply that failed auth; any other payload, including
     * errors, returns true.
     */
    fun handleResponse(payload: Payload?): Boolean {
        return if (payload is ProfilePayload) {
            handleAuthResult(payload)
            authenticated
        } else {
            // Error code 2004 falls back to a public key auth request
            if ((payload as? ErrorMessage)?.code == 2004) {
                sendAuthRequest()
            }
            true
        }
    }

    /* ==================================================================================
     * INTERNAL AUTH OPERATIONS
     * ================================================================================== */

    private fun sendAuthRequest() {
        // A fallback request after error 2004 keeps the fingerprint flag from the last
        // authenticate call.
        authenticated = false
        val pubKey = KeyEncoder.publicKey.encoded
        WebSocketManager.send(
            PublicKeyAuthRequest(pubKey, fingerprintEnabled),
            MessageType.AUTH_REQ
        )
    }

    private fun handleAuthResult(contact: ProfilePayload?) {
        if (contact?.id.isNullOrBlank()) {
            Timber.w("Auth result failure")
            return
        }

        authenticated = true
        // The user id is stored so the next authenticate takes the fingerprint path.
        UserSettings.userId = contact!!.id
        ProfileManager.setCachedProfile(contact)
        Timber.i("Authenticated with user ID: ${contact.id}")
    }
}
