/*
 * Binds a Drtg ad: after the base click handler is set, the first entry of the ad list supplies
 * the image, manufacturer, price and advert label for whichever views a subclass assigned in init.
 * An empty list hides the whole view.
 */
package cz.obrirel.ads.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.R;
import cz.obrirel.ads.model.Drtg;
import cz.obrirel.ads.model.NativeAd;

public abstract class DRTGAdvertViewHolder extends BaseAdvertViewHolder<Drtg> {

    protected TextView adTagView;
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView priceView;


    public DRTGAdvertViewHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    public void bind(int position, NativeAd<Drtg> ad, IAdClickListener listener) {
        super.bind(position, ad, listener);
        Drtg drtg = !ad.nativeAds.isEmpty() ? ad.nativeAds.get(0) : null;
        if (drtg != null) {
            if (imageView != null) {
                Glide.with(getView()).load(drtg.imageUrl).into(imageView);
            }

            if (titleView != null) {
                // The title and the subtitle below both receive the manufacturer field.
                titleView.setText(drtg.manufacturer);
            }

            if (subtitleView != null) {
                subtitleView.setText(drtg.manufacturer);
            }

            if (priceView != null) {
                priceView.setText(drtg.price);
            }

            if (adTagView != null) {
                // Reads the protected view field directly, which holds the same root that getView
                // returns.
                adTagView.setText(view.getResources().getString(R.string.advert_label));
            }
        } else {
            getView().setVisibility(View.GONE);
        }


    }
}
