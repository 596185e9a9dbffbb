/*
 * Runs a paged media viewer by sending each kind of event to its own handler. The handlers load
 * the media list, create or release a single player on lifecycle events, and toggle or move
 * playback on taps and page changes. Each handler maps events to results; reduce folds those
 * results into the view state, and toEffects turns some of them into one-off effects. The player
 * is held in the state, so the tap and page handlers read it from there and need one to exist. On
 * Stop the player's state goes to the shared store, and a later player is set up from it again.
 */
package app.media

import app.player.AppPlayer
import im.cryptogram.messenger.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import player.AnimationEffect
import player.AppPlayerResult
import player.AttachPlayerToViewResult
import player.LifecycleEvent
import player.LoadVideoDataEvent
import player.LoadVideoDataResult
import player.MediaIdChangedResult
import player.OnNewPageSettledResult
import player.OnPageSelectedEvent
import player.OnPageSelectedResult
import player.OnPageSettledEvent
import player.PlayerEffect
import player.PlayerErrorEffect
import player.PlayerErrorResult
import player.PlayerEvent
import player.PlayerIdleResult
import player.PlayerPlayCommand
import player.PlayerRenderingResult
import player.PlayerResult
import player.TappedPlayerEvent
import player.TappedPlayerResult
import player.ViewState
import im.cryptogram.messenger.data.media.repository.MediaRepository

