// Stand-in for the kbeanie multipicker's PickerCallback, because no multipicker version is served here.
package com.kbeanie.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
