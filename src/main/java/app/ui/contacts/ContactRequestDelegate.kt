/*
 * Renders a UiContactRequest row of a mixed UiItem list as an AdapterDelegate. It claims positions
 * that hold that type and inflates ContactRequestBinding. It passes the item, its position and the
 * current click listener to the holder. The holder applies the large-text sizes and fills the
 * name, image and message as plain text. It shows the request label and icon only for incoming
 * requests, and reports taps by position.
 */
package app.ui.contacts

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import im.cryptogram.messenger.R

import app.sync.UserSettings
import app.ui.binding.ContactRequestBinding
import app.ui.setImageBytes

import chat2.UiContactRequest
import chat2.UiItem

class ContactRequestDelegate : AdapterDelegate<List<UiItem>>() {

  @LayoutRes private val layoutRes = R.layout.item_contact_request

  /**
   * Empty until setClickListener runs, and a replacement reaches only rows bound afterwards.
   */
  private var clickListener: (Int) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = ContactRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ContactRequestViewHolder(binding)
  }

  override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is UiContactRequest

  override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val item = items[position] as UiContactRequest
    (holder as ContactRequestViewHolder).bind(item, position, clickListener)
  }

  fun setClickListener(listener: (Int) -> Unit) { clickListener = listener }

  class ContactRequestViewHolder constructor(private val binding: ContactRequestBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UiContactRequest, position: Int, listener: (Int) -> Unit) {
      val view = itemView
      // Sizes are reapplied on every bind, so a recycled holder follows the current setting.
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

      binding.contactNameText.text = item.name
      binding.contactImage.setImageBytes(item.image)
      // Unlike the default row, the message is set as it is, with no HTML handling.
      binding.contactMsgText.text = item.message
      // Both views are set on every bind, so a holder reused from an incoming request hides them
      // again for an outgoing one.
      binding.requestLabel.visibility = if (item.isIncoming) View.VISIBLE else View.GONE
      binding.requestIcon.visibility = if (item.isIncoming) View.VISIBLE else View.GONE

      // The callback gets the position captured during this bind.
      view.setOnClickListener { listener(position) }
    }
  }
}
