/*
 * Renders a UiContactRemoved row of a mixed UiItem list as an AdapterDelegate. It claims positions
 * that hold that type and inflates ContactRemovedBinding. On bind it passes the item, its position
 * and the current click listener to the holder. The holder applies the large-text setting to the
 * name and message sizes, sets the name and image, and reports taps by position.
 */
package app.ui.contacts

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import im.cryptogram.messenger.R

import app.sync.UserSettings
import app.ui.binding.ContactRemovedBinding
import app.ui.setImageBytes

import chat2.UiContactRemoved
import chat2.UiItem

class ContactRemovedDelegate : AdapterDelegate<List<UiItem>>() {

  @LayoutRes private val layoutRes = R.layout.item_contact_removed

  /**
   * No-op until setClickListener is called, and holders already bound keep the listener they
   * received.
   */
  private var clickListener: (Int) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = ContactRemovedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ContactRemovedViewHolder(binding)
  }

  override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is UiContactRemoved

  override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    // The cast relies on isForViewType having matched this position to UiContactRemoved.
    val item = items[position] as UiContactRemoved
    (holder as ContactRemovedViewHolder).bind(item, position, clickListener)
  }

  fun setClickListener(listener: (Int) -> Unit) { clickListener = listener }

  class ContactRemovedViewHolder constructor(private val binding: ContactRemovedBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UiContactRemoved, position: Int, listener: (Int) -> Unit) {
      val view = itemView
      // Sizes are set in both branches on each bind, so a recycled holder drops the sizes from its
      // earlier row.
      if (UserSettings.isLargeTextEnabled()) {
        binding.contactNameText.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          view.resources.getDimension(R.dimen.text_large_bigger)
        )
        binding.contactMsgText.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          view.resources.getDimension(R.dimen.text_normal_bigger)
        )
      } else {
        binding.contactNameText.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          view.resources.getDimension(R.dimen.text_large)
        )
        binding.contactMsgText.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          view.resources.getDimension(R.dimen.text_normal)
        )
      }
      // The message view gets a text size above but no text here.
      binding.contactNameText.text = item.name
      binding.contactImage.setImageBytes(item.image)

      // Reports the index captured at bind time.
      view.setOnClickListener { listener(position) }
    }
  }

}
