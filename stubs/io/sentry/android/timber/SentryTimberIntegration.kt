// Stand-in for Sentry's Timber integration (io.sentry:sentry-android-timber is not served; see io.sentry.core.Sentry): it keeps its levels and reports nothing.
package io.sentry.android.timber

import io.sentry.core.Integration
import io.sentry.core.SentryLevel

class SentryTimberIntegration(
    val minEventLevel: SentryLevel,
    val minBreadcrumbLevel: SentryLevel
) : Integration
