/*
 * Base binding for the onboarding_downloaded layout. It exposes its four views as public final
 * fields: a close image, a continue text view, a body text view and a title text view. It declares
 * no variables. Each static factory that takes no component fills in the default component. Its
 * overload then inflates or binds with R.layout.onboarding_downloaded and casts the result to this
 * type.
 */
package com.stream.cz.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class OnboardingDownloadedBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView closeButton;
    @NonNull
    public final TextView continueButton;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView title;

    /**
     * The four views are resolved by the subclass from the inflated layout and are stored here
     * unchanged, so callers can attach listeners or set text directly.
     */
    protected OnboardingDownloadedBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.ImageView closeButton
        , @NonNull TextView continueButton
        , @NonNull TextView text
        , @NonNull TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.continueButton = continueButton;
        this.text = text;
        this.title = title;
    }

	/**
	 * Follows LayoutInflater rules for root and attachToRoot, using the default binding component.
	 */
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The cast relies on inflateInternal mapping onboarding_downloaded to a subclass of this
		// binding.
		return (com.stream.cz.app.databinding.OnboardingDownloadedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.onboarding_downloaded, root, attachToRoot, component);
	}
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
		// Inflates with no parent and without attaching, so the caller must add the root view
		// itself.
		return (com.stream.cz.app.databinding.OnboardingDownloadedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.stream.cz.app.R.layout.onboarding_downloaded, null, false, component);
	}
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
	public static com.stream.cz.app.databinding.OnboardingDownloadedBinding bind(@NonNull android.view.View view, @Nullable Object component) {
		// Binds views that were already inflated from onboarding_downloaded. A view from another
		// layout does not give this type.
		return (com.stream.cz.app.databinding.OnboardingDownloadedBinding)bind(component, view, com.stream.cz.app.R.layout.onboarding_downloaded);
	}
}
