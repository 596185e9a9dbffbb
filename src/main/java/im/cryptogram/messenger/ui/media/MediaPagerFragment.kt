/*
 * Shows media items in a swipeable pager and moves one shared player view onto whichever page the
 * view model's state names. Lifecycle start and stop, page settle and select, and taps become
 * player events sent to the view model. Its state sets the adapter list, the player attachment,
 * the current page and the page counter. Its effects go to the adapter as player commands or
 * appear as an error snackbar.
 */
package im.cryptogram.messenger.ui.media

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewpager2.widget.ViewPager2
import app.extensions.awaitSubmitList
import app.extensions.isReady
import app.extensions.lifecycleEvents
import app.extensions.pageSelectedFlow
import app.extensions.pageSettledFlow
import app.media.MediaPagerAdapter
import app.media.VideoPagerViewModel
import app.ui.binding.CountPagerBinding
import com.google.android.material.snackbar.Snackbar
import im.cryptogram.messenger.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import player.LifecycleEvent
import player.MediaData
import player.OnPageSelectedEvent
import player.OnPageSettledEvent
import player.PlayerCommand
import player.PlayerErrorEffect
import player.PlayerEvent
import player.TappedPlayerEvent

class MediaPagerFragment(
    private val viewModelFactory: (SavedStateRegistryOwner) -> ViewModelProvider.Factory,
    private val appPlayerViewFactory: MediaView.Factory
) : Fragment(R.layout.video_pager_fragment) {

    /**
     * The factory gets this fragment as its saved-state owner, and the view model is created
     * lazily on first access.
     */
    private val viewModel: VideoPagerViewModel by viewModels { viewModelFactory(this) }

    // Fades the page counter out after a short delay
    private val fadeoutAnimation = AlphaAnimation(1.0f, 0.0f)

    /**
     * Set on every state emission; it is null when there is no list or state.page is out of its
     * range.
     */
    var currentMedia: MediaData? = null

    private fun viewEvents(lifecycle: Lifecycle): Flow<PlayerEvent> {
        return lifecycleEvents(lifecycle)
            .filter { it == Lifecycle.Event.ON_START || it == Lifecycle.Event.ON_STOP }
            .map {
                when (it) {
                    Lifecycle.Event.ON_START -> LifecycleEvent.Start
                    // Only ON_START and ON_STOP pass the filter, so the else branch is never
                    // reached; Stop carries whether the activity is being recreated for a
                    // configuration change.
                    Lifecycle.Event.ON_STOP -> LifecycleEvent.Stop(requireActivity().isChangingConfigurations)
                    else -> error("Unhandled event: $it")
                }
            }
    }

    /**
     * Both events report pager.currentItem at the time they are emitted, not a value taken from
     * the callback.
     */
    private fun pagerEvents(pager: ViewPager2): Flow<PlayerEvent> {
        return merge(
            pager.pageSettledFlow().map { OnPageSettledEvent(pager.currentItem) },
            pager.pageSelectedFlow().map { OnPageSelectedEvent(pager.currentItem) },
        )
    }

    private fun tapEvents(adapter: MediaPagerAdapter): Flow<PlayerEvent> {
        // Every adapter event is a tap on a page, whatever its content.
        return adapter.asEventFlow().map { TappedPlayerEvent }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = CountPagerBinding.bind(view)
        val mediaView = appPlayerViewFactory.create(view.context)

        // The counter stays fully visible for 3000 ms, fades over 1000 ms, and fillAfter keeps it
        // hidden once the fade ends.
        fadeoutAnimation.apply {
            duration = 1000
            startOffset = 3000
            fillAfter = true
        }

        val adapter = MediaPagerAdapter().also {
            binding.viewPager.adapter = it
            // One page on each side of the current one is kept laid out.
            binding.viewPager.offscreenPageLimit = 1
        }

        val stateFlow = viewModel.state.onEach { state ->
            adapter.awaitSubmitList(state.mediaData)
            // The player is attached only when attachPlayer is set and a player exists; in every
            // other case the view releases it.
            if (state.attachPlayer && state.appPlayer != null) {
                mediaView.setPlayer(state.appPlayer)
            } else {
                mediaView.release()
            }
            // Until the pager is ready, setCurrentItem is skipped, so a swipe under way is not
            // undone; currentMedia always follows state.page, the page the pager selected.
            currentMedia = state.mediaData?.getOrNull(state.page)
            if (binding.viewPager.isReady) {
                binding.viewPager.setCurrentItem(state.page, false)
            }
            // With an empty list, no player view is attached and the counter keeps its old text.
            if (adapter.currentList.isEmpty()) return@onEach
            adapter.attachPlayerView(mediaView, state.page)
            if (state.showPlayer) {
                adapter.showPlayerFor(state.page)
            }
            // The page number is one-based: page 0 of 5 items shows 1 and 5, and a null list
            // counts as 1.
            binding.countText.text = getString(
                R.string.media_page_number,
                state.page + 1,
                state.mediaData?.size ?: 1
            )
            // Restoring alpha and restarting the animation makes each new state show the counter
            // again for the full delay.
            binding.countText.alpha = 1F
            fadeoutAnimation.cancel()
            fadeoutAnimation.reset()
            binding.countText.startAnimation(fadeoutAnimation)
        }

        val effectFlow = viewModel.effects.onEach {
            if (it is PlayerCommand) {
                // Commands go to the page the pager shows at that moment, which may differ from
                // state.page during a swipe.
                adapter.renderEffect(binding.viewPager.currentItem, it)
            } else if (it is PlayerErrorEffect) {
                Snackbar
                    .make(binding.root, it.throwable.message ?: "Error", Snackbar.LENGTH_LONG)
                    .show()
            }
        }

        val eventFlow =
            merge(
                viewEvents(viewLifecycleOwner.lifecycle),
                pagerEvents(binding.viewPager),
                tapEvents(adapter)
            ).onEach(viewModel::processEvent)

        // All three flows run in the view's lifecycle scope and stop when the view is destroyed.
        merge(stateFlow, effectFlow, eventFlow)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
