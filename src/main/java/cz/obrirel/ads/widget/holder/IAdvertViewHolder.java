/*
 * Ad view holder contract: getLayout names the layout to inflate, init receives the inflated root,
 * and bind fills it with an ad.
 */
package cz.obrirel.ads.widget.holder;

import android.view.View;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.NativeAd;
import cz.obrirel.ads.model.NativeBaseModel;

public interface IAdvertViewHolder<T extends NativeBaseModel> {

    View getView();

    int getLayout();

    void init(View view);

    void bind(int position, NativeAd<T> ad, IAdClickListener listener);


}
