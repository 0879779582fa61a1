/*
 * Base binding for the offline_personal_fragment layout. It holds one bindable view model of type
 * OfflinePersonalViewmodel, readable through getVm, and leaves setVm to the subclass. Each static
 * factory that takes no component fills in the default component. Its overload then inflates or
 * binds with R.layout.offline_personal_fragment and casts the result.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class OfflinePersonalFragmentBinding extends ViewDataBinding {

    @Bindable
    @Nullable
    protected com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel mVm;

    protected OfflinePersonalFragmentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Subclasses must store the view model and schedule a rebind.
     */
    public abstract void setVm(@Nullable com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel Vm);

    public com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel getVm() {
        return mVm;
    }

	/**
	 * Inflates under root using the default binding component, attaching when attachToRoot is
	 * true.
	 */
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// inflateInternal resolves the concrete binding for this layout id, and the cast assumes
		// that mapping.
		return (com.stream.cz.app.databinding.OfflinePersonalFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.offline_personal_fragment, root, attachToRoot, component);
	}
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
		// Inflates without a parent and does not attach the view.
		return (com.stream.cz.app.databinding.OfflinePersonalFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.offline_personal_fragment, null, false, component);
	}
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OfflinePersonalFragmentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
		// The view must come from offline_personal_fragment for the cast to succeed.
		return (com.stream.cz.app.databinding.OfflinePersonalFragmentBinding)bind(component, view, com.stream.cz.app.R.layout.offline_personal_fragment);
	}
}
