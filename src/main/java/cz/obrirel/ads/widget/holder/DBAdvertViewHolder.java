/*
 * Holder for Banner ads whose bind always throws UnsupportedOperationException, so the base click
 * handler is never installed. Subclasses still get inflation and init from the base constructor.
 */
package cz.obrirel.ads.widget.holder;

import android.view.ViewGroup;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.Banner;
import cz.obrirel.ads.model.NativeAd;

public abstract class DBAdvertViewHolder extends BaseAdvertViewHolder<Banner> {


    public DBAdvertViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bind(int position, NativeAd<Banner> ad, IAdClickListener listener) {
        throw new UnsupportedOperationException("Not Implemented!!");
    }
}
