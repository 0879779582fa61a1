package cz.obrirel.ads.model;

import android.content.Context;

import cz.obrirel.ads.ITrackingCallback;

/**
 * Ad tracking API. Both served and visible callbacks are only called once per ADModel.
 */
public interface IAdTracking {

    /**
     * Call server tracking callbacks to notify this ad has been served.
     *
     * @param context Context for platform interaction and component creation.
     * @param trackingCallback Callback for running tracking request to be called after success.
     */
    void trackServed(Context context, ITrackingCallback trackingCallback);

    /**
     * Call server tracking callbacks to notify this ad is visible.
     *
     * @param context Context for platform interaction and component creation.
     * @param trackingCallback Callback for running tracking request to be called after success.
     */
    void trackVisible(Context context, ITrackingCallback trackingCallback);
}
