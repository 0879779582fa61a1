/*
 * Declares the avatar widget binding: three image views, the three bindable values they are built
 * from, and abstract setters for those values. The static inflate helpers create the
 * widget_user_avatar layout, and bind attaches to an existing view; each variant without a
 * component uses DataBindingUtil's default component.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WidgetUserAvatarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView premiumIcon;
    @NonNull
    public final ImageView unauthorizedIcon;
    @NonNull
    public final ImageView userAvatar;
    /**
     * Last values passed to the setters; the getters return them as-is and give null until a
     * setter runs.
     */
    @Bindable
    protected String mAvatarImageUrl;
    @Bindable
    protected Boolean mIsPremium;
    @Bindable
    protected Boolean mIsAuthorized;

    /**
     * _localFieldCount is the number of observable slots the subclass uses.
     */
    protected WidgetUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,ImageView premiumIcon, ImageView unauthorizedIcon, ImageView userAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.premiumIcon = premiumIcon;
        this.unauthorizedIcon = unauthorizedIcon;
        this.userAvatar = userAvatar;
    }

    public abstract void setAvatarImageUrl(@Nullable String AvatarImageUrl);

    @Nullable
    public String getAvatarImageUrl() {
        return mAvatarImageUrl;
    }

    public abstract void setIsPremium(@Nullable Boolean IsPremium);

    @Nullable
    public Boolean getIsPremium() {
        return mIsPremium;
    }

    public abstract void setIsAuthorized(@Nullable Boolean IsAuthorized);

    @Nullable
    public Boolean getIsAuthorized() {
        return mIsAuthorized;
    }

    @NonNull
    public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the three-argument inflate, but with an explicit binding component.
     */
    @NonNull
    @Deprecated
    public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.widget_user_avatar, root, attachToRoot, component);
    }
    @NonNull
    public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.widget_user_avatar, null, false, component);
    }
    @NonNull
    public static WidgetUserAvatarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WidgetUserAvatarBinding bind(@NonNull View view, @Nullable Object component) {
        // Asks DataBinding to bind the view as a widget_user_avatar root and casts the result to
        // this type.
        return (WidgetUserAvatarBinding)bind(component, view, cz.obrirel.auth.R.layout.widget_user_avatar);
    }
}
