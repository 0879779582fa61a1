/*
 * Common base for the ad view holders. The constructor inflates the subclass's layout against the
 * parent without attaching it, then passes the root to init so subclasses can find their views.
 * bind installs a click handler that reports the first model's clickUrl.
 */
package cz.obrirel.ads.widget.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.obrirel.ads.IAdClickListener;
import cz.obrirel.ads.model.NativeAd;
import cz.obrirel.ads.model.NativeBaseModel;

import java.lang.ref.WeakReference;

public abstract class BaseAdvertViewHolder<T extends NativeBaseModel> implements IAdvertViewHolder<T> {

    protected View view;


    protected WeakReference<IAdClickListener> listener;

    @SuppressWarnings("ConstantConditions")
    BaseAdvertViewHolder(ViewGroup parent) {
        // getLayout and init run here, before subclass constructor bodies and field initializers,
        // so any subclass field set in init must not have an initializer.
        view = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);

        if (view != null) {
            init(view);
        }
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bind(int position, NativeAd<T> ad, IAdClickListener listener) {
        // The listener is held weakly; once it is collected, clicks do nothing.
        this.listener = new WeakReference<>(listener);
        view.setOnClickListener((v) -> {
            T model = ad.nativeAds.get(0);
            if (this.listener != null && this.listener.get() != null) {
                if (model != null) {
                    this.listener.get().onClick(model.clickUrl, false);
                }
            }
        });

    }
}
