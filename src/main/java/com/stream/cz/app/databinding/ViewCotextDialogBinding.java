/*
 * Declares the binding for the context dialog layout: four LinearLayout rows (download, go to,
 * share, watch later), text views for three of them, and two bindable variables, an EpisodeModel
 * item and an IBEClick playlist item. Both setters are abstract, so the subclass decides how the
 * values reach the views. The static inflate and bind overloads fetch the default binding
 * component and pass R.layout.view_cotext_dialog to ViewDataBinding. The result is the concrete
 * binding cast to this type.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.EpisodeModel;
import com.stream.cz.app.model.be.IBEClick;

public abstract class ViewCotextDialogBinding extends ViewDataBinding {
  /**
   * Download row container; unlike the other three rows, no text view for it is held here.
   */
  @NonNull
  public final LinearLayout downloadDialogContextView;

  @NonNull
  public final TextView gotoDialogContextText;

  @NonNull
  public final LinearLayout gotoDialogContextView;

  @NonNull
  public final TextView shareDialogContextText;

  @NonNull
  public final LinearLayout shareDialogContextView;

  @NonNull
  public final TextView watchLaterDialogContextText;

  @NonNull
  public final LinearLayout watchLaterDialogContextView;

  /**
   * Episode the dialog acts on; null until setItem runs, and read back through getItem.
   */
  @Bindable
  protected EpisodeModel mItem;

  /**
   * Second bindable value, of type IBEClick; it is set independently of mItem, so either may be
   * null while the other is set.
   */
  @Bindable
  protected IBEClick mPlaylistItem;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches; the
   * views arrive already located in the layout.
   */
  protected ViewCotextDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout downloadDialogContextView, TextView gotoDialogContextText,
      LinearLayout gotoDialogContextView, TextView shareDialogContextText,
      LinearLayout shareDialogContextView, TextView watchLaterDialogContextText,
      LinearLayout watchLaterDialogContextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadDialogContextView = downloadDialogContextView;
    this.gotoDialogContextText = gotoDialogContextText;
    this.gotoDialogContextView = gotoDialogContextView;
    this.shareDialogContextText = shareDialogContextText;
    this.shareDialogContextView = shareDialogContextView;
    this.watchLaterDialogContextText = watchLaterDialogContextText;
    this.watchLaterDialogContextView = watchLaterDialogContextView;
  }

  /**
   * Abstract: how the episode reaches the views is decided by the subclass's binding pass.
   */
  public abstract void setItem(@Nullable EpisodeModel item);

  @Nullable
  public EpisodeModel getItem() {
    return mItem;
  }

  public abstract void setPlaylistItem(@Nullable IBEClick playlistItem);

  @Nullable
  public IBEClick getPlaylistItem() {
    return mPlaylistItem;
  }

  @NonNull
  public static ViewCotextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCotextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ViewCotextDialogBinding>inflateInternal(inflater, R.layout.view_cotext_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCotextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCotextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCotextDialogBinding>inflateInternal(inflater, R.layout.view_cotext_dialog, null, false, component);
  }

  /**
   * For a view inflated elsewhere, such as a dialog's content view; the default component is
   * fetched here.
   */
  public static ViewCotextDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCotextDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the binding registered for this layout id, and the cast narrows it to
    // this type.
    return (ViewCotextDialogBinding)bind(component, view, R.layout.view_cotext_dialog);
  }
}
