/*
 * RelativeLayout subclass with a private ad field, whose three standard view constructors chain to
 * the full one. The build method of its nested builder returns null for any input.
 */
package cz.obrirel.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cz.obrirel.ads.model.Ad;

public class AdvertNativeView extends RelativeLayout {

    private Ad ad;

    public AdvertNativeView(Context context) {
        this(context, null);
    }

    public AdvertNativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertNativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class AdvertNativeViewBuilder {

        private Context ctx;
        private AttributeSet attrs;
        private int defStyle;

        @SuppressWarnings("unused")
        public static AdvertNativeView build(Ad ad, int width) {
            return null;
        }
    }
}
