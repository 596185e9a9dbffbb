package app.util

import android.view.View
import androidx.core.view.doOnNextLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Returns after the view's next layout pass.
 */
suspend fun View.awaitNextLayout() = suspendCancellableCoroutine<Unit> { continuation ->
    doOnNextLayout { continuation.resume(Unit) }
}
