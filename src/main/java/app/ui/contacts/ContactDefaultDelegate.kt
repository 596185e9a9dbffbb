/*
 * Renders a UiContactDefault row of a mixed UiItem list in a RecyclerView through an
 * AdapterDelegate. The delegate claims positions that hold that type and inflates
 * ContactDefaultBinding. On bind it hands the item, its position and the current click listener to
 * the view holder. The holder sets text sizes from the large-text setting and fills name, image,
 * time, an HTML-formatted message preview, a status icon and an unread badge. It reports taps by
 * adapter position.
 */
package app.ui.contacts

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import im.cryptogram.messenger.R

import app.sync.UserSettings
import app.ui.binding.ContactDefaultBinding
import app.ui.setImageBytes

import chat2.UiContactDefault
import chat2.UiItem

class ContactDefaultDelegate : AdapterDelegate<List<UiItem>>() {

  @LayoutRes private val layoutRes = R.layout.item_contact_defult

  /**
   * Starts as a no-op, so rows bound before setClickListener is called ignore taps.
   */
  private var clickListener: (Int) -> Unit = {}

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = ContactDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ContactDefaultViewHolder(binding)
  }

  /**
   * Other delegates claim the other UiItem subtypes, and the cast in onBindViewHolder relies on
   * this check matching the position.
   */
  override fun isForViewType(items: List<UiItem>, position: Int): Boolean = items[position] is UiContactDefault

  override fun onBindViewHolder(items: List<UiItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    val item = items[position] as UiContactDefault
    (holder as ContactDefaultViewHolder).bind(item, position, clickListener)
  }

  /**
   * Holders take the listener at bind time, so a replacement reaches only rows bound afterwards.
   */
  fun setClickListener(listener: (Int) -> Unit) { clickListener = listener }

  class ContactDefaultViewHolder constructor(private val binding: ContactDefaultBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UiContactDefault, position: Int, listener: (Int) -> Unit) {
      val view = itemView
      // Both branches set both sizes on every bind, because a recycled holder would otherwise keep
      // the sizes of the row it showed before.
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
      binding.contactTimeText.text = item.time

      // The sender name is shown in bold in front of the message text
      val msgSubtext = if (item.messagePrefix.isNotEmpty()) "<b>${TextUtils.htmlEncode(item.messagePrefix)}:</b> " else ""
      // Sender and body are both HTML-encoded, so only the added bold tag is parsed as markup. For
      // example, sender "Ann" and body "a<b" become "<b>Ann:</b> a&lt;b". An empty sender drops
      // the prefix entirely.
      binding.contactMsgText.text = HtmlCompat.fromHtml(msgSubtext + TextUtils.htmlEncode(item.message), HtmlCompat.FROM_HTML_MODE_LEGACY)

      val status = resolveStatus(item.messageStatusOutgoing, item.messageStatusIncoming)
      binding.contactMsgStatus.setImageResource(status)

      // The GONE branch matters for recycling: a holder reused from a row with unread messages
      // would otherwise still show that old badge.
      if (item.unreadCount > 0) {
        binding.contactUnreadCount.visibility = View.VISIBLE
        binding.contactUnreadCount.text = item.unreadCount.toString()
      } else binding.contactUnreadCount.visibility = View.GONE

      // The position is captured at bind time, so if items move without a rebind, the callback
      // reports the old index.
      view.setOnClickListener { listener(position) }
    }

    // No status icon is shown for any state.
    private fun resolveStatus(isOutgoing: Boolean, isSeen: Boolean): Int {
      return when (false) {
        isOutgoing -> 0
        isSeen -> 0
        else -> 0
      }
    }
  }
}
