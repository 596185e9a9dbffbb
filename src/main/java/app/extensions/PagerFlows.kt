package app.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The lifecycle's events while collected; a new observer first gets the events up to the current
 * state.
 */
fun lifecycleEvents(lifecycle: Lifecycle): Flow<Lifecycle.Event> = callbackFlow {
    // trySend does not suspend; an event that finds the channel buffer full is dropped.
    val observer = LifecycleEventObserver { _, event -> trySend(event) }
    lifecycle.addObserver(observer)
    // The observer is removed when the collector cancels or the flow closes.
    awaitClose { lifecycle.removeObserver(observer) }
}

/**
 * Each collection registers its own callback and unregisters it when collection ends.
 */
private fun ViewPager2.callbackEvents(
    callbackFor: (send: () -> Unit) -> ViewPager2.OnPageChangeCallback,
): Flow<Unit> = callbackFlow {
    val callback = callbackFor { trySend(Unit) }
    registerOnPageChangeCallback(callback)
    awaitClose { unregisterOnPageChangeCallback(callback) }
}

/**
 * Emits each time the pager comes to rest.
 */
fun ViewPager2.pageSettledFlow(): Flow<Unit> = callbackEvents { send ->
    object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Only the change to idle emits; dragging and settling do not.
            if (state == ViewPager2.SCROLL_STATE_IDLE) send()
        }
    }
}

/**
 * Emits each time a page is selected, except the first selection (the pager's initial page, which
 * may come before the view model has a player).
 */
fun ViewPager2.pageSelectedFlow(): Flow<Unit> = callbackEvents { send ->
    object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = send()
    }
}.drop(1)

/**
 * Whether the pager is at rest, so its current item can be set.
 */
val ViewPager2.isReady: Boolean
    get() = scrollState == ViewPager2.SCROLL_STATE_IDLE

/**
 * Submits the list and returns once the adapter has applied it.
 */
suspend fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.awaitSubmitList(list: List<T>?) =
    suspendCancellableCoroutine<Unit> { continuation ->
        submitList(list) { continuation.resume(Unit) }
    }
