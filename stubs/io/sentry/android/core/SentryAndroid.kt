// Stand-in for the Sentry crash-report service's Android entry (see io.sentry.core.Sentry): init hands the options to the app's configuration and keeps them.
package io.sentry.android.core

import android.content.Context
import io.sentry.core.Integration

class SentryAndroidOptions {
    var dsn: String? = null
    var isEnableNdk = true
    var isAnrEnabled = true
    val integrations = mutableListOf<Integration>()

    fun addIntegration(integration: Integration) {
        integrations.add(integration)
    }
}

object SentryAndroid {
    var options: SentryAndroidOptions? = null
        private set

    fun init(context: Context, configuration: (SentryAndroidOptions) -> Unit) {
        // Only keeps the options, unlike Sentry, which starts reporting.
        options = SentryAndroidOptions().also(configuration)
    }
}
