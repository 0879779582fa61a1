/*
 * Base binding for the navigation_view_holder layout. It exposes the root FrameLayout and the
 * binding of the included widget_navigation_ball layout, and it declares no variables. Each static
 * factory that takes no component fills in DataBindingUtil.getDefaultComponent() and calls its
 * overload. That overload inflates or binds with R.layout.navigation_view_holder and casts the
 * result to this type.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class NavigationViewHolderBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.FrameLayout navigationViewHolder;
    @NonNull
    public final com.stream.cz.app.databinding.WidgetNavigationBallBinding widgetNavigationBall;

    /**
     * The views arrive already resolved from the subclass, which maps them out of the inflated
     * hierarchy, and they are stored unchanged as final fields.
     */
    protected NavigationViewHolderBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.FrameLayout navigationViewHolder
        , @NonNull com.stream.cz.app.databinding.WidgetNavigationBallBinding widgetNavigationBall
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationViewHolder = navigationViewHolder;
        this.widgetNavigationBall = widgetNavigationBall;
    }

	/**
	 * root and attachToRoot behave as in LayoutInflater.inflate. With attachToRoot true the
	 * inflated view is added to root.
	 */
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// inflateInternal picks the concrete binding for the layout id. The cast holds only while
		// that layout maps to this binding type.
		return (com.stream.cz.app.databinding.NavigationViewHolderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.navigation_view_holder, root, attachToRoot, component);
	}
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
		// The view is inflated with no parent and is not attached, so no parent supplies its
		// layout params.
		return (com.stream.cz.app.databinding.NavigationViewHolderBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.navigation_view_holder, null, false, component);
	}
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.NavigationViewHolderBinding bind(@NonNull android.view.View view, @Nullable Object component) {
		// This binds a view that already exists, and the view must come from the
		// navigation_view_holder layout for the cast to hold.
		return (com.stream.cz.app.databinding.NavigationViewHolderBinding)bind(component, view, com.stream.cz.app.R.layout.navigation_view_holder);
	}
}
