/*
 * Turns an Ad into a bound native view: createView wraps the ad with NativeAd.build, asks the
 * subclass for a holder matching the wrapped type, binds it and returns its root. A null wrapper,
 * holder or root yields null instead of a view.
 */
package cz.obrirel.ads.widget;

import android.view.View;
import android.view.ViewGroup;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.model.NativeAd;
import cz.obrirel.ads.model.NativeBaseModel;
import cz.obrirel.ads.widget.holder.BaseAdvertViewHolder;

public abstract class NativeAdvertLayoutFactory {


    <T extends NativeBaseModel, R extends BaseAdvertViewHolder<T>> View createView(ViewGroup parent, Ad ad, IAdClickListener clickListener, int position) {
        NativeAd<T> nad = NativeAd.build(ad);
        if (nad == null) {
            return null;
        }
        R holder = getNativeAdLayout(nad.type, parent);
        if (holder == null || holder.getView() == null) {
            return null;
        }
        holder.bind(position, nad, clickListener);
        // The holder is stored as the view's tag so that code holding only the view can reach it
        // again.
        holder.getView().setTag(holder);

        return holder.getView();
    }


    public abstract <T extends NativeBaseModel, R extends BaseAdvertViewHolder<T>> R getNativeAdLayout(int type, ViewGroup parent);

}
