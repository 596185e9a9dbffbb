/*
 * Runs a one-to-one chat screen. It builds a ContactChatPresenter for the contact id in the
 * launching intent, and the presenter drives the screen back through the ChatView methods, which
 * fill, update and remove rows in a MessageAdapter. History arrives in pages that are put in front
 * of the list. The next page is requested when the first row scrolls into view, and the
 * loadingMore flag blocks repeat requests until showMessages clears it. When scrolling stops, on
 * layout changes, on resume and on new messages, the visible rows are scanned and eligible
 * messages are reported to the presenter as read. Input-bar buttons, picker results and row taps
 * become presenter send calls, attachment downloads or uploads, or other screens.
 */
package im.cryptogram.messenger.ui.chat

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import ui.base.BasePresenterActivity
import ui.base.PresenterFactory
import chat.ChatView
import chat.ContactChatPresenter
import chat.MessageAdapter
import app.core.AttachmentManager
import app.core.MessageManager
import app.ui.binding.ChatBinding
import app.ui.dialog.ConfirmDialog
import files.FileUtils
import im.cryptogram.messenger.R
import im.cryptogram.messenger.ui.location.LocationActivity
import im.cryptogram.messenger.ui.media.MediaActivity
import im.cryptogram.messenger.ui.picker.PickerActivity
import im.cryptogram.messenger.ui.profile.ProfileActivity
import java.io.File
import chat2.UiItem
import chat2.UiMessage
import permissions.PermissionHelper
import picker.PickerOptions
import app.sync.MessageSyncRouter
import timber.log.Timber
import app.ui.MediaPickerHelper
import app.ui.setImageBytes

class ChatActivity : BasePresenterActivity<ChatPresenter, ChatView>(), ChatView {

    /**
     * Set in onCreate, so every view access in the ChatView methods assumes onCreate has already
     * run.
     */
    private lateinit var binding: ChatBinding
    /**
     * Created once in onCreate. appendMessage reuses it by setting a new target position before
     * each scroll.
     */
    private lateinit var smoothScroller: RecyclerView.SmoothScroller
    /**
     * Null until onCreate. onActivityResult forwards every result to it, whatever the request
     * code.
     */
    private var mediaPicker: MediaPickerHelper? = null
    /**
     * Set when onScrolled requests another history page and cleared at the end of showMessages.
     * While it is set, onScrolled makes no further requests.
     */
    private var loadingMore = false

    /**
     * Holds UiItem rows of several kinds, so every lookup below matches only UiMessage entries, by
     * id or mediaId, and skips the rest.
     */
    private val adapter: MessageAdapter = MessageAdapter()

