/*
 * Renders a UiContactSearch result of a mixed UiItem list as an AdapterDelegate that reuses the
 * default contact binding. It claims positions that hold that type and inflates
 * ContactDefaultBinding. It passes the item, its position and the current click listener to its
 * own holder. The holder applies the large-text sizes and shows the name, image and the item's
 * displayName in the message line. It then hides the time, status and unread views and reports
 * taps by position.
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
import app.ui.binding.ContactDefaultBinding
import app.ui.setImageBytes

import chat2.UiContactSearch
import chat2.UiItem

class ContactSearchDelegate : AdapterDelegate<List<UiItem>>() {

  @LayoutRes private val layoutRes = R.layout.item_contact_defult

  /**
   * No-op until setClickListener is called, and each holder keeps the listener from its last bind.
   */
  private var clickListener: (Int) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    // onBindViewHolder casts to ContactSearchViewHolder, so this delegate creates its own holder
    // type even though the binding matches the default row.
    val binding = ContactDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ContactSearchViewHolder(binding)
  }

  /**
   * Only UiContactSearch items match, which keeps the cast in onBindViewHolder in line with this
   * delegate's holders.
   */
  override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is UiContactSearch

  override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val item = items[position] as UiContactSearch
    (holder as ContactSearchViewHolder).bind(item, position, clickListener)
  }

  fun setClickListener(listener: (Int) -> Unit) { clickListener = listener }

  class ContactSearchViewHolder constructor(private val binding: ContactDefaultBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UiContactSearch, position: Int, listener: (Int) -> Unit) {
      val view = itemView
      // Set on each bind, so a recycled holder matches the current large-text setting.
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
      // The secondary line shows displayName where the default row shows the last message.
      binding.contactMsgText.text = item.displayName

      // Search results reuse the default contact layout without time, status and unread count
      binding.contactTimeText.visibility = View.GONE
      binding.contactMsgStatus.visibility = View.GONE
      binding.contactUnreadCount.visibility = View.GONE

      // Taps report the adapter position captured during this bind.
      view.setOnClickListener { listener(position) }
    }
  }

}
