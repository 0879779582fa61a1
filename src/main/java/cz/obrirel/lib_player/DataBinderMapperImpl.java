/*
 * Maps layout resources and view tags to binding classes for the player library's layouts.
 * getDataBinder translates a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the view's tag names the same layout, and constructs the
 * matching binding. getLayoutId runs the opposite way, from tag text back to the resource id,
 * through InnerLayoutIdLookup. The two tables must list the same 19 layouts with matching tag
 * strings, or one direction will accept a layout the other rejects. collectDependencies adds the
 * base adapters mapper from the data binding library.
 */
package cz.obrirel.lib_player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.databinding.ControlCastBindingImpl;
import cz.obrirel.lib_player.databinding.ControlsBindingImpl;
import cz.obrirel.lib_player.databinding.ErrorBindingImpl;
import cz.obrirel.lib_player.databinding.InfoLayoutBindingImpl;
import cz.obrirel.lib_player.databinding.ItemChapterBindingImpl;
import cz.obrirel.lib_player.databinding.ItemFollowingBindingImpl;
import cz.obrirel.lib_player.databinding.ItemSeasonBindingImpl;
import cz.obrirel.lib_player.databinding.ItemSerieInfoBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutChaptersBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutFollowsBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutMiniplayerInfoBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutNextBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutNextPageBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutNowBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutTopBindingImpl;
import cz.obrirel.lib_player.databinding.LayoutTransferBindingImpl;
import cz.obrirel.lib_player.databinding.PlayerBindingImpl;
import cz.obrirel.lib_player.databinding.SettingsMainBindingImpl;
import cz.obrirel.lib_player.databinding.SettingsQualityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout not handled here.
   */
  private static final int LAYOUT_CONTROLCAST = 1;

  private static final int LAYOUT_CONTROLS = 2;

  private static final int LAYOUT_ERROR = 3;

  private static final int LAYOUT_INFOLAYOUT = 4;

  private static final int LAYOUT_ITEMCHAPTER = 5;

  private static final int LAYOUT_ITEMFOLLOWING = 6;

  private static final int LAYOUT_ITEMSEASON = 7;

  private static final int LAYOUT_ITEMSERIEINFO = 8;

  private static final int LAYOUT_LAYOUTCHAPTERS = 9;

  private static final int LAYOUT_LAYOUTFOLLOWS = 10;

  private static final int LAYOUT_LAYOUTMINIPLAYERINFO = 11;

  private static final int LAYOUT_LAYOUTNEXT = 12;

  private static final int LAYOUT_LAYOUTNEXTPAGE = 13;

  private static final int LAYOUT_LAYOUTNOW = 14;

  private static final int LAYOUT_LAYOUTTOP = 15;

  private static final int LAYOUT_LAYOUTTRANSFER = 16;

  private static final int LAYOUT_PLAYER = 17;

  private static final int LAYOUT_SETTINGSMAIN = 18;

  private static final int LAYOUT_SETTINGSQUALITY = 19;

  /**
   * The capacity of 19 matches the number of layouts put in the static block below. It is only an
   * initial size, and the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each entry ties an R.layout id to one LAYOUT_ constant. Each constant must also have a case
    // in the single-view getDataBinder switch, or that layout falls through to the null return.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_cast, LAYOUT_CONTROLCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.controls, LAYOUT_CONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error, LAYOUT_ERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.info_layout, LAYOUT_INFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chapter, LAYOUT_ITEMCHAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_following, LAYOUT_ITEMFOLLOWING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_season, LAYOUT_ITEMSEASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_serie_info, LAYOUT_ITEMSERIEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_chapters, LAYOUT_LAYOUTCHAPTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_follows, LAYOUT_LAYOUTFOLLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_miniplayer_info, LAYOUT_LAYOUTMINIPLAYERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_next, LAYOUT_LAYOUTNEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_next_page, LAYOUT_LAYOUTNEXTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_now, LAYOUT_LAYOUTNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_top, LAYOUT_LAYOUTTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_transfer, LAYOUT_LAYOUTTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player, LAYOUT_PLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_main, LAYOUT_SETTINGSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_quality, LAYOUT_SETTINGSQUALITY);
  }

  /**
   * Builds the binding for a single root view whose layout id and tag agree. A layout this mapper
   * does not list gives null, a listed layout with a missing or wrong tag throws, and any other
   * call returns a new binding object.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.error the lookup gives LAYOUT_ERROR (3). For any layout id absent from the
    // table it gives 0, and the method returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A listed layout on an untagged view fails here with RuntimeException, before any tag text
      // is compared.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0". For LAYOUT_ERROR, a view tagged
      // "layout/error_0" yields an ErrorBindingImpl. Any other tag, even one naming a different
      // listed layout, throws IllegalArgumentException carrying the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_CONTROLCAST: {
          if("layout/control_cast_0".equals(tag)) {
            return new ControlCastBindingImpl(component, view);
          }
          // The message names the expected layout and includes the tag received, which is how a
          // mismatch between a layout and its view's tag shows up.
          throw new IllegalArgumentException("The tag for control_cast is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLS: {
          if("layout/controls_0".equals(tag)) {
            return new ControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for controls is invalid. Received: " + tag);
        }
        case  LAYOUT_ERROR: {
          if("layout/error_0".equals(tag)) {
            return new ErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for error is invalid. Received: " + tag);
        }
        case  LAYOUT_INFOLAYOUT: {
          if("layout/info_layout_0".equals(tag)) {
            return new InfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHAPTER: {
          if("layout/item_chapter_0".equals(tag)) {
            return new ItemChapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chapter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLLOWING: {
          if("layout/item_following_0".equals(tag)) {
            return new ItemFollowingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_following is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEASON: {
          if("layout/item_season_0".equals(tag)) {
            return new ItemSeasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_season is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERIEINFO: {
          if("layout/item_serie_info_0".equals(tag)) {
            return new ItemSerieInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_serie_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHAPTERS: {
          if("layout/layout_chapters_0".equals(tag)) {
            return new LayoutChaptersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_chapters is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOLLOWS: {
          if("layout/layout_follows_0".equals(tag)) {
            return new LayoutFollowsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_follows is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINIPLAYERINFO: {
          if("layout/layout_miniplayer_info_0".equals(tag)) {
            return new LayoutMiniplayerInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_miniplayer_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEXT: {
          if("layout/layout_next_0".equals(tag)) {
            return new LayoutNextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_next is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEXTPAGE: {
          if("layout/layout_next_page_0".equals(tag)) {
            return new LayoutNextPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_next_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOW: {
          if("layout/layout_now_0".equals(tag)) {
            return new LayoutNowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_now is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOP: {
          if("layout/layout_top_0".equals(tag)) {
            return new LayoutTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_top is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTRANSFER: {
          if("layout/layout_transfer_0".equals(tag)) {
            return new LayoutTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYER: {
          if("layout/player_0".equals(tag)) {
            return new PlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSMAIN: {
          if("layout/settings_main_0".equals(tag)) {
            return new SettingsMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_main is invalid. Received: " + tag);
        }
        // This is the last case, so a new layout needs its own case here as well as entries in
        // both lookup tables.
        case  LAYOUT_SETTINGSQUALITY: {
          if("layout/settings_quality_0".equals(tag)) {
            return new SettingsQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_quality is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag throws just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a listed layout with a tagged first view this overload
      // still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value that means "not found" in
    // getDataBinder's lookup.
    if (tag == null) {
      return 0;
    }
    // "layout/player_0" gives R.layout.player, while "layout/player_1" is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is in InnerBrLookup, so this returns "_all" for 0 and null for every other id,
    // including ids 1 to 36 declared in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list on each call, holding one mapper: the base adapters mapper from the data
    // binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name pairs. Its table is filled when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag text, so each key must equal the tag
   * string checked in the matching getDataBinder case. It is filled on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/control_cast_0", R.layout.control_cast);
      sKeys.put("layout/controls_0", R.layout.controls);
      sKeys.put("layout/error_0", R.layout.error);
      sKeys.put("layout/info_layout_0", R.layout.info_layout);
      sKeys.put("layout/item_chapter_0", R.layout.item_chapter);
      sKeys.put("layout/item_following_0", R.layout.item_following);
      sKeys.put("layout/item_season_0", R.layout.item_season);
      sKeys.put("layout/item_serie_info_0", R.layout.item_serie_info);
      sKeys.put("layout/layout_chapters_0", R.layout.layout_chapters);
      sKeys.put("layout/layout_follows_0", R.layout.layout_follows);
      sKeys.put("layout/layout_miniplayer_info_0", R.layout.layout_miniplayer_info);
      sKeys.put("layout/layout_next_0", R.layout.layout_next);
      sKeys.put("layout/layout_next_page_0", R.layout.layout_next_page);
      sKeys.put("layout/layout_now_0", R.layout.layout_now);
      sKeys.put("layout/layout_top_0", R.layout.layout_top);
      sKeys.put("layout/layout_transfer_0", R.layout.layout_transfer);
      sKeys.put("layout/player_0", R.layout.player);
      sKeys.put("layout/settings_main_0", R.layout.settings_main);
      sKeys.put("layout/settings_quality_0", R.layout.settings_quality);
    }
  }
}
