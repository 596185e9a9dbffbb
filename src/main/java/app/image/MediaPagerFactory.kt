/*
 * Builds a FragmentFactory that constructs MediaPagerFragment with constructor arguments: a lambda
 * that makes a view-model factory, and an AppPlayerViewFactory. Every other class name falls
 * through to the default instantiation.
 */
package app.image

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.data.MessageRepository
import app.media.PlayerViewModelFactory
import app.player.ExoAppPlayerFactory
import app.playerview.AppPlayerViewFactory
import im.cryptogram.messenger.ui.media.MediaPagerFragment

class MediaPagerFactory(activity : ComponentActivity,
                        val contactId: String,
                        val mediaId: String?) {

    val fragmentFactory = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
            return when (loadFragmentClass(classLoader, className)) {
                // Each call of the lambda builds a new MessageRepository for the stored contactId
                // and mediaId, and a player factory on the application context, then passes the
                // lambda's argument to createFactory.
                MediaPagerFragment::class.java -> MediaPagerFragment({
                    PlayerViewModelFactory(
                        MessageRepository(contactId, mediaId),
                        ExoAppPlayerFactory(activity.applicationContext)
                    ).createFactory(it)
                }, AppPlayerViewFactory())
                else -> super.instantiate(classLoader, className)
            }
        }
    }
}
