/*
 * Base binding for the notifications_header_view_holder layout. It holds one bindable item of type
 * NotificationsHeaderModel, readable through getItem, and leaves setItem to the subclass. Each
 * static factory that takes no component fills in the default component. Its overload then
 * inflates or binds with R.layout.notifications_header_view_holder and casts the result.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationsHeaderViewHolderBinding extends ViewDataBinding {

    @Bindable
    @Nullable
    protected com.stream.cz.app.model.be.NotificationsHeaderModel mItem;

    protected NotificationsHeaderViewHolderBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public com.stream.cz.app.model.be.NotificationsHeaderModel getItem() {
        return mItem;
    }

    /**
     * Subclasses must store the item, mark it dirty and request a rebind.
     */
    public abstract void setItem(@Nullable com.stream.cz.app.model.be.NotificationsHeaderModel Item);

	/**
	 * Inflates with LayoutInflater root and attach semantics through the overload that uses the
	 * default component.
	 */
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// inflateInternal resolves the concrete binding from the layout id, and the cast relies on
		// that mapping.
		return (com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.notifications_header_view_holder, root, attachToRoot, component);
	}
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
		// The view is inflated detached with a null parent, so the caller adds it to a hierarchy
		// later.
		return (com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.notifications_header_view_holder, null, false, component);
	}
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding bind(@NonNull android.view.View view, @Nullable Object component) {
		// The view passed in must be inflated from notifications_header_view_holder.
		return (com.stream.cz.app.databinding.NotificationsHeaderViewHolderBinding)bind(component, view, com.stream.cz.app.R.layout.notifications_header_view_holder);
	}
}
