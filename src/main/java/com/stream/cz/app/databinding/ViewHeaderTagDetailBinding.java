/*
 * Declares the binding for the view_header_tag_detail layout: the layout's single RecyclerView, an
 * item view-model variable and an adapter variable, plus static factories. The setters are
 * abstract, so change tracking and view updates are left to a subclass, while the getters just
 * return the stored fields. The factories without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads. Those overloads inflate or bind the layout and
 * cast the result to this type.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewHeaderTagDetailBinding extends ViewDataBinding {

    @Bindable
    @Nullable
    protected com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel mItem;

    @Bindable
    @Nullable
    protected com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter mAdapter;
    /**
     * Assigned once in the constructor from the view that the subclass resolved from the layout.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewHeaderTagDetail;


    /**
     * _localFieldCount is the number of observed slots the subclass will register; the
     * implementation passes 3.
     */
    protected ViewHeaderTagDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerViewHeaderTagDetail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerViewHeaderTagDetail = recyclerViewHeaderTagDetail;
    }

    /**
     * Implementations store the value and schedule a rebind; this base class only holds the field.
     */
    public abstract void setItem(@Nullable com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel Item);

    @Nullable
    public com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel getItem() {
        return mItem;
    }

    public abstract void setAdapter(@Nullable com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter Adapter);

    @Nullable
    public com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter getAdapter() {
        return mAdapter;
    }

    @NonNull
    public static ViewHeaderTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot follows LayoutInflater semantics: when true, the inflated view is added to
        // root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHeaderTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewHeaderTagDetailBinding) ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.view_header_tag_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ViewHeaderTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHeaderTagDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (ViewHeaderTagDetailBinding) ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.view_header_tag_detail, null, false, component);
    }
    @NonNull
    public static ViewHeaderTagDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewHeaderTagDetailBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view that was already inflated from this layout instead of inflating a new one.
        return (ViewHeaderTagDetailBinding)bind(component, view, com.stream.cz.app.R.layout.view_header_tag_detail);
    }
}