    /**
     * Receives the result of the location screen opened from the location button. Only an OK
     * result is read.
     */
    private val locationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // getDouble on an existing Bundle returns a Double even when the key is absent, so lat
            // and lon are null only when the result intent or its extras are missing.
            val lat = it.data?.extras?.getDouble("lat")
            val lon = it.data?.extras?.getDouble("lon")
            if (lat != null && lon != null) {
                presenter?.sendLocation(lat, lon)
            } else {
                Timber.w("Failed to get location extra data from picker activity")
            }
        }
    }

    override fun setup() {
        val contactId: String = intent.getStringExtra("contactId") ?: ""
        PermissionHelper.requestPermissions(this, arrayOf(contactId))
    }

    /**
     * Each call to create reads the contact id from the launching intent again and builds a
     * ContactChatPresenter for it. A missing extra becomes an empty id.
     */
    override fun createPresenterFactory(): PresenterFactory<ChatPresenter> {
        return object : PresenterFactory<ChatPresenter> {
            override fun create(): ContactChatPresenter {
                val contactId: String = intent.getStringExtra("contactId") ?: ""
                return ContactChatPresenter(contactId)
            }
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPresenterLoaded() {
        // The presenter is asked for the first page only while the list is still empty.
        if (adapter.isEmpty) {
            presenter?.loadNextPage()
        }
    }

    /**
     * Finds the first message row with the given mediaId and redraws only that row. An unknown id
     * is ignored, and a null caption is stored as an empty string.
     */
    override fun updateMediaProgress(mediaId: String, progress: Int, caption: String?) {
        val position = adapter.items.indexOfFirst {
            when (it) {
                is UiMessage -> it.mediaId == mediaId
                else -> false
            }
        }
        if (position != -1) {
            val msg = adapter.itemAt(position)
            if (msg is UiMessage) {
                msg.progress = progress
                msg.caption = caption ?: ""
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun showContactHeader(
        name: String,
        lastSeen: String,
        avatar: ByteArray
    ) {
        binding.supportToolbar.usernameText.text = name
        // Goes through setLastSeen so the same status view is written as for later status changes.
        setLastSeen(lastSeen)
        binding.supportToolbar.avatarImage.setImageBytes(
            avatar,
            R.drawable.pic_dlg_guy_fawkes
        )
    }

    override fun showMessages(items: List<UiItem>) {
        // loadMore is true only for a non-empty first page arriving into an empty list.
        // loadingNext is true only for a non-empty page arriving into a non-empty list. An empty
        // page sets neither flag and only clears loadingMore.
        var loadMore = false
        if (adapter.isEmpty && items.isNotEmpty()) {
            loadMore = true
        }
        // Computed before prependPage, because the adapter's isEmpty may change once the page is
        // added.
        val loadingNext = !adapter.isEmpty && items.isNotEmpty()
        adapter.prependPage(items)
        // prependPage puts the page in front of the items shown, so the page is reported as
        // inserted at position 0.
        adapter.notifyItemRangeInserted(0, items.size)
        if (loadMore) {
            // First page: jump to the newest row, at the last index, hide the typing indicator and
            // report the rows now visible.
            binding.messageList.scrollToPosition(adapter.itemCount - 1)
            binding.supportToolbar.typingIndicator.visibility = View.GONE
            markVisibleMessagesRead()
        } else if (loadingNext) {
            // Older page: the row that was on top before the insert now sits at index items.size.
            // For example, prepending 20 rows moves the old first row from 0 to 20. Scrolling
            // there with a 10 dp offset (30 px at density 3) keeps the reader where they were
            // instead of jumping to the top of the new page.
            val pos = items.size
            val layoutManager = (binding.messageList.layoutManager as LinearLayoutManager)
            layoutManager.scrollToPositionWithOffset(pos,
                (Resources.getSystem().displayMetrics.density * 10).toInt()
            )
        }
        // Cleared for every page, including an empty one, so a later scroll can trigger a new
        // request.
        loadingMore = false
    }

    override fun setLoading(visible: Boolean) {
    }

    /**
     * Copies only the status from the given message onto the row with the same id, then redraws
     * that row.
     */
    override fun updateMessageStatus(message: UiMessage) {
        val pos = adapter.items.indexOfFirst {
            when (it) {
                is UiMessage -> it.id == message.id
                else -> false
            }
        }
        val msg = adapter.itemAt(pos)
        if (msg is UiMessage) {
            msg.status = message.status
            adapter.notifyItemChanged(pos)
        }
    }

    override fun setTyping(typing: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles PickerActivity results from the camera button. Each returned path is routed by
        // its extension: mp4 is sent as a video, jpg as an image, and anything else shows a toast.
        // Both send calls pass false as a second argument, unlike the mediaPicker handlers in
        // onCreate.
        if (resultCode == RESULT_OK && requestCode == PickerActivity.REQUEST_CODE) {
            // The cast throws if the extra is missing, so a picker result is expected to
            // always carry the list.
            val pickedMediaList = data?.getStringArrayListExtra(PickerActivity.PICKED_MEDIA_LIST) as ArrayList<String>
            pickedMediaList.forEach {
                // The comparison is an exact, case-sensitive match on whatever getExtension
                // returns.
                val ext = FileUtils.getExtension(File(it))
                if (ext == "mp4") {
                    presenter?.sendVideo(Uri.fromFile(File(it)), false)
                } else if (ext == "jpg") {
                    presenter?.sendImage(it, false)
                } else {
                    Toast.makeText(this, R.string.err_media_not_supported, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        // Every result, including picker results already handled above, is also passed to
        // mediaPicker.
        mediaPicker?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.supportToolbar.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // The helper reports an event code with a file path. Code 1 is sent as an image and code 2
        // as a video from a file URI. Any other code is ignored.
        mediaPicker = MediaPickerHelper(this).apply {
            onSuccessHandler = { event, path ->
                when (event) {
                    1 -> {
                        presenter?.sendImage(path)
                    }
                    2 -> {
                        presenter?.sendVideo(Uri.fromFile(File(path)))
                    }
                }
            }
            onErrorHandler = {
                Toast.makeText(this@ChatActivity, R.string.err_unknown, Toast.LENGTH_SHORT).show()
            }
        }

        binding.messageList.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // stackFromEnd lays the rows out from the bottom, so a list shorter than the screen sits
        // at the bottom edge and the newest row stays next to the input.
        linearLayoutManager.stackFromEnd = true
        binding.messageList.layoutManager = linearLayoutManager
        // SNAP_TO_START aligns the target row with the list's top edge where the content allows.
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        binding.messageList.setHasFixedSize(true)
        binding.messageList.addOnScrollListener (object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only runs once scrolling has fully stopped and the list is not empty,
                // so intermediate frames during a fling are not processed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.isEmpty) {
                    markVisibleMessagesRead()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!loadingMore) {
                    val layoutManager = binding.messageList.layoutManager as LinearLayoutManager
                    val childCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    // The childCount <= totalItemCount check always holds, so the trigger depends
                    // only on more messages remaining and the first item being visible. loadingMore
                    // stops the trigger repeating until showMessages resets it.
                    if (presenter?.hasMoreMessages() == true && (childCount <= totalItemCount) && (firstVisibleItemPosition == 0)) {
                        loadingMore = true
                        presenter?.loadNextPage()
                    }
                }
            }
        })
        // Layout changes, such as inserts or a resize, can reveal rows without any scroll. Visible
        // messages are therefore also marked here whenever the list is idle.
        binding.messageList.addOnLayoutChangeListener { _, _,_,_,_,_,_,_,_ ->
            if (binding.messageList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                markVisibleMessagesRead()
            }
        }

        // The adapter passes the pressed row's position, which getItem turns into the message. The
        // dialog's item index picks the action: 0 copies the message text and 1 asks the presenter
        // to delete the message.
        adapter.setOnItemLongClick {
            AlertDialog.Builder(this)
                .setCancelable(true)
                .setItems(R.array.chat_message_popup) { dialog, position ->
                    val msg = adapter.getItem(it) as UiMessage
                    when (position) {
                        0 -> copyToClipboard(msg.text)
                        1 -> presenter?.deleteMessage(msg)
                    }
                    dialog.dismiss()
                }
                .show()
            true
        }

        // Opens the message's url with ACTION_VIEW. An empty url does nothing.
        adapter.setOnLinkClick {
            val msg = adapter.getItem(it) as UiMessage
            if (msg.url.isNotEmpty()) {
                val webpage = Uri.parse(msg.url)
                val intent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(intent)
            }
        }

        adapter.setOnMediaClick {
            val msg = adapter.getItem(it) as UiMessage
            // Items with media status 255 open a viewer. Media type 3 goes to the location screen, and
            // every other media type goes to the media screen.
            if (msg.mediaStatus == 255) {
                when (msg.type) {
                    3 -> {
                        val intent = Intent(this@ChatActivity, LocationActivity::class.java)
                        intent.putExtra("location", msg.data)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@ChatActivity, MediaActivity::class.java)
                        intent.putExtra("path", msg.data)
                        intent.putExtra("mediaId", msg.mediaId)
                        intent.putExtra("mediaType", msg.type)
                        intent.putExtra("contactId", this@ChatActivity.intent.getStringExtra("contactId"))
                        startActivity(intent)
                    }
                }

            } else if (msg.mediaStatus != 1) {
                // For any status other than 255 and 1, the stored message and its attachment are
                // looked up, and text attachments are skipped. Incoming attachments are downloaded
                // and then pushed to messageSaved. Others are uploaded and then sent. Each
                // subscription is added to disposables, and errors are only logged.
                val message = MessageManager.findMessage(msg.id)
                val attachment = message?.attachment
                if (message != null && attachment != null && !attachment.isTextType) {
                    if (attachment.isIncoming) {
                        AttachmentManager.downloadAttachmentMedia(attachment, message.contact!!.id)
                            .subscribe(
                                { MessageSyncRouter.EventBus.messageSaved.onNext(message) },
                                { Timber.e(it) }
                            )
                            .apply { disposables.add(this) }
                        // Returning here keeps an incoming attachment from also going through the
                        // upload path below.
                        return@setOnMediaClick
                    }
                    AttachmentManager.uploadAttachment(attachment)
                        .subscribe(
                            { MessageManager.sendMessage(message) },
                            {
                                Timber.e(it)
                            }
                        )
                        .apply {
                            disposables.add(this)
                        }
                }
            }
        }

        binding.sendButton.setOnClickListener{
            // The input is cleared right after its text is handed to the presenter, whether or not
            // that text is empty.
            presenter?.sendText(binding.messageInput.text.toString())
            binding.messageInput.setText(null)
        }

        binding.inputBar.onBtnPhoto = {
            mediaPicker?.openPicker()
        }

        // Without location permission, the tap requests it instead of opening the location screen.
        // The picked point comes back through locationLauncher.
        binding.inputBar.onBtnLocation = {
            if (!hasLocationPermission()) requestLocationPermissions()
            else locationLauncher.launch(Intent(this, LocationActivity::class.java))
        }

        // On devices without a camera, the camera button is disabled instead of getting a handler.
        if (hasCamera) {
            binding.inputBar.onBtnCamera = {
                if (!hasPermission(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_PERMISSION_CAMERA
                    )
                } else {
                    // Starts PickerActivity with mode 1 and at most 30 items, pointed at the
                    // contact's attachment directory. With no contact id, the directory stays
                    // null. The picked paths return through onActivityResult.
                    PickerOptions.create().apply {
                        mode = 1
                        maxCount = 30
                        directory = intent.getStringExtra("contactId")
                            ?.let { AttachmentManager.attachmentDirectory(it) }
                    }.also {
                        PickerActivity.start(this, it)
                    }
                }
            }
        } else {
            binding.inputBar.disableCamera()
        }

        binding.supportToolbar.statusLayout.setOnClickListener {
            Intent(this, ProfileActivity::class.java).apply {
                // When there is no presenter yet, the extra is null.
                putExtra("profile", presenter?.getContactProfile())
                startActivity(this)
            }
        }

        binding.messageInput.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only edits that begin at index 0 and add characters call sendTyping. For
                // example, typing the first letter into an empty box triggers it, but typing "b"
                // after "a" does not, because that edit starts at 1.
                if (start == 0 && count > 0) {
                    presenter?.sendTyping()
                }
            }
        })

        // Focus and click both call inputBar.close, because a click on a field that already has
        // focus does not change focus.
        binding.messageInput.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding.inputBar.close()
            }
        }
        binding.messageInput.setOnClickListener {
            binding.inputBar.close()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_chat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes the activity. The three chat actions only open confirmation
        // dialogs, and the presenter is called from each dialog's result callback.
        return when(item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_chat_block -> {
                showBlockDialog()
                true
            }
            R.id.action_chat_clear -> {
                showClearDialog()
                true
            }
            R.id.action_chat_remove -> {
                showRemoveDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The presenter is stopped while the screen is in the background and started again in
        // onResume.
        presenter?.stop()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
        // Reports the rows already on screen once the activity is resumed. Before that,
        // markVisibleMessagesRead returns early.
        markVisibleMessagesRead()
    }

    /**
     * Swaps the new item into the row with the same id. An id that is not in the list is added
     * through appendMessage, which also scrolls and marks messages read.
     */
    override fun replaceMessage(item: UiMessage) {
        val pos = adapter.items.indexOfFirst {
            when (it) {
                is UiMessage -> it.id == item.id
                else -> false
            }
        }
        if (pos != -1) {
            adapter.replace(pos, item)
            adapter.notifyItemChanged(pos)
        } else {
            appendMessage(item)
        }
    }

    override fun setLastSeen(lastSeen: String) {
        binding.supportToolbar.statusText.text = lastSeen
    }

    override fun showContactTyping() {
        // The status text stays "online" until setLastSeen changes it. Each call posts its own
        // 4000 ms hide, so calls at 0 ms and 3000 ms hide the indicator at 4000 ms, shortly after
        // the second call.
        binding.supportToolbar.statusText.text = getString(R.string.common_online)
        binding.supportToolbar.typingIndicator.visibility = View.VISIBLE
        binding.supportToolbar.typingIndicator.postDelayed({
            binding.supportToolbar.typingIndicator.visibility = View.GONE
        }, 4000)
    }

    override fun appendMessage(item: UiMessage) {
        val linearLayoutManager = (binding.messageList.layoutManager as LinearLayoutManager)
        // Scroll to the new message if it is outgoing or the list was already at the end
        val newMessage =
            item.direction == 1 ||
                    linearLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1
        // The end-of-list check above uses the count before this add. With 10 rows, it asks
        // whether row 9 is fully visible.
        adapter.add(item)
        // The position is looked up after add, so the notification matches wherever add placed the
        // item.
        adapter.notifyItemInserted(adapter.items.indexOf(item))
        if (newMessage) {
            // Targets the last index, which holds the newest row after the add.
            smoothScroller.targetPosition = adapter.itemCount - 1
            linearLayoutManager.startSmoothScroll(smoothScroller)
        }
        binding.supportToolbar.typingIndicator.visibility = View.GONE
        markVisibleMessagesRead()
    }

    private fun showBlockDialog() {
        val title = getString(R.string.chat_menu_block)
        // Falls back to a fixed English phrase when there is no presenter or profile. The block
        // only happens if the dialog's result callback fires.
        val username = presenter?.getContactProfile()?.name ?: "this contact"
        val message = getString(R.string.chat_dialog_block_description, username)
        val dialog = ConfirmDialog.newInstance(title, message)
        dialog.setResultCallback {
            presenter?.blockContact()
        }
        dialog.show(supportFragmentManager, "confirmBlockDialog")
    }

    private fun showClearDialog() {
        // History is cleared only from the confirm callback, never on dismiss.
        val dialog = ConfirmDialog.newInstanceFromResources(this, R.string.chat_dialog_clear_title, R.string.common_warning_undone)
        dialog.setResultCallback {
            presenter?.clearHistory()
        }
        dialog.show(supportFragmentManager, "confirmClearDialog")
    }

    private fun showRemoveDialog() {
        // Uses the same name fallback as showBlockDialog, and the contact is removed only from the
        // confirm callback.
        val username = presenter?.getContactProfile()?.name ?: "this contact"
        val title = getString(R.string.chat_dialog_remove_title, username)
        val message = getString(R.string.common_warning_undone)
        val dialog = ConfirmDialog.newInstance(title, message)
        dialog.setResultCallback {
            presenter?.removeContact()
        }
        dialog.show(supportFragmentManager, "confirmRemoveDialog")
    }

    override fun removeMessage(item: UiMessage) {
        val pos = adapter.items.indexOfFirst {
            when (it) {
                is UiMessage -> it.id == item.id
                else -> false
            }
        }
        // Unknown ids leave the list unchanged.
        if (pos > -1) {
            adapter.removeAt(pos)
            adapter.notifyItemRemoved(pos)
        }
    }

    /**
     * Collects message rows from the first to the last visible position, inclusive. Each one with
     * direction 0 and status below 3 is reported to the presenter. With rows 5 to 12 visible,
     * eight rows are checked.
     */
    private fun markVisibleMessagesRead() {
        // Nothing is reported while the activity is not resumed. Calls from the listeners,
        // showMessages and appendMessage therefore have no effect in the background.
        if (!isResumed) return
        val linearLayoutManager =
            (binding.messageList.layoutManager as LinearLayoutManager)
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no row is laid out, which
        // ends the scan before any lookup.
        if (firstVisibleItemPosition < 0 || (lastVisibleItemPosition - firstVisibleItemPosition) < 0) return
        val uiMessages = mutableListOf<UiMessage>()
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val item = adapter.getItem(i)
            if (item is UiMessage) uiMessages.add(item)
        }
        uiMessages.filter {
            it.direction == 0 && it.status < 3
        }.forEach {
            presenter?.markRead(it.id)
        }
    }

    private fun copyToClipboard(str: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds the text as plain text with an empty label and replaces the current
        // primary clip.
        val clip = ClipData.newPlainText("", str)
        clipboard.setPrimaryClip(clip)
    }

}
