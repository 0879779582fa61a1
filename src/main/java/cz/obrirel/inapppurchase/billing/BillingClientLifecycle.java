/*
 * Wraps a Play Billing client for subscriptions as an app-wide singleton driven by lifecycle
 * events: ON_CREATE builds the client and connects, and a successful setup fires queries for SKU
 * details, owned purchases and purchase history. Each query answers through a listener method on
 * this same object, which stores results in Rx subjects (latest SKU map, latest purchase list) and
 * LiveData events (response codes, changed purchase lists). Purchase lists are compared with
 * locally stored subscription statuses, so the purchase LiveData is posted only when a list is
 * null, empty or holds a token not stored. Disconnects and SERVICE_UNAVAILABLE SKU responses are
 * retried on two separate quadratic back-off timers.
 */
package cz.obrirel.inapppurchase.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import cz.obrirel.inapppurchase.PurchaseUtils;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepository;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepositoryImpl;
import cz.obrirel.inapppurchase.billing.model.BillingClientResponseCode;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        PurchaseHistoryResponseListener, BillingClientStateListener,
        SkuDetailsResponseListener, PurchasesResponseListener, IBillingClient {
    private static final String TAG = "BillingLifecycle";
    /**
     * Cap on scheduled retries per back-off chain; the fourth increment of either counter returns
     * without scheduling anything.
     */
    private static final int RETRY_ATTEMPS = 3;
    private final Application app;
    private final SubscriptionRepository subscriptionRepository;
    private BillingClient billingClient;
    /**
     * Posted only when processPurchases judges a list changed; destroy also calls it.
     */
    private final SingleLiveEvent<List<Purchase>> _purchaseUpdateEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<BillingClientResponseCode> _purchaseResponseCodeEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<BillingClientResponseCode> _skusResponseCodeEvent = new SingleLiveEvent<>();
    /**
     * Receives every non-null purchase list, changed or not, and replays the latest one to each
     * new subscriber.
     */
    private final BehaviorSubject<List<Purchase>> purchaseSubject = BehaviorSubject.create();
    /**
     * Has no value, so getValue returns null, until the first SKU response or a
     * BILLING_UNAVAILABLE setup emits a map.
     */
    private final BehaviorSubject<Map<String, SkuDetails>> skusWithSkuDetailsSubject = BehaviorSubject.create();
    /**
     * Stays null until the first purchase history response arrives.
     */
    private Set<String> historicSku;
    /**
     * Posted together with _purchaseUpdateEvent and read back by getPurchases.
     */
    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;
    /**
     * Counts disconnect restarts; reset by every setup result.
     */
    private int reconnectionAttemps = 0;
    /**
     * Counts SERVICE_UNAVAILABLE retries; reset only by an OK SKU response.
     */
    private int unavailableAttemps = 0;
    /**
     * Handle to the pending reconnect timer, disposed before rescheduling and in destroy.
     */
    private Disposable connectionBackoff;
    /**
     * Handle to the pending SKU re-query timer, disposed before rescheduling and in destroy.
     */
    private Disposable serviceUnavailableBackoff;

    private BillingClientLifecycle(@NonNull Application application) {
        this.app = application;
        // The repository holds the stored subscription statuses that isUnchangedPurchaseList
        // compares tokens against.
        this.subscriptionRepository =
                new SubscriptionRepositoryImpl(application.getApplicationContext(), PurchaseUtils.getGson());
    }

    /**
     * Double-checked locking; the application passed in is used only by the first call, and later
     * calls return the existing instance whatever they pass.
     */
    public static BillingClientLifecycle getInstance(@NonNull Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    /* Lifecycle callback fun */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // This object is the purchases-updated listener, so the outcome of every launched flow
        // arrives in onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        if (!this.billingClient.isReady()) {
            // The setup result arrives asynchronously in onBillingSetupFinished.
            this.billingClient.startConnection(this);
        }
    }

    /**
     * Relies on create having run first, because billingClient is assigned only there.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (this.billingClient.isReady()) {
            this.billingClient.endConnection();
        }
        // Cancels pending retries so no timer restarts the connection or re-queries SKUs after
        // destruction.
        if (connectionBackoff != null) {
            connectionBackoff.dispose();
        }
        if (serviceUnavailableBackoff != null) {
            serviceUnavailableBackoff.dispose();
        }
        _purchaseUpdateEvent.call();
    }

    /* BillingClientStateListener handlers: */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Reset on every setup result, OK or not, so a later disconnect starts again from the
        // 3-second delay.
        reconnectionAttemps = 0;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The three asynchronous queries answer in onSkuDetailsResponse,
            // onQueryPurchasesResponse and onPurchaseHistoryResponse.
            querySkuDetails();
            queryPurchases();
            queryPurchaseHistory();
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            // The empty map gives SKU observers a value and lets the non-null check in
            // restartServiceUnavailable succeed; setup codes other than OK and BILLING_UNAVAILABLE
            // are not handled at all.
            skusWithSkuDetailsSubject.onNext(new HashMap<>());
            _skusResponseCodeEvent.postValue(new BillingClientResponseCode(
                    responseCode, "Device probably without Google Play Services", debugMessage));
            Log.d(TAG, debugMessage);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        //Restart connection after reasonable timeout:
        restartServiceConnection();
    }

    /* SkuDetailsResponseListener: */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
        String responseMessage = null;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Branches only choose the message and side effects; the response code event is posted
        // after the switch for every code, with a null message for SERVICE_DISCONNECTED,
        // SERVICE_UNAVAILABLE and unknown codes.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                // No retry here; reconnection is driven by onBillingServiceDisconnected.
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                responseMessage = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                responseMessage = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.OK:
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (list == null) {
                    Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    skusWithSkuDetailsSubject.onNext(Collections.emptyMap());
                    responseMessage = "onSkuDetailsResponse: null SkuDetails list";
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<>();
                    // Keyed by SKU id, so a duplicate id keeps the later entry.
                    for (SkuDetails skuDetails : list) {
                        newSkusDetailList.put(skuDetails.getSku(), skuDetails);
                        Log.d(TAG, "onSkuDetailsResponse " + skuDetails.getPrice());
                    }
                    skusWithSkuDetailsSubject.onNext(newSkusDetailList);
                    responseMessage = "onSkuDetailsResponse: count " + newSkusDetailList.size();
                    Log.i(TAG, responseMessage);
                }
                // Resets the counter so a later SERVICE_UNAVAILABLE gets the full three retries
                // again.
                unavailableAttemps = 0;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // Schedules a delayed check that re-queries SKU details if no map has been emitted
                // yet.
                restartServiceUnavailable();
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
        _skusResponseCodeEvent.postValue(new BillingClientResponseCode(responseCode, responseMessage,
                debugMessage));
    }

    @Override
    public LiveData<List<Purchase>> observePurchaseUpdateEvent() {
        return _purchaseUpdateEvent;
    }

    @Override
    public LiveData<BillingClientResponseCode> observePurchaseResponseCodeEvent() {
        return _purchaseResponseCodeEvent;
    }

    @Override
    public LiveData<BillingClientResponseCode> observeSkusResponseCodeEvent() {
        return _skusResponseCodeEvent;
    }

    /* Google Play possible callback stuff: */
    @Override
    public void onConnectionRestored() {
        if (billingClient != null) {
            billingClient.isReady();
        }
    }

    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }

        Log.d(TAG, "queryPurchases: SUBS");
        // Only subscriptions are queried; the answer comes to onQueryPurchasesResponse.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this);
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        // The response code is not inspected; whatever list arrives goes through the same change
        // check as purchase updates.
        processPurchases(list);
    }

    /**
     * Callback from billingResponse. if OK process purchases
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        String responseMessage = null;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        /**
         Possible response codes:
         BILLING_UNAVAILABLE
         DEVELOPER_ERROR	Invalid arguments provided to the API.
         ERROR	Fatal error during the API action.
         ITEM_ALREADY_OWNED	Failure to purchase since item is already owned.
         ITEM_NOT_OWNED	Failure to consume since item is not owned.
         ITEM_UNAVAILABLE	Requested product is not available for purchase.
         SERVICE_DISCONNECTED	Play Store service is not connected now - potentially transient state.
         SERVICE_UNAVAILABLE	Network connection is down.
         USER_CANCELED	Transaction was canceled by the user.
         */
        switch (responseCode) {
            // Only OK touches purchase state; every other code only sets the message for the
            // response code event.
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    // Passing null on makes processPurchases post null to the purchase LiveData
                    // without updating purchaseSubject.
                    processPurchases(null);
                    responseMessage = "onPurchasesUpdated: null purchase list";
                } else {
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                responseMessage = "onPurchasesUpdated: User canceled the purchase";
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                responseMessage = "onPurchasesUpdated: The user already owns this item";
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                responseMessage = "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                responseMessage = "onPurchasesUpdated: Item is not currently available";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                responseMessage = "onPurchasesUpdated: Service unavailable, might be internet " +
                        "error during starting purchase flow.";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                responseMessage = "onPurchasesUpdated: Purchase was declined";
                break;
            default:
        }

        // Posted for every code; the default branch leaves the message null.
        _purchaseResponseCodeEvent.postValue(new BillingClientResponseCode(responseCode,
                responseMessage, debugMessage));
    }

    /**
     * Launch the billing flow. This will launch an external Activity for a result, so it requires
     * an Activity reference.
     *
     * @param activity is an activity reference from which the billing flow will be launched.
     * @param params   the object is for the BillingFlow. See {@link BillingFlowParams}.
     * @return The response code of the launch. See {@link BillingClient.BillingResponseCode}.
     */
    @Override
    public int launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        // The returned code only says whether the flow could start; the purchase result comes
        // later through onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (response) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                _purchaseResponseCodeEvent.postValue(new BillingClientResponseCode(response,
                        "launchBillingFlow: Service timeout",
                        debugMessage));
                break;
            // No break, but the following default is empty, so the effect equals a break.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                _purchaseResponseCodeEvent.postValue(new BillingClientResponseCode(response,
                        "launchBillingFlow: BillingClient is not ready", debugMessage));
            default:
        }
        Log.d(TAG, "launchBillingFlow: BillingResponse " + response + " " + debugMessage);
        // Callers get the raw code for every case, including those that posted no event.
        return response;
    }

    @Override
    public Observable<Map<String, SkuDetails>> observeSkusWithSkuDetails() {
        return skusWithSkuDetailsSubject;
    }

    @Override
    public Map<String, SkuDetails> getSkusWithSkuDetails() {
        return skusWithSkuDetailsSubject.getValue();
    }

    @Override
    public Set<String> getHistoricPurchasesForSku() {
        return historicSku;
    }

    @Override
    public Observable<List<Purchase>> observePurchases() {
        return purchaseSubject;
    }


    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchasesHistoryList) {
        final int billingResponseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        // Replaced on every response regardless of the code, so a failed query leaves an empty set
        // rather than the previous one.
        historicSku = new HashSet<>();
        if (purchasesHistoryList != null && !purchasesHistoryList.isEmpty()) {
            Iterator<PurchaseHistoryRecord> purchaseHistoryRecordIterator = purchasesHistoryList.iterator();
            while (purchaseHistoryRecordIterator.hasNext()) {
                PurchaseHistoryRecord purchase = purchaseHistoryRecordIterator.next();
                // Only the first SKU of each record is kept; repeated SKUs collapse in the set.
                historicSku.add(purchase.getSkus().get(0));
            }
        }
    }

    private void queryPurchaseHistory() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, this);
    }

    /**
     * Publishes the purchases and, if the list has changed, posts it to the observers.
     */
    private void processPurchases(@Nullable List<Purchase> purchases) {
        if (purchases != null) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
        if (purchases != null) {
            // Pushed before the change check, so Rx observers get every non-null list even when
            // LiveData observers do not.
            purchaseSubject.onNext(purchases);
        }
        // A null list is never judged unchanged, so null is posted to both LiveData objects.
        if (isUnchangedPurchaseList(purchases)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        _purchaseUpdateEvent.postValue(purchases);
        // postValue delivers on the main thread later, so getPurchases may briefly still return
        // the previous list.
        this.purchases.postValue(purchases);
        if (purchases != null) {
            // Logging only; nothing is acknowledged here.
            logAcknowledgementStatus(purchases);
        }
    }

    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    /**
     * Check whether the purchases have changed before posting changes.
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        // Null counts as changed.
        if (purchasesList == null) {
            return false;
        }
        boolean isUnchanged = false;
        // blockingGet blocks the calling thread until the repository's Single emits and rethrows
        // its error as an exception here.
        List<SubscriptionStatus> subscriptionStatuses = subscriptionRepository.obtainSubscriptions().blockingGet();
        // An empty list counts as changed; a non-empty one starts as unchanged and flips on the
        // first token missing from storage, e.g. tokens A and B with only A stored gives false,
        // with A and B stored gives true.
        isUnchanged = !purchasesList.isEmpty();
        for (Purchase purchase : purchasesList) {
            boolean isContained = false;
            for (SubscriptionStatus status : subscriptionStatuses) {
                // The inner loop keeps scanning after a match; only the presence of the token
                // matters.
                if (purchase.getPurchaseToken().equals(status.purchaseToken)) {
                    isContained = true;
                }
            }
            if (!isContained) { //purchase not stored locally
                isUnchanged = false;
                break;
            }
        }
        Log.i(TAG, "isUnchangedPurchaseList: " + isUnchanged);
        return isUnchanged;
    }


    /**
     * Calls the billing client functions to query sku details for SUBS. SKU details are useful
     * for displaying item names and price lists to the user, and are required to make a
     * purchase.
     */
    private void querySkuDetails() {
        Log.d(TAG, "querySkuDetails");
        List<String> skuList = new ArrayList<>();
        // Only these two subscription ids are requested; other SKUs never appear in the map.
        skuList.add("premium_subscription_monthly");
        skuList.add("premium_subscription_yearly");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(skuList).build();
        billingClient.querySkuDetailsAsync(params, this);
    }

    private void restartServiceConnection() {
        // Cancels any pending timer so at most one reconnect chain is scheduled.
        if (connectionBackoff != null) {
            connectionBackoff.dispose();
        }
        reconnectionAttemps++;
        // Delay is attempts squared plus two seconds: attempts 1, 2 and 3 wait 3, 6 and 11
        // seconds, and the fourth returns with nothing scheduled.
        if (reconnectionAttemps > RETRY_ATTEMPS) {
            return;
        }
        connectionBackoff = Single.just(true)
                .delay(reconnectionAttemps * reconnectionAttemps + 2, //RX delay - back-off
                        TimeUnit.SECONDS)
                .flatMap((b) -> Single.create(emitter -> {
                    // After the delay, a client still not ready fails the Single, and the error
                    // handler restarts the connection; a ready client ends the chain without
                    // action.
                    if (billingClient != null && !billingClient.isReady()) {
                        if (!emitter.isDisposed() && !connectionBackoff.isDisposed()) {
                            emitter.onError(new Exception("Billing service is not connected, restart is needed"));
                        }
                    } else {
                        emitter.onSuccess(true);
                    }
                }))
                .subscribe(
                        (v) -> { },
                        //onError - restart the connection
                        (ex) -> {
                            if (billingClient != null) {
                                // A new setup result resets reconnectionAttemps in
                                // onBillingSetupFinished.
                                billingClient.startConnection(this);
                            }
                        });
    }

    private void restartServiceUnavailable() {
        // Cancels any pending SKU retry so only one chain is scheduled.
        if (serviceUnavailableBackoff != null) {
            serviceUnavailableBackoff.dispose();
        }

        unavailableAttemps++;
        // Same schedule as reconnects: 3, 6 and 11 seconds, then no more until an OK SKU response
        // resets the counter.
        if (unavailableAttemps > RETRY_ATTEMPS) {
            return;
        }

        serviceUnavailableBackoff = Single.just(true)
                .delay(unavailableAttemps * unavailableAttemps + 2, //RX delay - back-off
                        TimeUnit.SECONDS)
                .flatMap((b) -> Single.create(emitter -> {
                    // Any emitted map counts as success, including the empty map sent on
                    // BILLING_UNAVAILABLE or a null SKU list.
                    if (getSkusWithSkuDetails() != null) {
                        emitter.onSuccess(true);
                    } else if (!emitter.isDisposed() && !serviceUnavailableBackoff.isDisposed()) {
                        emitter.onError(new Exception("Service is unavailable, skus not queried."));
                    }
                }))
                .subscribe(
                        (v) -> { },
                        //onError - query the sku details again
                        (ex) -> {
                            // Re-queries only on a ready client; if disconnected, the SKU query
                            // waits for the reconnect path, whose setup queries SKUs again.
                            if (billingClient != null && billingClient.isReady()) {
                                querySkuDetails();
                            }
                        });
    }

    /**
     * Acknowledges the purchase with the given token via BillingClient.acknowledgePurchase().
     */
    @Override
    public void acknowledgePurchase(String purchaseToken) {
        Log.d(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // With no client the built params are dropped and nothing is acknowledged.
        if (this.billingClient == null) {
            return;
        }
        // The result is only logged; purchase lists are not re-queried afterwards, so
        // isAcknowledged stays stale until the next query.
        this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
            Log.d(TAG, "acknowledgePurchase: " + result.getResponseCode() + " " + result.getDebugMessage());
        });
    }

    /**
     * Returns the value - the list of {@link Purchase} - currently purchased items.
     *
     * @return purchase value - a list of purchased items
     */
    @Override
    public List<Purchase> getPurchases() {
        // Reads the LiveData's last delivered value, which trails a pending postValue.
        return purchases == null ? purchaseSubject.getValue() : purchases.getValue();
    }
}
