package app.db

import android.content.Context
import im.cryptogram.messenger.data.db.DatabaseHelper

/** The app's one database: opened by App.onCreate, closed when the app terminates. */
object DatabaseProvider {
    /**
     * Unset until init runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var helper: DatabaseHelper
        private set

    fun init(context: Context) {
        helper = DatabaseHelper(context)
    }

    fun getDatabase(): DatabaseHelper = helper

    fun close() {
        helper.close()
    }
}