class VideoPagerViewModel(
    private val repository: MediaRepository,
    private val appPlayerFactory: AppPlayer.Factory,
    private val playerStateStore: PlayerStateStore,
    private val mediaId: String?,
    initialState: ViewState,
) : MviViewModel<PlayerEvent, PlayerResult, ViewState, PlayerEffect>(initialState) {

    /**
     * Position of the item whose id equals mediaId, recomputed on each load. It stays 0 when
     * mediaId is null and becomes -1 when no item matches.
     */
    private var pageIndex = 0

    private fun toTappedPlayerEffects(results: Flow<TappedPlayerResult>):
            Flow<PlayerEffect> {
        return results.map {
            AnimationEffect(drawable = it.drawable)
        }
    }

    /**
     * Throws if no player is held yet. A playing player is paused and the pause drawable is
     * reported; otherwise it plays and the play drawable is reported.
     */
    private fun toTappedPlayerResults(events: Flow<TappedPlayerEvent>):
            Flow<PlayerResult> {
        return events.map {
            val appPlayer = requireNotNull(state.value.appPlayer)
            val drawableRes = if (appPlayer.state.isPlaying) {
                appPlayer.pause()
                R.drawable.pause
            } else {
                appPlayer.play()
                R.drawable.play
            }
            TappedPlayerResult(
                drawable = drawableRes
            )
        }
    }

    private fun toLoadVideoDataResults(events: Flow<LoadVideoDataEvent>): Flow<PlayerResult> {
        return events
            .flatMapLatest {
                // flatMapLatest drops an in-flight load when a newer load event arrives, so
                // only the latest media list is applied.
                repository.loadMediaData()
            }
            .map { mediaData ->
              if (mediaId != null) {
                  pageIndex = mediaData.indexOfFirst { it.id == mediaId }
              }

                val appPlayer = state.value.appPlayer

                if (appPlayer != null) {
                    // Gives the current player the fresh list and the stored player state. With no
                    // player yet, createPlayer does this later from state.mediaData.
                    appPlayer.setUpWith(
                        items = mediaData,
                        state = playerStateStore.playerState
                    )
                }

                val pagerPosition = appPlayer?.state?.currentMediaItemIndex ?: 0
                // Example: if mediaId is not in the list, pageIndex is -1, so a player already at
                // index 3 keeps page 3. With no player at all, the page falls back to 0.
                val resolvedPageIndex = if (pageIndex != -1) pageIndex else pagerPosition
                // Read from the list just loaded, which the index was resolved against.
                val currentItem = mediaData.getOrNull(resolvedPageIndex)

                // type 2 marks a video item
                if (currentItem?.type == 2 && appPlayer != null) {
                    appPlayer.skipTo(resolvedPageIndex)
                }

                // reduce stores the list and makes the resolved index the current page.
                LoadVideoDataResult(
                    mediaData = mediaData,
                    currentMediaItemIndex = resolvedPageIndex
                )
            }
    }

    private fun toNewPageSettledEffects(results: Flow<OnNewPageSettledResult>):
            Flow<PlayerEffect> {
        // Every settled page produces a play command effect.
        return results.map {
            PlayerPlayCommand
        }
    }

    private fun toPageSelectedResults(events: Flow<OnPageSelectedEvent>): Flow<PlayerResult> {
        return events.map {
            // Throws without a player. Selecting a page pauses playback at once, and playback only
            // resumes through the play command that follows the settle event.
            val appPlayer = requireNotNull(state.value.appPlayer)
            appPlayer.pause()
            OnPageSelectedResult(
                page = it.page
            )
        }
    }

    private fun toPageSettledResults(events: Flow<OnPageSettledEvent>): Flow<PlayerResult> {
        return events.map {
            val appPlayer = requireNotNull(state.value.appPlayer)
            // A settle event always hides the player view in reduce, whether or not the player was
            // moved.
            val mediaData = state.value.mediaData
            // The page carried by the event, which the player is moved to.
            val currentItem = mediaData?.get(it.page)

            // type 2 marks a video item
            if (currentItem?.type == 2) {
                appPlayer.skipTo(it.page)
            }
            OnNewPageSettledResult(it.page)
        }
    }

    private fun toPlayerErrorEffects(results: Flow<PlayerErrorResult>): Flow<PlayerEffect> {
        return results.map {
            PlayerErrorEffect(throwable = it.throwable)
        }
    }

    private fun toPlayerLifecycleResults(events: Flow<LifecycleEvent>): Flow<PlayerResult> {
        // Every lifecycle event emits an attach result: Start attaches and Stop detaches. Events
        // that pass the filter go through flatMapLatest, which cancels the previous player's
        // result streams when a newer one arrives.
        return merge(
            events.map {
                AttachPlayerToViewResult(doAttach = it is LifecycleEvent.Start)
            },
            events
                .filterNot {
                    // Skips creating a second player when one already exists, and skips saving and
                    // releasing during a configuration change so the player survives it; the
                    // attach result above is still emitted for every lifecycle event.
                    state.value.appPlayer != null && it is LifecycleEvent.Start ||
                            it is LifecycleEvent.Stop && it.isChangingConfigurations
                }
                .flatMapLatest {
                    when (it) {
                        is LifecycleEvent.Start -> createPlayer()
                        is LifecycleEvent.Stop -> savePlayerState()
                    }
                }
        )
    }

    private suspend fun createPlayer(): Flow<PlayerResult> {
        // Creating a player while one is held would leak the old one, so this fails fast; the
        // filter upstream keeps start events from reaching here when a player exists.
        check(state.value.appPlayer == null) { "Tried to create a player when one already exists" }
        // Items are created with repeat of a single item turned off.
        val player = appPlayerFactory.create(AppPlayer.Factory.Config(repeatOne = false))

        // When the list loaded before the player existed, the new player is set up from it. It
        // then skips to the page already held in state.
        state.value.mediaData?.let {
            player.setUpWith(
                items = it,
                state = playerStateStore.playerState
            )

            val pagerPosition = state.value.page

            // type 2 marks a video item
            if (state.value.mediaData?.getOrNull(pagerPosition)?.type == 2) {
                player.skipTo(pagerPosition)
            }
        }

        // The merged flow keeps forwarding the player's rendering, item-change and error streams
        // as results. This lasts until the next filtered lifecycle event replaces it.
        return merge(
            flowOf(AppPlayerResult(player)),
            player.onPlayerRendering.map { PlayerRenderingResult },
            player.onPlayerNext.map { MediaIdChangedResult(it) },
            player.errors.map { PlayerErrorResult(it) },
        )
    }

    private fun savePlayerState(): Flow<PlayerResult> {
        // Saving happens before release, so the next created player resumes from this state.
        // PlayerIdleResult then clears the player from state so a later Start may create a new
        // one.
        val appPlayer = requireNotNull(state.value.appPlayer)
        playerStateStore.playerState = appPlayer.state
        appPlayer.release()

        return flowOf(PlayerIdleResult)
    }

    /**
     * Emits LoadVideoDataEvent into the same event pipeline, so the load goes through
     * toLoadVideoDataResults.
     */
    override fun onActive() {
        // Each activation loads the media data.
        processEvent(LoadVideoDataEvent)
    }

    override fun Flow<PlayerResult>.toEffects():
            Flow<PlayerEffect> {
        // Only tapped, settled-page and error results produce effects; every other result only
        // changes state.
        return merge(
            toTappedPlayerEffects(filterIsInstance<TappedPlayerResult>()),
            toNewPageSettledEffects(filterIsInstance<OnNewPageSettledResult>()),
            toPlayerErrorEffects(filterIsInstance<PlayerErrorResult>()),
        )
    }

    override fun Flow<PlayerEvent>.mapEventsToResults(): Flow<PlayerResult> {
        return merge(
            toLoadVideoDataResults(filterIsInstance<LoadVideoDataEvent>()),
            toPlayerLifecycleResults(filterIsInstance<LifecycleEvent>()),
            toTappedPlayerResults(filterIsInstance<TappedPlayerEvent>()),
            toPageSettledResults(filterIsInstance<OnPageSettledEvent>()),
            toPageSelectedResults(filterIsInstance<OnPageSelectedEvent>())
        )
    }

    /**
     * Results with no state change fall through the final branch and return the state unchanged.
     */
    override fun PlayerResult.reduce(state: ViewState): ViewState {
        var newState = state
        when (this) {
            is LoadVideoDataResult -> newState = newState.copy(
                page = this.currentMediaItemIndex,
                mediaData = this.mediaData
            )

            is AppPlayerResult -> newState = newState.copy(appPlayer = this.appPlayer)

            is PlayerIdleResult -> newState = newState.copy(appPlayer = null)

            is OnPageSelectedResult -> newState = newState.copy(page = this.page)

            is OnNewPageSettledResult -> newState = newState.copy(
                page = this.page,
                showPlayer = false
            )

            is PlayerRenderingResult -> newState = newState.copy(showPlayer = true)

            is MediaIdChangedResult -> newState = newState.copy(
                page = newState.mediaData?.indexOfFirst { mediaData ->
                    mediaData.id == this.mediaId
                }?.takeIf { it != -1 } ?: newState.page
            )

            is AttachPlayerToViewResult -> {
                newState = newState.copy(
                    attachPlayer = this.doAttach
                )
            }

            is TappedPlayerResult, is PlayerErrorResult -> {}
        }
        return newState
    }
}
