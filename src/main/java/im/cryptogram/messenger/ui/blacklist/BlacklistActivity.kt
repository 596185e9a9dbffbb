/*
 * Shows the blocked contacts in a list and lets the user unblock one after confirming. The
 * presenter comes from the factory and, once loaded, is asked for the contacts. It answers through
 * showContacts, which replaces the list's whole content. Tapping a row opens a confirm dialog
 * whose callback asks the presenter to unlock that contact by its id.
 */
package im.cryptogram.messenger.ui.blacklist

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.DividerDecoration
import app.ui.binding.BlacklistBinding
import app.ui.dialog.ConfirmDialog
import blacklist.BlacklistAdapter
import blacklist.BlacklistPresenter
import blacklist.BlacklistPresenterImpl
import blacklist.BlacklistView
import im.cryptogram.messenger.R
import chat2.UiContact
import chat2.UiContactBlocked
import ui.base.BasePresenterActivity
import ui.base.PresenterFactory

class BlacklistActivity : BasePresenterActivity<BlacklistPresenter, BlacklistView>(), BlacklistView {

    private lateinit var binding: BlacklistBinding

    /**
     * Lazy, so the one adapter attached to the list in onCreate is the same one that showContacts
     * later fills.
     */
    private val adapter by lazy { BlacklistAdapter() }

    override fun createPresenterFactory(): PresenterFactory<BlacklistPresenter> =
        object : PresenterFactory<BlacklistPresenter> {
            override fun create() = BlacklistPresenterImpl()
        }

    override fun onPresenterLoaded() {
        presenter?.loadContacts()
    }

    override fun showContacts(contacts: List<UiContact>) {
        // Clearing first makes each call replace the list instead of adding to it, so a reload
        // shows no duplicate rows.
        adapter.clear()
        adapter.addAll(contacts)
        adapter.notifyDataSetChanged()
    }

    private fun showUnlockDialog(contact: UiContact) {
        val title = getString(R.string.blacklist_dialog_unlock_title)
        val description = getString(R.string.blacklist_dialog_unlock_description, contact.name)
        val dialog = ConfirmDialog.newInstance(title, description)
        // The presenter is read when the user confirms, not when the dialog opens; if it is null
        // at that moment, confirming does nothing.
        dialog.setResultCallback { presenter?.unlockContact(contact.id) }
        dialog.show(supportFragmentManager, "confirmUnlockDialog")
    }

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BlacklistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.apply {
            adapter = this@BlacklistActivity.adapter
            layoutManager = LinearLayoutManager(this@BlacklistActivity)
            addItemDecoration(DividerDecoration(this@BlacklistActivity))
            setHasFixedSize(true)
        }
        // The listener gets only a row position, so the contact is looked up in the adapter at tap
        // time.
        adapter.setOnItemClickListener { position ->
            val item = adapter.getItem(position)
            showUnlockDialog(item as UiContactBlocked)
        }
    }

    //endregion

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up button closes this screen like back does.
            android.R.id.home -> {
                finish()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
