// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), not served by the registry; the app's layouts bind no adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
