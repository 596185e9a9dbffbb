// Stand-in for Firebase's FirebaseMessaging: with no push server reachable, the device token is one made for this process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = Task(TOKEN)

    companion object {
        // This token is new for each process, unlike Firebase's token, which persists across app
        // restarts.
        private val TOKEN = UUID.randomUUID().toString()
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
