package cz.obrirel.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.R;
import cz.obrirel.ads.model.Ad;

/**
 * Hosts an ad. Native ads use the layout from the factory, and other ads are wrapped in the
 * container of advert_layout.
 */
public final class AdvertFrame extends FrameLayout {

    private IAdClickListener listener;
    private NativeAdvertLayoutFactory nativeFactory = null;

    public AdvertFrame(Context context) {
        this(context, null);
    }

    public AdvertFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the factory creating layouts of native ads.
     * @param factory Factory of native ad layouts.
     */
    public void setNativeAdLayoutFactory(NativeAdvertLayoutFactory factory) {
        nativeFactory = factory;
    }

    /**
     * Loads the final ad to frame. If native type, then you have to add
     * own layout to native XMLs (see built-in native ones)
     * and factory returning it. See {@link AdvertFrame#setNativeAdLayoutFactory(NativeAdvertLayoutFactory)}}.
     *
     * @param ad Ad object to load.
     * @param adWidth Width of the ad.
     * @param listener Listener of the ad.
     */
    public void load(@NonNull Ad ad, int adWidth, IAdClickListener listener) {
        // The listener is stored first so it can be passed to the child views built below.
        this.listener = listener;

        // Views are added, not replaced, so every call appends another child to the frame.
        if (ad.isNative()) {
            // Has to have its own layout
            if (nativeFactory != null) {
                // Without a factory, or when it returns null, the frame is left unchanged.
                View nativeView = ViewUtils.initNative(nativeFactory, this, adWidth, ad, this.listener);
                if (nativeView != null) {
                    this.addView(nativeView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
            }
        } else {
            View advertLayout;
            View parentView = ViewUtils.init(this.getContext(), adWidth, ad, this.listener);
            if (parentView != null) {
                // Inflated with no root, so the layout params are supplied when it is added below.
                advertLayout = inflate(getContext(), R.layout.advert_layout, null);
                LayoutParams layoutParams =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                LinearLayout.LayoutParams linearLayoutParams = generateParams(getContext(), adWidth, ad);
                ViewGroup container = (ViewGroup) advertLayout.findViewById(R.id.container);

                container.addView(parentView, linearLayoutParams);
                addView(advertLayout, layoutParams);
            }
        }
    }

    /**
     * Ad sizes are in dp and converted to px here. A fixed ad that fits keeps its own size, and
     * any other ad is stretched to adWidth with its aspect ratio kept.
     */
    private LinearLayout.LayoutParams generateParams(Context context, int adWidth, @NonNull Ad ad) {
        int width;
        int height;
        int mWidth = ViewUtils.convertDpToPx(context, ad.width);
        int mHeight = ViewUtils.convertDpToPx(context, ad.height);
        int mAdWidth = ViewUtils.convertDpToPx(context, adWidth);

        boolean isAdmix111 =  (ad.enumDSP == 1 && ad.width == 111 && ad.height == 111);
        // Example at density 1: an ad of 300x250 dp with adWidth 240 gets height 250*240/300 =
        // 200, with integer division truncating. ad.width is the divisor on the else branch.
        if (!ad.responsive && mWidth <= mAdWidth) {
            width = mWidth;
            height = mHeight;
            // A dsp 1 ad of 111 by 111 fills adWidth and lets its height follow the content.
            if (isAdmix111) {
                // Width
                width = mAdWidth;
                // Height
                height = LayoutParams.WRAP_CONTENT;
            }
        } else {
            // Keep ratio
            height = mHeight * mAdWidth / mWidth;
            width = mAdWidth;

        }
        return new LinearLayout.LayoutParams(width, height);
    }
}
