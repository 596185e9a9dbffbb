// Stand-in for the Sentry crash-report service's user (see io.sentry.core.Sentry).
package io.sentry.core.protocol

class User {
    var id: String? = null
}
