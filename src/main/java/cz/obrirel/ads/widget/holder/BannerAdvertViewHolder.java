/*
 * Binds a Banner ad: after the base class installs the click handler, it loads the first banner's
 * bannerUrl into imageView with Glide, or hides the whole view when the list is empty.
 */
package cz.obrirel.ads.widget.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.Banner;
import cz.obrirel.ads.model.NativeAd;

public abstract class BannerAdvertViewHolder extends BaseAdvertViewHolder<Banner> {

    /**
     * Stays null unless a subclass assigns it in init, in which case no image is loaded.
     */
    protected ImageView imageView;

    public BannerAdvertViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bind(int position, NativeAd<Banner> ad, IAdClickListener listener) {
        super.bind(position, ad, listener);
        Banner banner = !ad.nativeAds.isEmpty() ? ad.nativeAds.get(0) : null;
        if (banner != null) {
            if (imageView != null) {
                Glide.with(getView()).load(banner.bannerUrl).into(imageView);
            }
        } else {
            getView().setVisibility(View.GONE);
        }
    }
}
