// Stand-in for androidx.databinding:databinding-runtime (DataBindingUtil), not served by the registry; only the members the app calls.
package androidx.databinding;

public class DataBindingUtil {
    /** No default component is ever set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}
