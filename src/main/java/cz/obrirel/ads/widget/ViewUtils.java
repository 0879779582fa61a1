/*
 * Builds advert views according to an Ad's enumType. init handles the web-view types and returns
 * an AdvertWebView. initNative handles the native types and passes them to a
 * NativeAdvertLayoutFactory, which inflates and binds a holder. Two helpers convert between dp and
 * px using the display density.
 */
package cz.obrirel.ads.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.Ad;

public final class ViewUtils {



    static ViewGroup init(Context context, int position, Ad advertisement, IAdClickListener clickListener) {
        // Types 17 and 18 give null and no view; 9, 10 and 11 get a web view; any other type
        // throws IllegalArgumentException.
        switch (advertisement.enumType) {
            case 17:
            case 18:
                return null;
            case 9:
            case 10:
            case 11:
                return webViewAdvert(context, advertisement, clickListener, position);
             default:
                throw new IllegalArgumentException("Unsupported advertisement!!!");
        }
    }

    static ViewGroup initNative(NativeAdvertLayoutFactory layoutFactory, ViewGroup parent, int position, Ad advertisement, IAdClickListener clickListener) {
        // Only 11, 15 and 16 are accepted here, so type 11 is valid both in this method and in
        // init.
        switch (advertisement.enumType) {
            case 11:
            case 15:
            case 16:
                return nativeViewAdvert(layoutFactory, parent, advertisement, clickListener, position);
            default:
                throw new IllegalArgumentException("Unsupported advertisement!!!");
        }
    }

    private static AdvertWebView webViewAdvert(Context context, Ad advertisement, IAdClickListener clickListener, int position) {
        AdvertWebView advertWebView;
        try {
            advertWebView = new AdvertWebView(context);
        } catch (Resources.NotFoundException e) {
            // Fall back to the application context when resources can't be resolved
            advertWebView = new AdvertWebView(context.getApplicationContext());
        }
        advertWebView.loadAd(advertisement, position);
        if (clickListener != null) {
            advertWebView.setOnAdClickListener(clickListener);
        }
        return advertWebView;
    }

    private static ViewGroup nativeViewAdvert(NativeAdvertLayoutFactory layoutFactory, ViewGroup parent, Ad advertisement, IAdClickListener clickListener, int position) {
        // A null from createView passes through unchanged; a root that is not a ViewGroup would
        // throw ClassCastException at this cast.
        return (ViewGroup) layoutFactory.createView(parent, advertisement, clickListener, position);

    }


    public static int convertDpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is truncated toward zero: 10 dp at density 1.5 gives 15 px, while 3 dp gives
        // 4.5, stored as 4.
        return (int) (dp * density);
    }

    public static int convertPxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is truncated the same way: 5 px at density 2 gives 2.5, returned as 2 dp.
        return (int) (px / density);
    }
}
