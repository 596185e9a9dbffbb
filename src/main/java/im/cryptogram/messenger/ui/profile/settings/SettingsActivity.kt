package im.cryptogram.messenger.ui.profile.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.sync.DarkMode
import im.cryptogram.messenger.App
import app.ui.binding.SettingsBinding
import im.cryptogram.messenger.R
import ui.base.BasePermissionActivity

/**
 * The settings the app reads (push, large text, dark mode, vanishing messages, media download),
 * kept by the preference screen in the default preferences that UserSettings reads.
 */
class SettingsActivity : BasePermissionActivity() {

    private lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.settings_title)
        // Only on the first creation; after a recreation the fragment manager restores the
        // fragment, and adding it again would stack two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_container, SettingsFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Values are kept in the default shared preferences under the keys from the settings
            // XML.
            setPreferencesFromResource(R.xml.settings, rootKey)
            // Dark mode applies at once, as App applies the stored value at start.
            findPreference<Preference>("dark_mode")!!.setOnPreferenceChangeListener { _, value ->
                App.setNightMode(DarkMode.valueOf(value as String))
                // Returning true lets the preference store the new value.
                true
            }
        }
    }
}
