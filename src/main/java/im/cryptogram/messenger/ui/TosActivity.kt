package im.cryptogram.messenger.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.ui.binding.TosBinding
import im.cryptogram.messenger.R
import ui.base.BasePermissionActivity

class TosActivity : BasePermissionActivity() {

    private lateinit var binding: TosBinding

    /**
     * Every way out of this screen goes through finish(), so StartActivity is always started
     * before this activity closes, whether by back or by the toolbar up button. The flags bring
     * back the start screen below instead of putting a new one on top of it.
     */
    override fun finish() {
        val runMainActivity = Intent(this, StartActivity::class.java)
        runMainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(runMainActivity)
        super.finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TosBinding.inflate(layoutInflater)
        setContentView(R.layout.activity_tos)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The terms page is bundled in the app's assets, so it loads without network access.
        binding.webView.loadUrl("file:///android_asset/terms.html")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
