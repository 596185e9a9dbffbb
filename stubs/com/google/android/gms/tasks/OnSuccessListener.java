// Stand-in for Google Play services' OnSuccessListener, because Play services (a device service) is not served here.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
