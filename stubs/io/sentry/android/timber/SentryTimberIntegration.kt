// Stand-in for Sentry's SentryTimberIntegration (io.sentry:sentry-android-timber is not served): Timber logs at or above the levels become Sentry events and breadcrumbs.
package io.sentry.android.timber

import android.util.Log
import io.sentry.Breadcrumb
import io.sentry.IHub
import io.sentry.Integration
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import timber.log.Timber

class SentryTimberIntegration(
    private val minEventLevel: SentryLevel,
    private val minBreadcrumbLevel: SentryLevel
) : Integration {
    override fun register(hub: IHub, options: SentryOptions) {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                val level = when (priority) {
                    Log.ASSERT, Log.ERROR -> SentryLevel.ERROR
                    Log.WARN -> SentryLevel.WARNING
                    Log.INFO -> SentryLevel.INFO
                    else -> SentryLevel.DEBUG
                }
                if (level >= minBreadcrumbLevel) {
                    hub.addBreadcrumb(Breadcrumb().also { it.level = level; it.category = tag; it.message = message })
                }
                if (level >= minEventLevel) {
                    if (t != null) hub.captureException(t) else hub.captureMessage(message, level)
                }
            }
        })
    }
}
