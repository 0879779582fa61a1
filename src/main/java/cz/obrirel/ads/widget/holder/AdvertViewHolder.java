/*
 * Binds an Advert ad to optional views that subclasses assign in init, skipping any that stay
 * null. bind first lets the base class install the click handler. It then fills the image,
 * headline, description, advert label and gamble notice from the first entry of the ad list.
 */
package cz.obrirel.ads.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.R;
import cz.obrirel.ads.model.Advert;
import cz.obrirel.ads.model.NativeAd;

public abstract class AdvertViewHolder extends BaseAdvertViewHolder<Advert> {

    protected TextView adTagView;
    protected TextView adGambleView;
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subtitleView;


    public AdvertViewHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    public void bind(int position, NativeAd<Advert> ad, IAdClickListener listener) {
        super.bind(position, ad, listener);
        // Only the first entry is shown; an empty list leaves advert null and hides the whole view
        // below.
        Advert advert = !ad.nativeAds.isEmpty() ? ad.nativeAds.get(0) : null;
        if (advert != null) {
            if (imageView != null) {
                Glide.with(getView()).load(advert.adImageUrl).into(imageView);
            }

            if (titleView != null) {
                titleView.setText(advert.shortHeadline);
            }

            if (subtitleView != null) {
                subtitleView.setText(advert.description);
            }
            if (adTagView != null) {
                adTagView.setText(getView().getResources().getString(R.string.advert_label));
            }

            if (adGambleView != null) {
                // Ads flagged as gamble show the notice with its icon on the left; other ads set
                // it to GONE so it takes no space.
                if (advert.gamble) {
                    adGambleView.setVisibility(View.VISIBLE);
                    adGambleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gamble, 0, 0, 0);
                    adGambleView.setText(getView().getResources().getString(R.string.szn_advert_gamble));
                } else {
                    adGambleView.setVisibility(View.GONE);
                }
            }
        } else {
            // The click handler from super.bind is still attached, but the view is hidden.
            getView().setVisibility(View.GONE);
        }


    }
}
