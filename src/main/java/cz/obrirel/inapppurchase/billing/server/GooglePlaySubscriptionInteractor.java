/*
 * Looks up subscription purchase details through the Google Play Developer API and wraps each
 * lookup in an RxJava Single for the SubscriptionInteractor contract. All three public methods go
 * through getSubscriptionsDetails. That method builds a scoped service-account credential from an
 * app asset, calls purchases.subscriptions.get and converts the response with
 * SubscriptionStatus.fromSubscriptionPurchase. The list variant takes its sku and token from the
 * first subscription cached as JSON in shared preferences. Most failures end as an empty list;
 * only the single-status variant emits an error.
 */
package cz.obrirel.inapppurchase.billing.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.androidpublisher.AndroidPublisher;
import com.google.api.services.androidpublisher.model.SubscriptionPurchase;
import com.google.gson.Gson;

import cz.obrirel.auth.SznUser;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class GooglePlaySubscriptionInteractor implements SubscriptionInteractor {
    private static final String PACKAGE_NAME = "com.stream.cz.app";
    private static final String APP_NAME = "Stream";

    private final Context context;

    public GooglePlaySubscriptionInteractor(Context context) {
        this.context = context;
    }

    /**
     * Reads a JSON array stored under the "subscriptions" key of the private "subscriptions"
     * preferences. When nothing is stored it returns a new empty ArrayList; otherwise
     * Arrays.asList gives a fixed-size list backed by the parsed array. Malformed JSON makes Gson
     * throw, and the caller's catch turns that into an empty result.
     */
    private static List<SubscriptionStatus> getLocalSubscriptions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("subscriptions", Context.MODE_PRIVATE);
        String json = prefs.getString("subscriptions", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        return Arrays.asList(gson.fromJson(json, SubscriptionStatus[].class));
    }

    @Override
    public Single<List<SubscriptionStatus>> fetchSubscriptionStatus(SznUser sznUser) {
        // Single.create runs the blocking network work on whatever thread subscribes, because no
        // scheduler is applied here.
        return Single.create(emitter -> {
            try {
                List<SubscriptionStatus> localSubscriptions = getLocalSubscriptions(context);
                SubscriptionStatus subscription = null;

                // Only the first cached entry is examined; any further entries are ignored.
                if (!localSubscriptions.isEmpty()) {
                    SubscriptionStatus local = localSubscriptions.get(0);
                    String token = local.purchaseToken;

                    // An exact match on this fixed sentinel token skips the remote lookup, so
                    // subscription stays null and the emitted list is empty.
                    boolean isWebOnlyToken = "fake_purchase_token_indicated_subscription_created_on_web_and_not_listed_locally_in_device".equals(token);
                    if (!isWebOnlyToken) {
                        subscription = getSubscriptionsDetails(local.sku, local.purchaseToken, sznUser);
                    }
                }

                List<SubscriptionStatus> list = new ArrayList<>();
                // A status is kept only if its entitlement is active or it is on account hold;
                // otherwise an empty list is emitted, the same as when nothing is cached.
                if (subscription != null && (subscription.isEntitlementActive || subscription.isAccountHold)) {
                    list.add(subscription);
                }

                emitter.onSuccess(list);
            } catch (Exception ignored) {
                // Checks isDisposed so that nothing is emitted after the subscriber has disposed;
                // any exception becomes an empty list instead of an error.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public Single<SubscriptionStatus> fetchSubscriptionStatus(SznUser sznUser, String sku, String purchaseToken) {
        return Single.create(emitter -> {
            try {
                // A failed API call does not reach the catch below, because
                // getSubscriptionsDetails swallows it and builds a status from a null purchase.
                // Only credential, asset or I/O failures end up here.
                SubscriptionStatus status = getSubscriptionsDetails(sku, purchaseToken, sznUser);
                emitter.onSuccess(status);
            } catch (Exception ignored) {
                if (!emitter.isDisposed()) {
                    // The original exception is replaced by a generic message, so its cause is not
                    // passed downstream.
                    emitter.onError(new Exception("No subscription fetched"));
                }
            }
        });
    }

    @Override
    public Single<List<SubscriptionStatus>> registerSubscription(@Nullable SznUser sznUser, String sub, String purchaseToken) {
        return Single.create(emitter -> {
            try {
                SubscriptionStatus status = getSubscriptionsDetails(sub, purchaseToken, sznUser);

                List<SubscriptionStatus> list = new ArrayList<>();
                // The status is added without the entitlement filter that the list variant of
                // fetchSubscriptionStatus applies.
                list.add(status);

                emitter.onSuccess(list);
            } catch (Exception ignored) {
                if (!emitter.isDisposed())
                    emitter.onSuccess(new ArrayList<>());
            }
        });
    }

    private SubscriptionStatus getSubscriptionsDetails(String sub, String purchaseToken, SznUser
            sznUser) throws
            IOException {

        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // that the network calls below are allowed on this thread. The policy is not restored
        // afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        HttpTransport httpTransport = new NetHttpTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The credential is loaded from the bundled service-account.json asset and scoped to the
        // androidpublisher API.
        GoogleCredential credential = GoogleCredential.fromStream(context.getAssets().open("service-account.json"))
                .createScoped(Collections.singleton("https://www.googleapis.com/auth/androidpublisher"));

        // Fetches an access token before the publisher client is built.
        credential.refreshToken();
        credential.getAccessToken();
        AndroidPublisher publisher = new AndroidPublisher.Builder(httpTransport, jsonFactory, credential).setApplicationName(APP_NAME).build();
        AndroidPublisher.Purchases.Subscriptions.Get sb = publisher.purchases().subscriptions().get(PACKAGE_NAME, sub, purchaseToken);
        SubscriptionPurchase sp = null;
        try {
            // Any exception from the request is logged and swallowed, so sp stays null and that
            // null is passed to the factory.
            sp = sb.execute();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            Log.e("GooglePlaySub", errorMessage);
        }
        // The last argument is true exactly when sznUser is null.
        return SubscriptionStatus.fromSubscriptionPurchase(sub, purchaseToken, sp, sznUser == null);
    }
}
