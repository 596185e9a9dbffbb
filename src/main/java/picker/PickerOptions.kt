package picker

import java.io.Serializable

/**
 * What PickerActivity offers: mode 1 is the camera; at most maxCount items, saved in directory
 * (the app's cache folder when null).
 */
class PickerOptions private constructor() : Serializable {
    /**
     * Only mode 1, the camera, is defined here.
     */
    var mode: Int = 1
    /**
     * PickerActivity stops taking photos once this many are saved.
     */
    var maxCount: Int = 1
    var directory: String? = null

    companion object {
        /**
         * The constructor is private; instances come only from create().
         */
        fun create() = PickerOptions()
    }
}
