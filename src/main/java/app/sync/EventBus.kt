package app.sync

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/** The bus ClientHttp posts its transfer events to; MessageSyncRouter.connectionStates reads it. */
class EventBus {
    /**
     * Serialized, so posts from several threads arrive one at a time; subscribers see only events
     * posted after they subscribe.
     */
    val events: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    companion object {
        private val default = EventBus()

        fun getDefault(): EventBus = default
    }
}
