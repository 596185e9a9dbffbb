/*
 * Shows the user's contacts in a pull-to-refresh list and a separate search-results list, and
 * setSearchMode switches between the two. A tap routes by item kind: incoming requests and removed
 * contacts open an accept dialog, outgoing requests show a waiting notice, accepted contacts open
 * a chat, and search hits open an add dialog. User actions go to a ContactListPresenter built by
 * the factory. The presenter answers through the ContactListView overrides with contacts, search
 * results, online status and visibility changes. At creation the screen may ask for storage and
 * notification access, and on each resume it may request a new FCM token.
 */
package im.cryptogram.messenger.ui.contacts

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import ui.base.BasePresenterActivity
import ui.base.PresenterFactory

import app.ui.binding.ContactListBinding

import chatlist.ContactAdapter
import chatlist.ContactListView
import chatlist.ContactsPresenter
import chatlist.SearchAdapter

import app.core.ProfileManager

import app.ui.dialog.ContactRequestDialog
import app.ui.dialog.UsernameDialog

import im.cryptogram.messenger.R
import im.cryptogram.messenger.fcm.FCMMessagingService
import im.cryptogram.messenger.ui.QRScannerActivity
import im.cryptogram.messenger.ui.chat.ChatActivity
import im.cryptogram.messenger.ui.profile.ProfileActivity

import chat2.UiContact
import chat2.UiContactDefault
import chat2.UiContactRemoved
import chat2.UiContactRequest
import chat2.UiContactSearch
import chat2.UiItem

import permissions.PermissionHelper

import app.sync.UserSettings

import timber.log.Timber

import app.ui.DividerDecoration
import app.ui.hide
import app.ui.show

import app.websocket.WebSocketManager

/**
 * The activity is its own ContactListView, so the presenter drives the override methods below.
 */
class ContactListActivity : BasePresenterActivity<ContactListPresenter, ContactListView>(), ContactListView {

    private lateinit var binding: ContactListBinding

    private val toolbarOfflineLabelId by lazy { R.id.toolbar_offline_label }
    private val contactAdapter by lazy { ContactAdapter() }
    private val searchAdapter by lazy { SearchAdapter() }

    /**
     * Disconnects the socket and clears the permission helper before the default back handling
     * runs.
     */
    override fun onBackPressed() {
        WebSocketManager.disconnect()
        PermissionHelper.set(null)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.supportToolbar.profileButton.setOnClickListener {
            val intent = Intent(this, ProfileActivity::class.java)
            startActivity(intent)
        }

        binding.supportToolbar.qrButton.setOnClickListener {
            val intent = Intent(this, QRScannerActivity::class.java)
            startActivity(intent)
        }
        // The QR scanner button is usable only when hasCamera is true.
        binding.supportToolbar.qrButton.isEnabled = hasCamera

        binding.contactsList.adapter = contactAdapter
        binding.contactsList.layoutManager = LinearLayoutManager(this)
        binding.contactsList.addItemDecoration(DividerDecoration(this))
        binding.contactsList.setHasFixedSize(true)
        // The cast assumes this listener fires only for request rows; any other item type here
        // would throw a ClassCastException.
        contactAdapter.setOnRequestContactClickListener { position ->
            val contact = contactAdapter.getItem(position) as UiContactRequest
            if (contact.isIncoming) {
                showRequestDialog(contact)
            } else {
                showCannotChatDialog()
            }
        }
        // Removed contacts go through the same request dialog, so confirming it accepts the
        // contact again.
        contactAdapter.setOnRemovedContactClickListener { position ->
            val contact = contactAdapter.getItem(position) as UiContactRemoved
            showRequestDialog(contact)
        }
        contactAdapter.setOnDefaultContactClickListener { position ->
            val contact = contactAdapter.getItem(position) as UiContactDefault
            openChat(contact)
        }
        // Pull-to-refresh passes refresh = true, while the first load in onPresenterLoaded uses
        // the default false.
        binding.contactsListRefresh.setOnRefreshListener {
            presenter?.loadContactList(true)
        }

        binding.contactsListSearch.adapter = searchAdapter
        binding.contactsListSearch.layoutManager = LinearLayoutManager(this)
        binding.contactsListSearch.addItemDecoration(DividerDecoration(this))
        binding.contactsListSearch.setHasFixedSize(true)
        // Confirming a search hit calls addContact, unlike showRequestDialog, which calls
        // acceptContact.
        searchAdapter.setOnItemClickListener { position ->
            val contact = searchAdapter.getItem(position) as UiContactSearch
            val dialog = ContactRequestDialog.newInstance(contact.id, contact.name, contact.image)
            dialog.setResultCallback {
                presenter?.addContact(contact.id)
            }
            dialog.show(supportFragmentManager, "contact")
        }
        // Reacts only to the Enter key-down event. A query of 4 characters such as "abcd" shows a
        // toast and leaves the event unconsumed, while "abcde" runs the search, hides the keyboard
        // and consumes the key.
        binding.searchInput.setOnKeyListener { _, keyCode: Int, event: KeyEvent? ->
            if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (binding.searchInput.text.length >= 5) {
                    presenter?.searchContacts(binding.searchInput.text.toString())
                    dismissKeyboard(binding.searchInput)
                    return@setOnKeyListener true
                } else {
                    Toast.makeText(this, R.string.err_search, Toast.LENGTH_SHORT).show()
                }
            }
            return@setOnKeyListener false
        }
        binding.contactSearchClear.setOnClickListener {
            setSearchMode(false)
        }
        binding.shareButton.setOnClickListener {
            shareApp()
        }

