/*
 * Declares the binding for the view_holder_first_tag_detail layout: six public view references, an
 * item view model, and factories that inflate or bind the layout. The views are assigned once in
 * the constructor from whatever the subclass resolved, and setItem is abstract, so the subclass
 * decides how the item reaches the views. The factory overloads without a component fall back to
 * DataBindingUtil's default component before delegating to the deprecated ones.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewHolderFirstTagDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView shareTagDetail;

    @NonNull
    public final android.widget.TextView showLabel;

    @NonNull
    public final com.stream.cz.app.widget.SubscribeButton subsButton;

    @NonNull
    public final android.widget.TextView subsCount;

    @NonNull
    public final android.widget.FrameLayout subscribeFrame;

    @NonNull
    public final android.widget.RelativeLayout subscribeLayout;

    @Bindable
    @Nullable
    protected com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel mItem;


    /**
     * The subclass passes its observed-slot count as _localFieldCount, and passes the six views in
     * this parameter order.
     */
    protected ViewHolderFirstTagDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView shareTagDetail
        , android.widget.TextView showLabel
        , com.stream.cz.app.widget.SubscribeButton subsButton
        , android.widget.TextView subsCount
        , android.widget.FrameLayout subscribeFrame
        , android.widget.RelativeLayout subscribeLayout
    ) {
        // The views are stored after super so each final field is set exactly once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.shareTagDetail = shareTagDetail;
        this.showLabel = showLabel;
        this.subsButton = subsButton;
        this.subsCount = subsCount;
        this.subscribeFrame = subscribeFrame;
        this.subscribeLayout = subscribeLayout;
    }

    /**
     * The implementation stores the item and schedules a rebind.
     */
    public abstract void setItem(@Nullable com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel Item);

    @Nullable
    public com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel getItem() {
        return mItem;
    }

    @NonNull
    public static ViewHolderFirstTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHolderFirstTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater semantics: when true, the inflated view is added to
        // root.
        return (ViewHolderFirstTagDetailBinding) ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.view_holder_first_tag_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ViewHolderFirstTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHolderFirstTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the view itself.
        return (ViewHolderFirstTagDetailBinding) ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.view_holder_first_tag_detail, null, false, component);
    }
    @NonNull
    public static ViewHolderFirstTagDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHolderFirstTagDetailBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Wraps an already inflated view of this layout instead of inflating a new one.
        return (ViewHolderFirstTagDetailBinding)bind(component, view, com.stream.cz.app.R.layout.view_holder_first_tag_detail);
    }
}
