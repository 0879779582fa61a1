/*
 * Maps the eight account and login layouts of this module to their binding classes. A layout
 * resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local constant from 1
 * to 8, and getDataBinder then checks the root view's tag against the expected "layout/<name>_0"
 * string before constructing the matching binding. getLayoutId runs the reverse path, from tag to
 * resource id, and convertBrIdToString names local property ids 0 to 6. collectDependencies chains
 * to the base adapters mapper so its layouts can be resolved as well.
 */
package cz.obrirel.auth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.databinding.DialogAccountBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountRemoveBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountSelectionBindingImpl;
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBindingImpl;
import cz.obrirel.auth.databinding.FragmentLoginBindingImpl;
import cz.obrirel.auth.databinding.ListAccountActionBindingImpl;
import cz.obrirel.auth.databinding.ListAccountBindingImpl;
import cz.obrirel.auth.databinding.WidgetUserAvatarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can
   * mean not one of these layouts.
   */
  private static final int LAYOUT_DIALOGACCOUNT = 1;

  private static final int LAYOUT_DIALOGACCOUNTREMOVE = 2;

  private static final int LAYOUT_DIALOGACCOUNTSELECTION = 3;

  private static final int LAYOUT_DIALOGACCOUNTUNAUTHORIZED = 4;

  private static final int LAYOUT_FRAGMENTLOGIN = 5;

  private static final int LAYOUT_LISTACCOUNT = 6;

  private static final int LAYOUT_LISTACCOUNTACTION = 7;

  private static final int LAYOUT_WIDGETUSERAVATAR = 8;

  /**
   * Sized for the eight layouts; keyed by layout resource id, valued by the local constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account, LAYOUT_DIALOGACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_remove, LAYOUT_DIALOGACCOUNTREMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_selection, LAYOUT_DIALOGACCOUNTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_unauthorized, LAYOUT_DIALOGACCOUNTUNAUTHORIZED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_account, LAYOUT_LISTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_account_action, LAYOUT_LISTACCOUNTACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_user_avatar, LAYOUT_WIDGETUSERAVATAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero here means layoutId belongs to none of this mapper's layouts, and the method falls
    // through to return null.
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error rather than skipped.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGACCOUNT: {
          // Example: for R.layout.dialog_account the lookup gives 1, and only a view tagged
          // "layout/dialog_account_0" yields a DialogAccountBindingImpl; any other tag, such as
          // one ending in a suffix other than _0, throws.
          if("layout/dialog_account_0".equals(tag)) {
            return new DialogAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTREMOVE: {
          if("layout/dialog_account_remove_0".equals(tag)) {
            return new DialogAccountRemoveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_remove is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTSELECTION: {
          if("layout/dialog_account_selection_0".equals(tag)) {
            return new DialogAccountSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCOUNTUNAUTHORIZED: {
          if("layout/dialog_account_unauthorized_0".equals(tag)) {
            return new DialogAccountUnauthorizedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_account_unauthorized is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTACCOUNT: {
          if("layout/list_account_0".equals(tag)) {
            return new ListAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_account is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTACCOUNTACTION: {
          if("layout/list_account_action_0".equals(tag)) {
            return new ListAccountActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_account_action is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETUSERAVATAR: {
          if("layout/widget_user_avatar_0".equals(tag)) {
            return new WidgetUserAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_user_avatar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For several root views the only check is that the first view of a known layout carries a tag;
   * every path ends in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty views array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unrecognised tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Pulls in the base adapters mapper so bindings defined there can be looked up through this
    // one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Local property ids 0 to 6 mapped to their names, read only by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "avatarImageUrl");
      sKeys.put(2, "isAuthorized");
      sKeys.put(3, "isPremium");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "withDivider");
      sKeys.put(6, "withOpenProfileIcon");
    }
  }

  /**
   * Tag-to-resource table read by getLayoutId; its keys are the same tags getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/dialog_account_0", R.layout.dialog_account);
      sKeys.put("layout/dialog_account_remove_0", R.layout.dialog_account_remove);
      sKeys.put("layout/dialog_account_selection_0", R.layout.dialog_account_selection);
      sKeys.put("layout/dialog_account_unauthorized_0", R.layout.dialog_account_unauthorized);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/list_account_0", R.layout.list_account);
      sKeys.put("layout/list_account_action_0", R.layout.list_account_action);
      sKeys.put("layout/widget_user_avatar_0", R.layout.widget_user_avatar);
    }
  }
}
