// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), not served by the registry; only the members the app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
