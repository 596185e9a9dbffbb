package app.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

abstract class MviViewModel<Event, Result, State, Effect>(
    initialState: State,
) : ViewModel() {

    private val events = MutableSharedFlow<Event>()
    private val uiState: StateFlow<State>

    val state: StateFlow<State>
        get() = uiState

    val effects: Flow<Effect>

    init {

        // Events are shared eagerly so mapEventsToResults runs once for all consumers, and results
        // are shared again so state and effects see the same stream.
        val results =
            events
                .onSubscription {
                    // The event stream must have exactly one subscriber
                    check(events.subscriptionCount.value == 1)
                    // Runs once, when the eager sharing subscribes to events during construction.
                    onActive()
                }
                .shareInScope()
                .mapEventsToResults()
                .shareInScope()

        // Eager start keeps reducing results even while no UI collects, so state is current on
        // resubscription.
        uiState =
            results
                .toStates(initialState)
                .stateIn(viewModelScope, SharingStarted.Eagerly, initialState)

        effects = results.toEffects()
    }

    fun processEvent(event: Event) {
        // emit suspends until the single subscriber takes the event, so it runs in a coroutine to
        // keep processEvent non-blocking. It is posted, not run at once: onActive sends its event
        // while the base constructor runs, before the subclass and the results side are ready.
        viewModelScope.launch(Dispatchers.Main) {
            events.emit(event)
        }
    }

    protected abstract fun Flow<Event>.mapEventsToResults(): Flow<Result>

    protected abstract fun Result.reduce(state: State): State

    protected open fun onActive() {

    }

    protected open fun Flow<Result>.toEffects(): Flow<Effect> {
        return emptyFlow()
    }

    private fun <T> Flow<T>.shareInScope(): Flow<T> {
        return shareIn(viewModelScope, SharingStarted.Eagerly)
    }

    private fun Flow<Result>.toStates(
        initialState: State
    ): Flow<State> {
        // Emits initialState first, then one reduced state per result, e.g. results r1, r2 give
        // s0, reduce(r1, s0), reduce(r2, that).
        return scan(initialState) { state, result ->
            result.reduce(state)
        }
    }
}
