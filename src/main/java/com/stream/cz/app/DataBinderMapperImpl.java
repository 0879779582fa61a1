/*
 * Turns an Android layout resource id and the tag on that layout's root view into the matching
 * ViewDataBinding object for 56 data-bound layouts. A layout id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP, which gives a local number from 1 to 56. getDataBinder splits those
 * numbers into blocks of fifty and passes each one to one of two switch helpers. Each helper
 * accepts exactly one tag string per layout before it builds the binding. InnerLayoutIdLookup maps
 * in the other direction, from tag string to layout id, and InnerBrLookup maps binding-variable
 * ids to their names. collectDependencies returns four further mapper instances from other
 * packages.
 */
package com.stream.cz.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.databinding.AppbarTimelineBindingImpl;
import com.stream.cz.app.databinding.DetailBodyLayoutBindingImpl;
import com.stream.cz.app.databinding.DetailCommentsPageBindingImpl;
import com.stream.cz.app.databinding.DetailCommentsPageNoAuthBindingImpl;
import com.stream.cz.app.databinding.DetailHeaderLayoutBindingImpl;
import com.stream.cz.app.databinding.DetailMenuLayoutBindingImpl;
import com.stream.cz.app.databinding.DetailRecommendedVideoPageBindingImpl;
import com.stream.cz.app.databinding.DownloadIndicatorWidgetBindingImpl;
import com.stream.cz.app.databinding.EpisodeLargeViewHolderBindingImpl;
import com.stream.cz.app.databinding.EpisodeSmallViewHolderBindingImpl;
import com.stream.cz.app.databinding.ErrorScreenBindingImpl;
import com.stream.cz.app.databinding.FragmentBasePlaylistBindingImpl;
import com.stream.cz.app.databinding.FragmentChannelBindingImpl;
import com.stream.cz.app.databinding.FragmentGuideBindingImpl;
import com.stream.cz.app.databinding.FragmentGuidePageBindingImpl;
import com.stream.cz.app.databinding.FragmentPersonalBindingImpl;
import com.stream.cz.app.databinding.FragmentPlaylistDetailBindingImpl;
import com.stream.cz.app.databinding.FragmentPreferencesBindingImpl;
import com.stream.cz.app.databinding.FragmentShowBindingImpl;
import com.stream.cz.app.databinding.FragmentTimelineBackupBindingImpl;
import com.stream.cz.app.databinding.GuidePlaylistViewHolderBindingImpl;
import com.stream.cz.app.databinding.LabelSearchDropdownViewHolderBindingImpl;
import com.stream.cz.app.databinding.LabelSearchViewHolderBindingImpl;
import com.stream.cz.app.databinding.LabelViewHolderBindingImpl;
import com.stream.cz.app.databinding.NavigationViewHolderBindingImpl;
import com.stream.cz.app.databinding.NotificationsHeaderViewHolderBindingImpl;
import com.stream.cz.app.databinding.OfflinePersonalFragmentBindingImpl;
import com.stream.cz.app.databinding.OnboardingDownloadedBindingImpl;
import com.stream.cz.app.databinding.OriginsViewHolderBindingImpl;
import com.stream.cz.app.databinding.PlaylistDetailHeaderLayoutBindingImpl;
import com.stream.cz.app.databinding.PlaylistRowViewHolderBindingImpl;
import com.stream.cz.app.databinding.PlaylistViewHolderBindingImpl;
import com.stream.cz.app.databinding.RLabelViewHolderBindingImpl;
import com.stream.cz.app.databinding.RoutePersonalHolderBindingImpl;
import com.stream.cz.app.databinding.SearchDropdownBindingImpl;
import com.stream.cz.app.databinding.SearchDropdownItemBindingImpl;
import com.stream.cz.app.databinding.ShimmerViewHolderBindingImpl;
import com.stream.cz.app.databinding.SpinnerPreferencesViewCollapedBindingImpl;
import com.stream.cz.app.databinding.SpinnerPreferencesViewExpandedBindingImpl;
import com.stream.cz.app.databinding.SubscribeLayoutBindingImpl;
import com.stream.cz.app.databinding.TimelinePromoViewHolderBindingImpl;
import com.stream.cz.app.databinding.VideoRowViewHolderBindingImpl;
import com.stream.cz.app.databinding.ViewCotextDialogBindingImpl;
import com.stream.cz.app.databinding.ViewDescModalDialogBindingImpl;
import com.stream.cz.app.databinding.ViewEmptyPersonalPlaylistBindingImpl;
import com.stream.cz.app.databinding.ViewEpisodePersonalPlaylistBindingImpl;
import com.stream.cz.app.databinding.ViewHeaderTagDetailBindingImpl;
import com.stream.cz.app.databinding.ViewHolderFirstTagDetailBindingImpl;
import com.stream.cz.app.databinding.ViewHolderHorizontalRecyclerBindingImpl;
import com.stream.cz.app.databinding.ViewHolderSecondTagDetailBindingImpl;
import com.stream.cz.app.databinding.ViewHolderSimilarBindingImpl;
import com.stream.cz.app.databinding.ViewHolderThirdTagDetailBindingImpl;
import com.stream.cz.app.databinding.ViewLabelTimelineBindingImpl;
import com.stream.cz.app.databinding.ViewPromoBindingImpl;
import com.stream.cz.app.databinding.ViewSheetBindingImpl;
import com.stream.cz.app.databinding.WidgetNavigationBallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The two getDataBinder overloads use two separate outcomes. A null result means the layout id is
 * not in this mapper's tables, or the overload does not build bindings. An exception means the
 * layout is recognised but its root view has no tag or the wrong tag. Callers that treat null as
 * "try elsewhere" depend on this split.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts". Each number must be unique. Its value
   * also chooses the helper through (n - 1) / 50, so the number and the helper holding its case
   * must match.
   */
  private static final int LAYOUT_APPBARTIMELINE = 1;

  private static final int LAYOUT_DETAILBODYLAYOUT = 2;

  private static final int LAYOUT_DETAILCOMMENTSPAGE = 3;

  private static final int LAYOUT_DETAILCOMMENTSPAGENOAUTH = 4;

  private static final int LAYOUT_DETAILHEADERLAYOUT = 5;

  private static final int LAYOUT_DETAILMENULAYOUT = 6;

  private static final int LAYOUT_DETAILRECOMMENDEDVIDEOPAGE = 7;

  private static final int LAYOUT_DOWNLOADINDICATORWIDGET = 8;

  private static final int LAYOUT_EPISODELARGEVIEWHOLDER = 9;

  private static final int LAYOUT_EPISODESMALLVIEWHOLDER = 10;

  private static final int LAYOUT_ERRORSCREEN = 11;

  private static final int LAYOUT_FRAGMENTBASEPLAYLIST = 12;

  private static final int LAYOUT_FRAGMENTCHANNEL = 13;

  private static final int LAYOUT_FRAGMENTGUIDE = 14;

  private static final int LAYOUT_FRAGMENTGUIDEPAGE = 15;

  private static final int LAYOUT_FRAGMENTPERSONAL = 16;

  private static final int LAYOUT_FRAGMENTPLAYLISTDETAIL = 17;

  private static final int LAYOUT_FRAGMENTPREFERENCES = 18;

  private static final int LAYOUT_FRAGMENTSHOW = 19;

  /**
   * Its case is the only one whose accepted tag names a layout-sw600dp folder instead of the plain
   * layout folder; see the helper case and the InnerLayoutIdLookup key.
   */
  private static final int LAYOUT_FRAGMENTTIMELINEBACKUP = 20;

  private static final int LAYOUT_GUIDEPLAYLISTVIEWHOLDER = 21;

  private static final int LAYOUT_LABELSEARCHDROPDOWNVIEWHOLDER = 22;

  private static final int LAYOUT_LABELSEARCHVIEWHOLDER = 23;

  private static final int LAYOUT_LABELVIEWHOLDER = 24;

  private static final int LAYOUT_NAVIGATIONVIEWHOLDER = 25;

  private static final int LAYOUT_NOTIFICATIONSHEADERVIEWHOLDER = 26;

  private static final int LAYOUT_OFFLINEPERSONALFRAGMENT = 27;

  private static final int LAYOUT_ONBOARDINGDOWNLOADED = 28;

  private static final int LAYOUT_ORIGINSVIEWHOLDER = 29;

  private static final int LAYOUT_PLAYLISTDETAILHEADERLAYOUT = 30;

  private static final int LAYOUT_PLAYLISTROWVIEWHOLDER = 31;

  private static final int LAYOUT_PLAYLISTVIEWHOLDER = 32;

  private static final int LAYOUT_RLABELVIEWHOLDER = 33;

  private static final int LAYOUT_ROUTEPERSONALHOLDER = 34;

  private static final int LAYOUT_SEARCHDROPDOWN = 35;

  private static final int LAYOUT_SEARCHDROPDOWNITEM = 36;

  private static final int LAYOUT_SHIMMERVIEWHOLDER = 37;

  private static final int LAYOUT_SPINNERPREFERENCESVIEWCOLLAPED = 38;

  private static final int LAYOUT_SPINNERPREFERENCESVIEWEXPANDED = 39;

  private static final int LAYOUT_SUBSCRIBELAYOUT = 40;

  private static final int LAYOUT_TIMELINEPROMOVIEWHOLDER = 41;

  private static final int LAYOUT_VIDEOROWVIEWHOLDER = 42;

  private static final int LAYOUT_VIEWCOTEXTDIALOG = 43;

  private static final int LAYOUT_VIEWDESCMODALDIALOG = 44;

  private static final int LAYOUT_VIEWEMPTYPERSONALPLAYLIST = 45;

  private static final int LAYOUT_VIEWEPISODEPERSONALPLAYLIST = 46;

  private static final int LAYOUT_VIEWHEADERTAGDETAIL = 47;

  private static final int LAYOUT_VIEWHOLDERFIRSTTAGDETAIL = 48;

  private static final int LAYOUT_VIEWHOLDERHORIZONTALRECYCLER = 49;

  /**
   * 50 is the last number in the first block: (50 - 1) / 50 = 0, so its case must stay in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_VIEWHOLDERSECONDTAGDETAIL = 50;

  /**
   * 51 starts the second block: (51 - 1) / 50 = 1. This constant and every later one must have its
   * case in internalGetViewDataBinding1. If the case sits in the other helper, that switch finds
   * no match and getDataBinder returns null for a valid layout.
   */
  private static final int LAYOUT_VIEWHOLDERSIMILAR = 51;

  private static final int LAYOUT_VIEWHOLDERTHIRDTAGDETAIL = 52;

  private static final int LAYOUT_VIEWLABELTIMELINE = 53;

  private static final int LAYOUT_VIEWPROMO = 54;

  private static final int LAYOUT_VIEWSHEET = 55;

  /**
   * 56 is the highest local number. Numbers up to 100 still fall into blocks 0 or 1. A number such
   * as 101 would give (101 - 1) / 50 = 2, which getDataBinder has no case for, so that layout
   * would get null until a third helper and case are added.
   */
  private static final int LAYOUT_WIDGETNAVIGATIONBALL = 56;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The 56 passed in is
   * only the starting capacity, matching the current entry count; more puts would grow the array.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(56);

  static {
    // The static block fills the table when the class is initialised, so it is complete before any
    // getDataBinder call reads it. A layout missing here counts as unknown and returns null, even
    // if it has a helper case and a tag key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.appbar_timeline, LAYOUT_APPBARTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_body_layout, LAYOUT_DETAILBODYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_comments_page, LAYOUT_DETAILCOMMENTSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_comments_page_no_auth, LAYOUT_DETAILCOMMENTSPAGENOAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_header_layout, LAYOUT_DETAILHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_menu_layout, LAYOUT_DETAILMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.detail_recommended_video_page, LAYOUT_DETAILRECOMMENDEDVIDEOPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.download_indicator_widget, LAYOUT_DOWNLOADINDICATORWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.episode_large_view_holder, LAYOUT_EPISODELARGEVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.episode_small_view_holder, LAYOUT_EPISODESMALLVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.error_screen, LAYOUT_ERRORSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_base_playlist, LAYOUT_FRAGMENTBASEPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_channel, LAYOUT_FRAGMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_guide_page, LAYOUT_FRAGMENTGUIDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_personal, LAYOUT_FRAGMENTPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_playlist_detail, LAYOUT_FRAGMENTPLAYLISTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_preferences, LAYOUT_FRAGMENTPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_show, LAYOUT_FRAGMENTSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.fragment_timeline_backup, LAYOUT_FRAGMENTTIMELINEBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.guide_playlist_view_holder, LAYOUT_GUIDEPLAYLISTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.label_search_dropdown_view_holder, LAYOUT_LABELSEARCHDROPDOWNVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.label_search_view_holder, LAYOUT_LABELSEARCHVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.label_view_holder, LAYOUT_LABELVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.navigation_view_holder, LAYOUT_NAVIGATIONVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.notifications_header_view_holder, LAYOUT_NOTIFICATIONSHEADERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.offline_personal_fragment, LAYOUT_OFFLINEPERSONALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.onboarding_downloaded, LAYOUT_ONBOARDINGDOWNLOADED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.origins_view_holder, LAYOUT_ORIGINSVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.playlist_detail_header_layout, LAYOUT_PLAYLISTDETAILHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.playlist_row_view_holder, LAYOUT_PLAYLISTROWVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.playlist_view_holder, LAYOUT_PLAYLISTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.r_label_view_holder, LAYOUT_RLABELVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.route_personal_holder, LAYOUT_ROUTEPERSONALHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.search_dropdown, LAYOUT_SEARCHDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.search_dropdown_item, LAYOUT_SEARCHDROPDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.shimmer_view_holder, LAYOUT_SHIMMERVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.spinner_preferences_view_collaped, LAYOUT_SPINNERPREFERENCESVIEWCOLLAPED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.spinner_preferences_view_expanded, LAYOUT_SPINNERPREFERENCESVIEWEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.subscribe_layout, LAYOUT_SUBSCRIBELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.timeline_promo_view_holder, LAYOUT_TIMELINEPROMOVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.video_row_view_holder, LAYOUT_VIDEOROWVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_cotext_dialog, LAYOUT_VIEWCOTEXTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_desc_modal_dialog, LAYOUT_VIEWDESCMODALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_empty_personal_playlist, LAYOUT_VIEWEMPTYPERSONALPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_episode_personal_playlist, LAYOUT_VIEWEPISODEPERSONALPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_header_tag_detail, LAYOUT_VIEWHEADERTAGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_holder_first_tag_detail, LAYOUT_VIEWHOLDERFIRSTTAGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_holder_horizontal_recycler, LAYOUT_VIEWHOLDERHORIZONTALRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_holder_second_tag_detail, LAYOUT_VIEWHOLDERSECONDTAGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_holder_similar, LAYOUT_VIEWHOLDERSIMILAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_holder_third_tag_detail, LAYOUT_VIEWHOLDERTHIRDTAGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_label_timeline, LAYOUT_VIEWLABELTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_promo, LAYOUT_VIEWPROMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.view_sheet, LAYOUT_VIEWSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.stream.cz.app.R.layout.widget_navigation_ball, LAYOUT_WIDGETNAVIGATIONBALL);
  }

  /**
   * Handles local numbers 1 to 50, and every number in that range has a case here. Each case
   * compares the tag with one exact string of the form "layout/<name>_0" using String.equals. A
   * tag of another type, or the same text in another spelling or case, fails the test. Each case
   * block ends in a return or a throw, so control never falls into the next case.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_APPBARTIMELINE: {
        // Worked example: getDataBinder with R.layout.appbar_timeline gets local number 1, and (1
        // - 1) / 50 = 0 routes it here. A root tagged "layout/appbar_timeline_0" passes equals and
        // gets a new AppbarTimelineBindingImpl built from the given component and view.
        if ("layout/appbar_timeline_0".equals(tag)) {
          return new AppbarTimelineBindingImpl(component, view);
        }
        // Once the layout is known, any other tag ends the call here. The message includes the
        // received tag so the wrong value shows up in the stack trace. Null tags never get this
        // far because getDataBinder rejects them first.
        throw new IllegalArgumentException("The tag for appbar_timeline is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILBODYLAYOUT: {
        if ("layout/detail_body_layout_0".equals(tag)) {
          return new DetailBodyLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_body_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILCOMMENTSPAGE: {
        if ("layout/detail_comments_page_0".equals(tag)) {
          return new DetailCommentsPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_comments_page is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILCOMMENTSPAGENOAUTH: {
        if ("layout/detail_comments_page_no_auth_0".equals(tag)) {
          return new DetailCommentsPageNoAuthBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_comments_page_no_auth is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILHEADERLAYOUT: {
        if ("layout/detail_header_layout_0".equals(tag)) {
          return new DetailHeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_header_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILMENULAYOUT: {
        if ("layout/detail_menu_layout_0".equals(tag)) {
          return new DetailMenuLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILRECOMMENDEDVIDEOPAGE: {
        if ("layout/detail_recommended_video_page_0".equals(tag)) {
          return new DetailRecommendedVideoPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_recommended_video_page is invalid. Received: " + tag);
      }
      case  LAYOUT_DOWNLOADINDICATORWIDGET: {
        if ("layout/download_indicator_widget_0".equals(tag)) {
          return new DownloadIndicatorWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for download_indicator_widget is invalid. Received: " + tag);
      }
      // Same pattern as the cases above: the local number picks the case, the exact tag string
      // allows construction, and anything else throws. Adding a layout means adding a constant, a
      // lookup entry, a case in the correct block and a tag key, all with the same name.
      case  LAYOUT_EPISODELARGEVIEWHOLDER: {
        if ("layout/episode_large_view_holder_0".equals(tag)) {
          return new EpisodeLargeViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for episode_large_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_EPISODESMALLVIEWHOLDER: {
        if ("layout/episode_small_view_holder_0".equals(tag)) {
          return new EpisodeSmallViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for episode_small_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_ERRORSCREEN: {
        if ("layout/error_screen_0".equals(tag)) {
          return new ErrorScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for error_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASEPLAYLIST: {
        if ("layout/fragment_base_playlist_0".equals(tag)) {
          return new FragmentBasePlaylistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_playlist is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANNEL: {
        if ("layout/fragment_channel_0".equals(tag)) {
          return new FragmentChannelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGUIDE: {
        if ("layout/fragment_guide_0".equals(tag)) {
          return new FragmentGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGUIDEPAGE: {
        if ("layout/fragment_guide_page_0".equals(tag)) {
          return new FragmentGuidePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guide_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPERSONAL: {
        if ("layout/fragment_personal_0".equals(tag)) {
          return new FragmentPersonalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personal is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPLAYLISTDETAIL: {
        if ("layout/fragment_playlist_detail_0".equals(tag)) {
          return new FragmentPlaylistDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_playlist_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCES: {
        if ("layout/fragment_preferences_0".equals(tag)) {
          return new FragmentPreferencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOW: {
        if ("layout/fragment_show_0".equals(tag)) {
          return new FragmentShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show is invalid. Received: " + tag);
      }
      // Here the accepted tag names the layout-sw600dp folder. A root view tagged
      // "layout/fragment_timeline_backup_0" fails this check and throws. This string and the
      // matching InnerLayoutIdLookup key have to change together.
      case  LAYOUT_FRAGMENTTIMELINEBACKUP: {
        if ("layout-sw600dp/fragment_timeline_backup_0".equals(tag)) {
          return new FragmentTimelineBackupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_timeline_backup is invalid. Received: " + tag);
      }
      case  LAYOUT_GUIDEPLAYLISTVIEWHOLDER: {
        if ("layout/guide_playlist_view_holder_0".equals(tag)) {
          return new GuidePlaylistViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_playlist_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LABELSEARCHDROPDOWNVIEWHOLDER: {
        if ("layout/label_search_dropdown_view_holder_0".equals(tag)) {
          return new LabelSearchDropdownViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for label_search_dropdown_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LABELSEARCHVIEWHOLDER: {
        if ("layout/label_search_view_holder_0".equals(tag)) {
          return new LabelSearchViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for label_search_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LABELVIEWHOLDER: {
        if ("layout/label_view_holder_0".equals(tag)) {
          return new LabelViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for label_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVIGATIONVIEWHOLDER: {
        if ("layout/navigation_view_holder_0".equals(tag)) {
          return new NavigationViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_NOTIFICATIONSHEADERVIEWHOLDER: {
        if ("layout/notifications_header_view_holder_0".equals(tag)) {
          return new NotificationsHeaderViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for notifications_header_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_OFFLINEPERSONALFRAGMENT: {
        if ("layout/offline_personal_fragment_0".equals(tag)) {
          return new OfflinePersonalFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_personal_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_ONBOARDINGDOWNLOADED: {
        if ("layout/onboarding_downloaded_0".equals(tag)) {
          return new OnboardingDownloadedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_downloaded is invalid. Received: " + tag);
      }
      case  LAYOUT_ORIGINSVIEWHOLDER: {
        if ("layout/origins_view_holder_0".equals(tag)) {
          return new OriginsViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for origins_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYLISTDETAILHEADERLAYOUT: {
        if ("layout/playlist_detail_header_layout_0".equals(tag)) {
          return new PlaylistDetailHeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_detail_header_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYLISTROWVIEWHOLDER: {
        if ("layout/playlist_row_view_holder_0".equals(tag)) {
          return new PlaylistRowViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_row_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYLISTVIEWHOLDER: {
        if ("layout/playlist_view_holder_0".equals(tag)) {
          return new PlaylistViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for playlist_view_holder is invalid. Received: " + tag);
      }
      // The tag string repeats the layout name exactly as it stands, prefix included; the
      // comparison is exact, so the resource name and the tag text must stay identical.
      case  LAYOUT_RLABELVIEWHOLDER: {
        if ("layout/r_label_view_holder_0".equals(tag)) {
          return new RLabelViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for r_label_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_ROUTEPERSONALHOLDER: {
        if ("layout/route_personal_holder_0".equals(tag)) {
          return new RoutePersonalHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for route_personal_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHDROPDOWN: {
        if ("layout/search_dropdown_0".equals(tag)) {
          return new SearchDropdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_dropdown is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHDROPDOWNITEM: {
        if ("layout/search_dropdown_item_0".equals(tag)) {
          return new SearchDropdownItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_dropdown_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERVIEWHOLDER: {
        if ("layout/shimmer_view_holder_0".equals(tag)) {
          return new ShimmerViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERPREFERENCESVIEWCOLLAPED: {
        if ("layout/spinner_preferences_view_collaped_0".equals(tag)) {
          return new SpinnerPreferencesViewCollapedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_preferences_view_collaped is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERPREFERENCESVIEWEXPANDED: {
        if ("layout/spinner_preferences_view_expanded_0".equals(tag)) {
          return new SpinnerPreferencesViewExpandedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_preferences_view_expanded is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBSCRIBELAYOUT: {
        if ("layout/subscribe_layout_0".equals(tag)) {
          return new SubscribeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subscribe_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINEPROMOVIEWHOLDER: {
        if ("layout/timeline_promo_view_holder_0".equals(tag)) {
          return new TimelinePromoViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for timeline_promo_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOROWVIEWHOLDER: {
        if ("layout/video_row_view_holder_0".equals(tag)) {
          return new VideoRowViewHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_row_view_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOTEXTDIALOG: {
        if ("layout/view_cotext_dialog_0".equals(tag)) {
          return new ViewCotextDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_cotext_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDESCMODALDIALOG: {
        if ("layout/view_desc_modal_dialog_0".equals(tag)) {
          return new ViewDescModalDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_desc_modal_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEMPTYPERSONALPLAYLIST: {
        if ("layout/view_empty_personal_playlist_0".equals(tag)) {
          return new ViewEmptyPersonalPlaylistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_personal_playlist is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEPISODEPERSONALPLAYLIST: {
        if ("layout/view_episode_personal_playlist_0".equals(tag)) {
          return new ViewEpisodePersonalPlaylistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_episode_personal_playlist is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHEADERTAGDETAIL: {
        if ("layout/view_header_tag_detail_0".equals(tag)) {
          return new ViewHeaderTagDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_header_tag_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERFIRSTTAGDETAIL: {
        if ("layout/view_holder_first_tag_detail_0".equals(tag)) {
          return new ViewHolderFirstTagDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_first_tag_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERHORIZONTALRECYCLER: {
        if ("layout/view_holder_horizontal_recycler_0".equals(tag)) {
          return new ViewHolderHorizontalRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_horizontal_recycler is invalid. Received: " + tag);
      }
      // Local number 50, the last case in this helper; number 51 onwards is handled by
      // internalGetViewDataBinding1.
      case  LAYOUT_VIEWHOLDERSECONDTAGDETAIL: {
        if ("layout/view_holder_second_tag_detail_0".equals(tag)) {
          return new ViewHolderSecondTagDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_second_tag_detail is invalid. Received: " + tag);
      }
    }
    // Reached only when localizedLayoutId has no case in this switch. getDataBinder only sends
    // numbers 1 to 50 here, and all of them have cases.
    return null;
  }

  /**
   * Handles local numbers 51 to 56, using the same one-tag-per-layout test as the first helper.
   * Worked example: LAYOUT_VIEWPROMO is 54, and (54 - 1) / 50 = 1 sends it here, where only the
   * tag "layout/view_promo_0" produces a ViewPromoBindingImpl.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_VIEWHOLDERSIMILAR: {
        if ("layout/view_holder_similar_0".equals(tag)) {
          return new ViewHolderSimilarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_similar is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERTHIRDTAGDETAIL: {
        if ("layout/view_holder_third_tag_detail_0".equals(tag)) {
          return new ViewHolderThirdTagDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_third_tag_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLABELTIMELINE: {
        if ("layout/view_label_timeline_0".equals(tag)) {
          return new ViewLabelTimelineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_label_timeline is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPROMO: {
        if ("layout/view_promo_0".equals(tag)) {
          return new ViewPromoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_promo is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSHEET: {
        if ("layout/view_sheet_0".equals(tag)) {
          return new ViewSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_sheet is invalid. Received: " + tag);
      }
      // Local number 56, the highest; a root without the exact "layout/widget_navigation_ball_0"
      // tag throws instead of returning null.
      case  LAYOUT_WIDGETNAVIGATIONBALL: {
        if ("layout/widget_navigation_ball_0".equals(tag)) {
          return new WidgetNavigationBallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_navigation_ball is invalid. Received: " + tag);
      }
    }
    // Reached only for a number outside 51 to 56, which getDataBinder's block split does not send
    // here.
    return null;
  }

  /**
   * Builds a binding for a single root view in three steps: translate the layout id, require a
   * non-null tag, and dispatch by block to a helper that checks the tag and builds the binding.
   * Unknown layout ids return null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId is not a key, for example a layout that belongs
    // to another package's mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper; 0 skips straight to the null return below.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A recognised layout whose root has no tag throws here, before any helper runs, so the
      // helpers never receive a null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the local numbers into blocks of fifty: 1 and 50 give 0, while 51
      // and 56 give 1. Any block number without a case falls through to the null return.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP, and for block numbers that have no
    // case above.
    return null;
  }

  /**
   * Multi-view overload. It returns null for a null or empty array. For a recognised layout it
   * only checks that the first view has a tag, throwing if it does not. In every path that does
   * not throw it returns null, so none of these 56 layouts gets a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same id translation as the single-view overload: 0 means the layout is not in this
    // mapper's table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; tags on the other views in the array are not read.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout id, the reverse of the tag checks in the two
   * helpers. For example, "layout/view_sheet_0" gives R.layout.view_sheet. Null or unknown tags
   * give 0, the same "not found" value that SparseIntArray uses in getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, without touching InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initialiser, by Java's
    // class-initialisation rules, so the tag table is built once and only when first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key; that case becomes 0 here instead of being
    // unboxed, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding-variable id. SparseArray.get returns null for a missing
   * key, so ids outside 0 to 36 give null; for example, 13 gives "item" and 37 gives null. As with
   * the layout table, the first call initialises InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new list holding four new mapper instances is built on each call; the starting capacity of 4
   * matches the number of adds. The first instance is the androidx data binding base-adapters
   * mapper, and the other three come from separate packages. The list keeps them in the order they
   * were added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cz.obrirel.auth.DataBinderMapperImpl());
    result.add(new cz.obrirel.inapppurchase.DataBinderMapperImpl());
    result.add(new cz.obrirel.lib_player.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds 37 names under the ids 0 to 36, one name per id with no gaps. The ids rise in the same
   * order as the names sort as strings, from "_all" at 0 to "withOpenProfileIcon" at 36. Names are
   * used exactly as they stand, single letters included.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(37);

    static {
      // "_all" takes id 0 because an underscore sorts before every lowercase letter that starts
      // the other names.
      sKeys.put(0, "_all");
      sKeys.put(1, "a");
      sKeys.put(2, "adapter");
      sKeys.put(3, "avatarImageUrl");
      sKeys.put(4, "backupTag");
      sKeys.put(5, "c");
      sKeys.put(6, "durationFormat");
      sKeys.put(7, "eVM");
      sKeys.put(8, "episodeItem");
      sKeys.put(9, "event");
      sKeys.put(10, "img");
      sKeys.put(11, "isAuthorized");
      sKeys.put(12, "isPremium");
      sKeys.put(13, "item");
      sKeys.put(14, "left");
      sKeys.put(15, "model");
      sKeys.put(16, "nvm");
      sKeys.put(17, "playlistItem");
      // The resize and square names follow character-by-character string order, not numeric order;
      // "resize1280x720" comes before "resize319x180" because '1' sorts before '3'.
      sKeys.put(18, "resize1280x720");
      sKeys.put(19, "resize319x180");
      sKeys.put(20, "resize414x356");
      sKeys.put(21, "resize640");
      sKeys.put(22, "right");
      sKeys.put(23, "ritem");
      sKeys.put(24, "square176");
      sKeys.put(25, "square176WithBlur");
      sKeys.put(26, "square400");
      sKeys.put(27, "square800");
      sKeys.put(28, "square96");
      sKeys.put(29, "subtitle");
      sKeys.put(30, "textLabel");
      sKeys.put(31, "textValue");
      sKeys.put(32, "title");
      sKeys.put(33, "viewModel");
      sKeys.put(34, "vm");
      sKeys.put(35, "withDivider");
      // Id 36 is the last entry; with it the array holds the 37 names its capacity was sized for.
      sKeys.put(36, "withOpenProfileIcon");
    }
  }

  /**
   * Each key is the exact tag string that the matching helper case accepts, and each value is that
   * layout's R.layout id. So getLayoutId(tag) gives an id that INTERNAL_LAYOUT_ID_LOOKUP
   * recognises, and passing the same tagged view to getDataBinder passes the tag check. There is
   * one key for each of the 56 layouts, so the starting capacity matches the entry count.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(56);

    static {
      // The first key matches the tag that local number 1 accepts; the keys follow the same
      // alphabetical layout order as the local-number constants.
      sKeys.put("layout/appbar_timeline_0", com.stream.cz.app.R.layout.appbar_timeline);
      sKeys.put("layout/detail_body_layout_0", com.stream.cz.app.R.layout.detail_body_layout);
      sKeys.put("layout/detail_comments_page_0", com.stream.cz.app.R.layout.detail_comments_page);
      sKeys.put("layout/detail_comments_page_no_auth_0", com.stream.cz.app.R.layout.detail_comments_page_no_auth);
      sKeys.put("layout/detail_header_layout_0", com.stream.cz.app.R.layout.detail_header_layout);
      sKeys.put("layout/detail_menu_layout_0", com.stream.cz.app.R.layout.detail_menu_layout);
      sKeys.put("layout/detail_recommended_video_page_0", com.stream.cz.app.R.layout.detail_recommended_video_page);
      sKeys.put("layout/download_indicator_widget_0", com.stream.cz.app.R.layout.download_indicator_widget);
      sKeys.put("layout/episode_large_view_holder_0", com.stream.cz.app.R.layout.episode_large_view_holder);
      sKeys.put("layout/episode_small_view_holder_0", com.stream.cz.app.R.layout.episode_small_view_holder);
      sKeys.put("layout/error_screen_0", com.stream.cz.app.R.layout.error_screen);
      sKeys.put("layout/fragment_base_playlist_0", com.stream.cz.app.R.layout.fragment_base_playlist);
      sKeys.put("layout/fragment_channel_0", com.stream.cz.app.R.layout.fragment_channel);
      sKeys.put("layout/fragment_guide_0", com.stream.cz.app.R.layout.fragment_guide);
      sKeys.put("layout/fragment_guide_page_0", com.stream.cz.app.R.layout.fragment_guide_page);
      sKeys.put("layout/fragment_personal_0", com.stream.cz.app.R.layout.fragment_personal);
      sKeys.put("layout/fragment_playlist_detail_0", com.stream.cz.app.R.layout.fragment_playlist_detail);
      sKeys.put("layout/fragment_preferences_0", com.stream.cz.app.R.layout.fragment_preferences);
      sKeys.put("layout/fragment_show_0", com.stream.cz.app.R.layout.fragment_show);
      // The layout-sw600dp key pairs with the one helper case that accepts that folder. A
      // "layout/fragment_timeline_backup_0" tag is not a key here, so getLayoutId returns 0 for
      // it.
      sKeys.put("layout-sw600dp/fragment_timeline_backup_0", com.stream.cz.app.R.layout.fragment_timeline_backup);
      sKeys.put("layout/guide_playlist_view_holder_0", com.stream.cz.app.R.layout.guide_playlist_view_holder);
      sKeys.put("layout/label_search_dropdown_view_holder_0", com.stream.cz.app.R.layout.label_search_dropdown_view_holder);
      sKeys.put("layout/label_search_view_holder_0", com.stream.cz.app.R.layout.label_search_view_holder);
      sKeys.put("layout/label_view_holder_0", com.stream.cz.app.R.layout.label_view_holder);
      sKeys.put("layout/navigation_view_holder_0", com.stream.cz.app.R.layout.navigation_view_holder);
      sKeys.put("layout/notifications_header_view_holder_0", com.stream.cz.app.R.layout.notifications_header_view_holder);
      sKeys.put("layout/offline_personal_fragment_0", com.stream.cz.app.R.layout.offline_personal_fragment);
      sKeys.put("layout/onboarding_downloaded_0", com.stream.cz.app.R.layout.onboarding_downloaded);
      sKeys.put("layout/origins_view_holder_0", com.stream.cz.app.R.layout.origins_view_holder);
      sKeys.put("layout/playlist_detail_header_layout_0", com.stream.cz.app.R.layout.playlist_detail_header_layout);
      sKeys.put("layout/playlist_row_view_holder_0", com.stream.cz.app.R.layout.playlist_row_view_holder);
      sKeys.put("layout/playlist_view_holder_0", com.stream.cz.app.R.layout.playlist_view_holder);
      sKeys.put("layout/r_label_view_holder_0", com.stream.cz.app.R.layout.r_label_view_holder);
      sKeys.put("layout/route_personal_holder_0", com.stream.cz.app.R.layout.route_personal_holder);
      sKeys.put("layout/search_dropdown_0", com.stream.cz.app.R.layout.search_dropdown);
      sKeys.put("layout/search_dropdown_item_0", com.stream.cz.app.R.layout.search_dropdown_item);
      sKeys.put("layout/shimmer_view_holder_0", com.stream.cz.app.R.layout.shimmer_view_holder);
      sKeys.put("layout/spinner_preferences_view_collaped_0", com.stream.cz.app.R.layout.spinner_preferences_view_collaped);
      sKeys.put("layout/spinner_preferences_view_expanded_0", com.stream.cz.app.R.layout.spinner_preferences_view_expanded);
      sKeys.put("layout/subscribe_layout_0", com.stream.cz.app.R.layout.subscribe_layout);
      sKeys.put("layout/timeline_promo_view_holder_0", com.stream.cz.app.R.layout.timeline_promo_view_holder);
      sKeys.put("layout/video_row_view_holder_0", com.stream.cz.app.R.layout.video_row_view_holder);
      sKeys.put("layout/view_cotext_dialog_0", com.stream.cz.app.R.layout.view_cotext_dialog);
      sKeys.put("layout/view_desc_modal_dialog_0", com.stream.cz.app.R.layout.view_desc_modal_dialog);
      sKeys.put("layout/view_empty_personal_playlist_0", com.stream.cz.app.R.layout.view_empty_personal_playlist);
      sKeys.put("layout/view_episode_personal_playlist_0", com.stream.cz.app.R.layout.view_episode_personal_playlist);
      sKeys.put("layout/view_header_tag_detail_0", com.stream.cz.app.R.layout.view_header_tag_detail);
      sKeys.put("layout/view_holder_first_tag_detail_0", com.stream.cz.app.R.layout.view_holder_first_tag_detail);
      sKeys.put("layout/view_holder_horizontal_recycler_0", com.stream.cz.app.R.layout.view_holder_horizontal_recycler);
      sKeys.put("layout/view_holder_second_tag_detail_0", com.stream.cz.app.R.layout.view_holder_second_tag_detail);
      // This and the later keys belong to local numbers 51 to 56, which are built in
      // internalGetViewDataBinding1; the tag format does not change across the block split.
      sKeys.put("layout/view_holder_similar_0", com.stream.cz.app.R.layout.view_holder_similar);
      sKeys.put("layout/view_holder_third_tag_detail_0", com.stream.cz.app.R.layout.view_holder_third_tag_detail);
      sKeys.put("layout/view_label_timeline_0", com.stream.cz.app.R.layout.view_label_timeline);
      sKeys.put("layout/view_promo_0", com.stream.cz.app.R.layout.view_promo);
      sKeys.put("layout/view_sheet_0", com.stream.cz.app.R.layout.view_sheet);
      // The 56th key; the map now has one tag for each entry in INTERNAL_LAYOUT_ID_LOOKUP, and
      // adding a layout needs a key here alongside its constant, lookup entry and helper case.
      sKeys.put("layout/widget_navigation_ball_0", com.stream.cz.app.R.layout.widget_navigation_ball);
    }
  }
}
