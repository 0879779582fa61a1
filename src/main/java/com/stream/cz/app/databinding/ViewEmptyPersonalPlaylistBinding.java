/*
 * Abstract binding for the view_empty_personal_playlist layout. It holds three bindable inputs: an
 * image model and two string models, one for the title and one for the subtitle. The getters read
 * the protected fields directly. The setters are abstract, so a subclass stores the value,
 * registers observers and marks the views dirty. The static inflate and bind overloads create a
 * new instance for this layout or attach one to an existing view.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResImgModel;
import com.stream.cz.app.model.res.ResStringModel;

public abstract class ViewEmptyPersonalPlaylistBinding extends ViewDataBinding {
  @Bindable
  protected ResImgModel mImg;

  @Bindable
  protected ResStringModel mTitle;

  @Bindable
  protected ResStringModel mSubtitle;

  protected ViewEmptyPersonalPlaylistBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * An implementation must store the title in mTitle, or getTitle keeps returning the old value.
   */
  public abstract void setTitle(@Nullable ResStringModel title);

  @Nullable
  public ResImgModel getImg() {
    return mImg;
  }

  @Nullable
  public ResStringModel getTitle() {
    return mTitle;
  }

  /**
   * Likewise, setImg must assign mImg for getImg to see it.
   */
  public abstract void setImg(@Nullable ResImgModel img);

  @Nullable
  public ResStringModel getSubtitle() {
    return mSubtitle;
  }

  public abstract void setSubtitle(@Nullable ResStringModel subtitle);

  @NonNull
  public static ViewEmptyPersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot decides whether the new view joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEmptyPersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEmptyPersonalPlaylistBinding>inflateInternal(inflater, R.layout.view_empty_personal_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEmptyPersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEmptyPersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEmptyPersonalPlaylistBinding>inflateInternal(inflater, R.layout.view_empty_personal_playlist, null, false, component);
  }

  public static ViewEmptyPersonalPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEmptyPersonalPlaylistBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the library builds for this layout id to this type.
    return (ViewEmptyPersonalPlaylistBinding)bind(component, view, R.layout.view_empty_personal_playlist);
  }
}
