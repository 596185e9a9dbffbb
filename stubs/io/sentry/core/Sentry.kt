// Stand-in for the Sentry crash-report service (its Timber integration is not served, so the SDK is replaced whole): it keeps what the app sets and sends nothing.
package io.sentry.core

import io.sentry.core.protocol.User

object Sentry {
    var currentUser: User? = null
        private set

    fun setUser(user: User?) {
        currentUser = user
    }
}

enum class SentryLevel { DEBUG, INFO, WARNING, ERROR, FATAL }

interface Integration
