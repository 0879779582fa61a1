/*
 * Tells the data-binding library how to build binding objects for this module's layouts and how to
 * turn tags and property ids into layout ids and names. Its only layout is fragment_purchase;
 * other layouts yield null or 0, so the library can ask the mappers returned by
 * collectDependencies.
 */
package cz.obrirel.inapppurchase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.inapppurchase.databinding.FragmentPurchaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must be above zero, because SparseIntArray.get returns 0 for a missing key and both
   * getDataBinder methods treat 0 as an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTPURCHASE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cz.obrirel.inapppurchase.R.layout.fragment_purchase, LAYOUT_FRAGMENTPURCHASE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound root carries a tag naming its layout and variant; without one the layout cannot be
      // matched, so this throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPURCHASE: {
          // Only the "_0" variant tag builds FragmentPurchaseBindingImpl; any other tag for this
          // layout throws.
          if ("layout/fragment_purchase_0".equals(tag)) {
            return new FragmentPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchase is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here binds several root views, so after the tag check this overload always
      // reaches return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of INTERNAL_LAYOUT_ID_LOOKUP by tag; a null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cz.obrirel.auth.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each table sits in its own nested class, so its static initializer fills it only on first use.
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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_purchase_0", cz.obrirel.inapppurchase.R.layout.fragment_purchase);
    }
  }
}
