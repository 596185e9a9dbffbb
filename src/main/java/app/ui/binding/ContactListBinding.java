/*
 * Binds the activity_contact_list layout to typed fields: inflate builds the views, then bind
 * looks up nine required children by ID in a fixed order and throws on the first one that is
 * missing. Its fields are final and are set once in the private constructor, from that single
 * lookup pass. The toolbar view becomes an OfflineToolbarBinding, and the root must be a
 * LinearLayout because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.cryptogram.messenger.R;

/**
 * Holds the contact list screen: toolbar, search row, the contact and search lists and the empty view.
 */
public final class ContactListBinding implements ViewBinding {
  /**
   * This field is kept private and is exposed only through getRoot, whose return type is narrowed
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OfflineToolbarBinding supportToolbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ProgressBar contactsSearchProgress;

  @NonNull
  public final ImageButton contactSearchClear;

  @NonNull
  public final SwipeRefreshLayout contactsListRefresh;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final RecyclerView contactsListSearch;

  @NonNull
  public final LinearLayout contactsEmptyView;

  @NonNull
  public final Button shareButton;

  private ContactListBinding(@NonNull LinearLayout rootView, @NonNull OfflineToolbarBinding supportToolbar, @NonNull EditText searchInput, @NonNull ProgressBar contactsSearchProgress, @NonNull ImageButton contactSearchClear, @NonNull SwipeRefreshLayout contactsListRefresh, @NonNull RecyclerView contactsList, @NonNull RecyclerView contactsListSearch, @NonNull LinearLayout contactsEmptyView, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.supportToolbar = supportToolbar;
    this.searchInput = searchInput;
    this.contactsSearchProgress = contactsSearchProgress;
    this.contactSearchClear = contactSearchClear;
    this.contactsListRefresh = contactsListRefresh;
    this.contactsList = contactsList;
    this.contactsListSearch = contactsListSearch;
    this.contactsEmptyView = contactsEmptyView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false lets the inflater build layout params
    // from it. If attaching is requested, it happens through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below. id always
    // holds the ID being looked up, so after a break it names the first missing view. For example,
    // a layout that lacks contacts_search_progress but has the six views checked before it reports
    // that ID.
    missingId: {
      id = R.id.contacts_empty_view;
      LinearLayout contactsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmptyView == null) {
        break missingId;
      }

      id = R.id.contacts_list;
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.contacts_list_refresh;
      SwipeRefreshLayout contactsListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (contactsListRefresh == null) {
        break missingId;
      }

      id = R.id.contacts_list_search;
      RecyclerView contactsListSearch = ViewBindings.findChildViewById(rootView, id);
      if (contactsListSearch == null) {
        break missingId;
      }

      id = R.id.contacts_search_clear;
      ImageButton contactSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchClear == null) {
        break missingId;
      }

      id = R.id.contacts_search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.contacts_search_progress;
      ProgressBar contactsSearchProgress = ViewBindings.findChildViewById(rootView, id);
      if (contactsSearchProgress == null) {
        break missingId;
      }

      id = R.id.contacts_share_btn;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.support_toolbar;
      View supportToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (supportToolbarView == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups succeeded. The toolbar view is handed to
      // OfflineToolbarBinding.bind before the binding is constructed.
      return new ContactListBinding((LinearLayout) rootView, OfflineToolbarBinding.bind(supportToolbarView), searchInput, contactsSearchProgress, contactSearchClear, contactsListRefresh, contactsList, contactsListSearch, contactsEmptyView, shareButton);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for the message.
    // It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
