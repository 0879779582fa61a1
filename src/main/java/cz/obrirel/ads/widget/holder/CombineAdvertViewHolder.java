/*
 * Binds a Combined ad, which carries more fields than the other models. After the base click
 * handler is set, the first entry of the ad list fills the image, short and long headlines,
 * description, advert label, company name and square logo. Each view is optional and skipped when
 * a subclass leaves it null. An empty list hides the whole view.
 */
package cz.obrirel.ads.widget.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.R;
import cz.obrirel.ads.model.Combined;
import cz.obrirel.ads.model.NativeAd;

public abstract class CombineAdvertViewHolder extends BaseAdvertViewHolder<Combined> {

    protected ImageView adLogo;
    protected TextView adTagView;
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView longTitleView;
    protected TextView companyName;


    public CombineAdvertViewHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    public void bind(int position, NativeAd<Combined> ad, IAdClickListener listener) {
        super.bind(position, ad, listener);
        Combined combined = !ad.nativeAds.isEmpty() ? ad.nativeAds.get(0) : null;
        if (combined != null) {
            if (imageView != null) {
                Glide.with(getView()).load(combined.adImageUrl).into(imageView);
            }

            if (titleView != null) {
                titleView.setText(combined.shortHeadline);
            }

            if (subtitleView != null) {
                subtitleView.setText(combined.description);
            }

            if (longTitleView != null) {
                longTitleView.setText(combined.longHeadline);
            }
            if (adTagView != null) {
                adTagView.setText(getView().getResources().getString(R.string.advert_label));
            }

            // The logo is fetched only when adSquareLogoUrl is non-empty; otherwise adLogo keeps
            // whatever it already shows.
            if (adLogo != null && !TextUtils.isEmpty(combined.adSquareLogoUrl)) {
                // Glide is tied to adLogo here rather than the root view, unlike the main image
                // load.
                Glide.with(adLogo).load(combined.adSquareLogoUrl).into(adLogo);
            }

            if (companyName != null) {
                companyName.setText(combined.companyName);
            }

        } else {
            getView().setVisibility(View.GONE);
        }


    }
}