        // The first-run and notification checks run only for a logged-in user.
        if (UserSettings.isLoggedIn()) {
            checkNotificationPermission()
        }

        // Storage write access is requested under code 8001 only when it is not already held.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                8001
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a missing token is retried each time the screen returns to the
        // front.
        refreshFcmToken()
    }

    private fun onDialogClick(dialog: DialogInterface, which: Int) {
        // Do nothing
    }

    /**
     * Used both for incoming requests and for removed contacts, so in both cases a confirm ends in
     * acceptContact with that contact's id.
     */
    private fun showRequestDialog(contact: UiContact) {
        val dialog = ContactRequestDialog.newInstance(
            contact.id,
            contact.name,
            contact.image
        )
        dialog.setResultCallback {
            presenter?.acceptContact(contact.id)
        }
        dialog.show(supportFragmentManager, "requestDialog")
    }

    private fun showFirstRunDialog() {
        val dialog = UsernameDialog.newInstance()
        dialog.show(supportFragmentManager, "firstRunDialog")
    }

    private fun openChat(contact: UiContactDefault) {
        val intent = Intent(this, ChatActivity::class.java).apply {
            putExtra("contactId", contact.id)
        }
        startActivity(intent)
    }

    private fun showCannotChatDialog() {
        AlertDialog.Builder(this)
            .setTitle("You cannot chat with this contact yet")
            .setMessage("Please wait for accepting your request")
            .setPositiveButton(R.string.common_ok, this::onDialogClick)
            .show()
    }

    override fun updateOnlineStatus(online: Boolean) {
        Timber.d("online: $online")
        if (online) {
            binding.supportToolbar.offlineLabel.hide()
        } else {
            binding.supportToolbar.offlineLabel.show()
        }
    }

    fun shareApp() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.common_share_text))
            type = "text/*"
        }

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.contacts_empty_btn))
        startActivity(shareIntent)
    }

    override fun createPresenterFactory(): PresenterFactory<ContactListPresenter> {
        return object : PresenterFactory<ContactListPresenter> {
            override fun create(): ContactListPresenter {
                return ContactsPresenter()
            }
        }
    }

    /**
     * The first load waits until the presenter exists, because before that the presenter is null
     * and the call would be skipped.
     */
    override fun onPresenterLoaded() {
        presenter?.loadContactList()
    }

    override fun setSearchProgress(loading: Boolean) {
        if (loading) {
            binding.contactsSearchProgress.show()
        } else {
            binding.contactsSearchProgress.hide()
        }
    }

    /**
     * Nothing here empties the adapter first; clearContacts is the separate step that does that,
     * followed by a full redraw.
     */
    override fun showContacts(items: List<UiItem>) {
        contactAdapter.addItems(items)
        contactAdapter.notifyDataSetChanged()
    }

    /**
     * Shows or hides the empty view by the flag; either way it hides the list and stops any
     * running refresh spinner.
     */
    override fun showEmptyState(visible: Boolean) {
        if (visible) binding.contactsEmptyView.show() else binding.contactsEmptyView.hide()
        binding.contactsListRefresh.hide()
        binding.contactsListRefresh.isRefreshing = false
    }

    override fun clearContacts() {
        contactAdapter.clearItems()
        contactAdapter.notifyDataSetChanged()
    }

    override fun showContactList(visible: Boolean) {
        binding.contactsEmptyView.hide()
        binding.contactsListRefresh.show()
        binding.contactsListRefresh.isRefreshing = false
    }

    /**
     * Index 0 plus notifyItemInserted(0) lets the list animate the new row in at the top without a
     * full redraw.
     */
    fun insertContactAtTop(item: UiContact) {
        contactAdapter.addItemAt(0, item)
        contactAdapter.notifyItemInserted(0)
    }

    private fun refreshFcmToken() {
        // A token refresh is requested only when no token is stored and FCM is enabled in
        // settings.
        if (UserSettings.getFcmToken().isEmpty() && UserSettings.isFcmEnabled()) {
            FCMMessagingService.refreshToken()
        }
    }

    private fun checkNotificationPermission() {
        val profile = ProfileManager.getCachedProfile()
        // A null profile gives null here, not 0, so the username dialog appears only when a cached
        // profile has an empty username.
        if (profile?.username?.length == 0) {
            if (!UserSettings.isFirstRunDialogShown()) {
                showFirstRunDialog()
                UserSettings.setFirstRunDialogShown(true)
                // Returning here means no notification request is made on the launch that shows
                // the username dialog; it is asked on a later start.
                return
            }
        }
        // The notification request is made only on API 33 and later, and only if the user hasn't
        // denied it before. Once the permission is held, the denied flag is reset to false.
        if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !UserSettings.isNotificationPermissionDenied()
        ) {
            requestNotificationPermission()
        } else if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            UserSettings.setNotificationPermissionDenied(false)
        }
    }

    override fun updateContact(contact: UiContact, moveToTop: Boolean) {
        // Finds the first UiContact with the same id. For example, with a match at index 3 and
        // moveToTop true, the row is replaced at 3, then removed and reinserted at 0, and the old
        // rows 0 to 2 shift to 1 to 3. When there is no match, the contact is always inserted at
        // the top, whatever moveToTop says.
        val index = contactAdapter.items.indexOfFirst {
            it is UiContact && it.id == contact.id
        }
        if (index != -1) {
            contactAdapter.setItemAt(index, contact)
            contactAdapter.notifyItemChanged(index)
            if (moveToTop) {
                contactAdapter.removeItemAt(index)
                contactAdapter.addItemAt(0, contact)
                contactAdapter.notifyItemMoved(index, 0)
            }
        } else {
            insertContactAtTop(contact)
        }
    }

    override fun setSearchMode(searching: Boolean) {
        // Entering search mode swaps the refreshable contact list for the results list. Leaving it
        // reverses the swap and also clears the input, keyboard, focus and search spinner, so the
        // next search starts from an empty field.
        when (searching) {
            true -> {
                binding.contactsListSearch.show()
                binding.contactSearchClear.show()
                binding.contactsListRefresh.hide()
            }
            false -> {
                binding.contactsListSearch.hide()
                binding.contactSearchClear.hide()
                binding.contactsListRefresh.show()
                dismissKeyboard(binding.searchInput)
                binding.searchInput.text.clear()
                binding.searchInput.clearFocus()
                setSearchProgress(false)
            }
        }
    }

    override fun showSearchResults(results: List<UiContactSearch>) {
        // Each result set replaces the previous one entirely rather than merging with it.
        searchAdapter.clearItems()
        searchAdapter.addItems(results)
        searchAdapter.notifyDataSetChanged()
    }
}
