/*
 * Keeps a local list of subscription statuses in step with Google Play Billing purchases and a
 * subscription server. A stream from the local store feeds the LiveData list, and the merge
 * methods read that list. The billing client's purchase stream re-marks which stored subscriptions
 * match device purchases. Server fetches and registrations merge their results with that list and
 * with device purchases, save the outcome back to the store, and then acknowledge tokens and hand
 * entitlements to the content manager when one is set. createInstance must run before getInstance,
 * and clear disposes every stream and drops the instance.
 */
package cz.obrirel.inapppurchase.billing;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;

import cz.obrirel.auth.SznAccountManager;
import cz.obrirel.auth.SznUser;
import cz.obrirel.auth.exception.SznAuthorizationException;
import cz.obrirel.inapppurchase.billing.content.ContentManager;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepository;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepositoryImpl;
import cz.obrirel.inapppurchase.billing.model.BillingClientResponseCode;
import cz.obrirel.inapppurchase.billing.model.NotificationType;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;
import cz.obrirel.inapppurchase.billing.server.SubscriptionInteractor;
import cz.obrirel.inapppurchase.billing.server.SznSubscriptionInteractor;
import cz.obrirel.inapppurchase.billing.utils.BillingUtilities;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Repository to handling the Synchronizing Google Play Billing subscription inventory with server-side
 *
 */
public class BillingRepositoryImpl implements BillingRepository {
    private static final String TAG = "BillingRepository";

    /**
     * Serves both as the length of the range zipped with errors and as the bound on retryCount.
     * With 2, the first error gets retryCount 1 and may be retried. The second error gets 2 and is
     * passed on, so a registration is attempted at most twice.
     */
    private static final int REGISTRATION_RETRY_ATTEMPS = 2;

    // Live data s observovatelnými odběry
    private final MutableLiveData<List<SubscriptionStatus>> _subscriptions = new MutableLiveData<>();

    // Events
    private final SingleLiveEvent<String> _serverErrorEvent = new SingleLiveEvent<>();

    // Results of trying to register an account to a purchase
    private final SingleLiveEvent<Boolean> _purchaseRegisteredEvent = new SingleLiveEvent<>();


    // Databáze odběrů
    private final SubscriptionRepository subscriptionRepository;

    // Server-side subscription handling
    private final SubscriptionInteractor subscriptionInteractor;

    // Google Play Billing lifecycle handling
    private final IBillingClient billingClient;

    // Disburses entitlements, may be null
    private final ContentManager contentManager;

    //IO thread
    private final Scheduler scheduler;

    //computation thread
    private final Scheduler schedulerComputation;

    /**
     * Holds the constructor's streams and every call made by fetchSubscriptions and
     * registerSubscription, so clear can stop them all at once.
     */
    private final CompositeDisposable compositeDisposable;


    /**
     * volatile so that the double-checked locking in createInstance makes the fully built object
     * visible to other threads.
     */
    private static volatile BillingRepositoryImpl INSTANCE = null;


    /**
     * Wires the production collaborators: a server interactor for the app's package, a local
     * store, the shared billing client lifecycle, IO, main-thread and computation schedulers, and
     * no content manager. Because contentManager is null, disburseEntitlements does nothing for an
     * instance made here.
     */
    public static void createInstance(@NonNull Application application, @NonNull Gson gson, SznAccountManager accountManager, String baseUrl) {
        SubscriptionInteractor interactor = new SznSubscriptionInteractor(
                gson,
                accountManager,
                baseUrl,
                application.getPackageName()
        );
        BillingRepositoryImpl.createInstance(
                new SubscriptionRepositoryImpl(
                        application.getApplicationContext(),
                        gson
                ),
                interactor,
                BillingClientLifecycle.getInstance(application),
                null,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                Schedulers.computation()
        );
    }

    private static void createInstance(
            @NonNull SubscriptionRepository subscriptionRepository,
            @NonNull SubscriptionInteractor subscriptionInteractor,
            @NonNull IBillingClient billingClient,
            ContentManager contentManager,
            @NonNull Scheduler scheduler,
            @NonNull Scheduler schedulerUI,
            @NonNull Scheduler schedulerComputation

    ) {
        // Double-checked locking: once an instance exists, later calls leave it unchanged and
        // their arguments are ignored.
        if (INSTANCE == null) {
            synchronized (BillingRepositoryImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingRepositoryImpl(
                            subscriptionRepository,
                            subscriptionInteractor,
                            billingClient,
                            contentManager,
                            scheduler,
                            schedulerUI,
                            schedulerComputation
                    );
                }
            }
        }
    }

    public static BillingRepository getInstance() {
        // Throws until createInstance has run, and again after clear has reset INSTANCE.
        if(INSTANCE == null){
            throw new IllegalStateException("Instance must be created before trying to get it ussualy in Application class");
        }
        return INSTANCE;
    }


    /**
     * Starts both streams at once, so observers see stored subscriptions without any other call.
     * schedulerUI is used only for the first stream and is not kept.
     */
    public BillingRepositoryImpl(
            @NonNull SubscriptionRepository subscriptionRepository,
            @NonNull SubscriptionInteractor subscriptionInteractor,
            @NonNull IBillingClient billingClient,
            ContentManager contentManager,
            @NonNull Scheduler scheduler,
            @NonNull Scheduler schedulerUI,
            @NonNull Scheduler schedulerComputation
    ) {
        this.subscriptionRepository = subscriptionRepository;
        this.subscriptionInteractor = subscriptionInteractor;
        this.billingClient = billingClient;
        this.contentManager = contentManager;
        this.scheduler = scheduler;
        this.schedulerComputation = schedulerComputation;

        compositeDisposable = new CompositeDisposable();

        // Taháme subscripsn
        compositeDisposable.add(
                subscriptionRepository.observeSubscriptions()
                        .subscribeOn(schedulerUI)
                        .subscribe(
                                subscriptionStatuses -> {
                                    Log.d(TAG, "Subscriptions updated: " + (subscriptionStatuses == null ? 0 :subscriptionStatuses.size()));
                                    logLocalSubscriptions(subscriptionStatuses);
                                    // LiveData.setValue must be called on the main thread; this
                                    // stream is subscribed on schedulerUI, which createInstance
                                    // sets to the Android main thread.
                                    _subscriptions.setValue(subscriptionStatuses);
                                }
                        )
        );


        //Spojujeme odběry s nákupy z billing klienta
        compositeDisposable.add(
                billingClient.observePurchases()
                        .flatMap(purchases -> subscriptionRepository.obtainSubscriptions().toObservable(),
                                (purchases, subscriptions) ->{
                                    // Each purchase emission triggers one read of the stored
                                    // subscriptions, and the pair carries the device purchases
                                    // (first) together with that stored list (second).
                                    return new Pair<>(purchases, subscriptions);
                                })
                        // Handle changes to purchases on the IO thread
                        .subscribeOn(scheduler)
                        .subscribe(
                                purchaseAndSubs -> {
                                    // updateLocalPurchaseField changes the isLocalPurchase flags
                                    // of the stored list in place, and the list is written back
                                    // only when the method reports a change.
                                    if (updateLocalPurchaseField(purchaseAndSubs.second, purchaseAndSubs.first)) {
                                        //Update db
                                        subscriptionRepository.update(purchaseAndSubs.second);
                                    }
                                }
                        )
        );
    }

    /**
     * Clear disposables and clear instance
     */
    @Override
    public void clear() {
        if (compositeDisposable != null) {
            // The field is final and assigned in the constructor, so this check only guards a call
            // made while the constructor is still running.
            compositeDisposable.dispose();
        }
        // After this, getInstance throws until createInstance runs again, and that call builds a
        // new instance with new streams.
        INSTANCE = null;
    }


    @Override
    public LiveData<List<SubscriptionStatus>> observeSubscriptions() {
        return _subscriptions;
    }

    @Override
    public LiveData<Boolean> observePurchaseRegisteredEvent() {
        return _purchaseRegisteredEvent;
    }

    @Override
    public LiveData<String> observeServerErrorEvent() {
        return _serverErrorEvent;
    }

    /**
     * This accessor and the billing accessors after it pass straight through to the billing client
     * without caching.
     */
    @Override
    public LiveData<BillingClientResponseCode> observePurchaseResponseCodeEvent() {
        return billingClient.observePurchaseResponseCodeEvent();
    }

    @Override
    public Observable<List<Purchase>> observePurchases() {
        return billingClient.observePurchases();
    }

    @Override
    public List<Purchase> getPurchases() {
        return billingClient.getPurchases();
    }

    @Override
    public LiveData<BillingClientResponseCode> observeSkusResponseCodeEvent() {
        return billingClient.observeSkusResponseCodeEvent();
    }

    @Override
    public Observable<Map<String, SkuDetails>> observeSkusWithSkuDetails() {
        return billingClient.observeSkusWithSkuDetails();
    }

    @Override
    public Map<String, SkuDetails> getSkusWithSkuDetails() {
        return billingClient.getSkusWithSkuDetails();
    }

    @Override
    public Set<String> getHistoricPurchasesForSku() {
        return billingClient.getHistoricPurchasesForSku();
    }

    /**
     * Dotaz na aktuální předplatné
     */
    @Override
    public void fetchSubscriptions(@Nullable SznUser user) {
        Log.d(TAG, "fetch premium status");

        // Server statuses are first reconciled with the entry marked as a local purchase.
        // updateSubscriptionsFromNetwork then merges them with device purchases and saves them.
        // Errors go to doOnSubscriptionError, and the work is subscribed on the IO scheduler.
        compositeDisposable.add(
                subscriptionInteractor.fetchSubscriptionStatus(user)
                        .map(this::mergeLocalSubscriptionsWithPremiumStatus)
                        .subscribeOn(this.scheduler)
                        .subscribe(
                                this::updateSubscriptionsFromNetwork,
                                this::doOnSubscriptionError
                        )
        );
    }

    /**
     * Registers the purchase on the server, retrying recoverable server errors.
     */
    @Override
    public void registerSubscription(String orderId, String purchaseToken, SznUser user) {
        // Single.defer makes each retry call registerSubscription again instead of resubscribing
        // to one Single created up front.
        compositeDisposable.add(
                Single.defer(
                        () -> subscriptionInteractor.registerSubscription(user, orderId, purchaseToken
                        ))
                        .retryWhen(
                                errors -> errors.zipWith(
                                        Flowable.range(1, REGISTRATION_RETRY_ATTEMPS),
                                        Pair::new
                                ).flatMap(throwablePair -> {
                                    int retryCount = throwablePair.second;
                                    // Only errors of type RecovableServerError, arriving while
                                    // retryCount is below the limit, are delayed and retried; any
                                    // other error ends the chain through Flowable.error.
                                    if (retryCount < REGISTRATION_RETRY_ATTEMPS && throwablePair.first instanceof SznSubscriptionInteractor.RecovableServerError) {
                                        // The delay is 2 × retryCount² seconds. For the one retry
                                        // allowed, retryCount is 1, so the wait is 2 seconds on
                                        // the computation scheduler.
                                        return Flowable.timer(retryCount * 2L * retryCount, TimeUnit.SECONDS, schedulerComputation);
                                    }
                                    return Flowable.error(throwablePair.first);
                                })
                        )
                        .flatMap(subscriptionStatuses -> fetchPremiumStatusIfNecessary(subscriptionStatuses, user))
                        .subscribeOn(scheduler)
                        .doOnSuccess(this::onPurchaseSuccessfullyRegistered)
                        .subscribe(
                                this::updateSubscriptionsFromNetwork,
                                this::doOnSubscriptionError
                        )
        );
    }


    @Override
    public void deleteLocalUserData(boolean keepActiveOnly) {
        // Writing an empty list clears every stored subscription.
        if (keepActiveOnly == false) {
            // Smazat vše
            subscriptionRepository.update(new ArrayList<>());
        } else {
            // Filters the current LiveData list. When it is null or empty, nothing is written and
            // the store keeps its contents.
            List<SubscriptionStatus> subscriptionStatuses = _subscriptions.getValue();
            if (subscriptionStatuses != null && !subscriptionStatuses.isEmpty()) {
                List<SubscriptionStatus> toKeep = new ArrayList<>();
                for (SubscriptionStatus subscriptionStatus : subscriptionStatuses) {
                    long now = System.currentTimeMillis();
                    // Example: an entry that is active, renewing, not anonymous and valid for
                    // another hour is kept. The same entry with willRenew false is dropped unless
                    // isRemotePremium returns true.
                    boolean future = subscriptionStatus.isEntitlementActive && subscriptionStatus.willRenew  && !subscriptionStatus.isAnonymous && subscriptionStatus.activeUntilMillisec > now;
                    if (future || subscriptionStatus.isRemotePremium()) {
                        toKeep.add(subscriptionStatus);
                    }
                }
                Log.d(TAG, " keep from total subscriptions " + toKeep.size() + " " + subscriptionStatuses.size());
                subscriptionRepository.update(toKeep);
            }
        }
    }


    @Override
    public void updateSubscriptionsFromNetwork(List<SubscriptionStatus> serverSubscriptions, NotificationType notificationType) {
        // Merges the current LiveData list, the given server list and the device purchases, then
        // saves the result. notificationType is only logged.
        Log.d(TAG, "Subscriptions updated form the network " + serverSubscriptions + " " + notificationType);

        // Pokud jsou předplatná ze serveru, tak je mergujem s lokálními odběry
        List<SubscriptionStatus> currentSubscriptions = _subscriptions.getValue();
        //Nové předplatné data merge se starými, aby také přišly data z google play billingu
        List<SubscriptionStatus> subscriptionStatuses = mergeSubscriptionsAndPurchases(currentSubscriptions, serverSubscriptions, billingClient.getPurchases());
        // Uložit změny do lokální databáze
        subscriptionRepository.update(subscriptionStatuses);

        // Acknowledgment and disbursement use only the server list passed in, not the merged one,
        // and are skipped when it is null.
        if (serverSubscriptions != null) {
            disburseEntitlements(serverSubscriptions);
        }
    }

    private void onPurchaseSuccessfullyRegistered(List<SubscriptionStatus> subscriptionStatuses) {
        // postValue lets this run off the main thread. The event carries whether BillingUtilities
        // finds premium in the registration result.
        _purchaseRegisteredEvent.postValue(BillingUtilities.hasPremium(subscriptionStatuses));
    }


    /**
     * Fetches again only when the registered subscription belongs to several accounts and a user
     * is known. The result is the registration statuses followed by the fresh ones. If the fresh
     * fetch fails, the registration statuses are returned alone, so registration still succeeds.
     */
    private Single<List<SubscriptionStatus>> fetchPremiumStatusIfNecessary(List<SubscriptionStatus> subscriptionStatuses, @Nullable SznUser user) {
        // Kontrola vícenásobné registrace
        boolean refetchNeeded = BillingUtilities.isSubscriptionRegisteredToMultipleAccounts(subscriptionStatuses);
        Log.d(TAG, "Registered subscription, fetch premium status if necessary " + refetchNeeded);
        if (refetchNeeded && user != null) {
            return subscriptionInteractor.fetchSubscriptionStatus(user)
                    .map(freshSubscriptionStatuses -> {
                        List<SubscriptionStatus> sumOfAll = new ArrayList<>();
                        sumOfAll.addAll(subscriptionStatuses);
                        sumOfAll.addAll(freshSubscriptionStatuses);
                        return sumOfAll;
                    })
                    .onErrorReturnItem(subscriptionStatuses);
        } else {
            return Single.just(subscriptionStatuses);
        }
    }

    private void updateSubscriptionsFromNetwork(List<SubscriptionStatus> subscriptionStatuses) {
        updateSubscriptionsFromNetwork(subscriptionStatuses, null);
    }

    /**
     * @param remoteSubs subscriptions ze serveru
     */
    public void disburseEntitlements(List<SubscriptionStatus> remoteSubs) {
        // Without a content manager, neither acknowledgment nor disbursement happens. With one,
        // tokens are acknowledged before entitlements are handed out.
        if (contentManager != null) {
            acknowledgeRegisteredPurchaseTokens(remoteSubs);
            contentManager.disburseEntitlements(remoteSubs);
        }
    }

    private void acknowledgeRegisteredPurchaseTokens(List<SubscriptionStatus> subsAll) {
        // Acknowledge every registered purchase token
        for (SubscriptionStatus remoteSub : subsAll) {
            // Every server entry's token is passed on, whether or not it matches a purchase on
            // this device.
            String purchseToken = remoteSub.purchaseToken;
            billingClient.acknowledgePurchase(purchseToken);
        }
    }

    private void doOnSubscriptionError(Throwable throwable) {
        // Authorization errors are not reported as server errors
        if (!(throwable instanceof SznAuthorizationException)) {
            _serverErrorEvent.postValue(throwable.getMessage());
        }
    }

    /**
     * Priradi k lokálne uloženým subscriptions
     */
    private List<SubscriptionStatus> mergeLocalAndRemoteSubscriptions(List<SubscriptionStatus> serverSubscriptions) {
        List<SubscriptionStatus> currentSubscriptions = _subscriptions.getValue();

        if (currentSubscriptions == null) {
            return serverSubscriptions;
        }

        List<SubscriptionStatus> mergedValues = new ArrayList<>();

        for (SubscriptionStatus serverSubscrption : serverSubscriptions) {
            // Replace old with new from server
            SubscriptionStatus oldActiveSubscription = serverSubscrption;
            currentSubscriptions.remove(oldActiveSubscription);
            mergedValues.add(serverSubscrption);
        }

        // Add unchanged subscriptions data from db
        mergedValues.addAll(currentSubscriptions);

        Log.d(TAG, "Subscriptions (local and remote) is merged " + mergedValues);

        return mergedValues;
    }


    private List<SubscriptionStatus> mergeLocalSubscriptionsWithPremiumStatus(List<SubscriptionStatus> serverSubscriptions) {
        // An empty server list is returned unchanged, and so is the server list when there is no
        // current local list.
        if (serverSubscriptions.isEmpty()) {
            return serverSubscriptions;
        }

        // aktuální předplatná
        List<SubscriptionStatus> subscriptionStatuses = _subscriptions.getValue();

        if (subscriptionStatuses == null || subscriptionStatuses.isEmpty()) {
            return serverSubscriptions;
        }

        // Only the first entry flagged isLocalPurchase is considered.
        SubscriptionStatus localSubscription = null;
        for (SubscriptionStatus subscriptionStatus : subscriptionStatuses) {
            if (subscriptionStatus.isLocalPurchase) {
                localSubscription = subscriptionStatus;
                break;
            }
        }

        //pokud existuje
        if (localSubscription == null) {
            Log.i("Billing", " Mame pouze server predplatne");
        } else if (localSubscription.subAlreadyOwned) {
            subscriptionStatuses = new ArrayList<>();
            subscriptionStatuses.add(localSubscription);
            subscriptionStatuses.addAll(serverSubscriptions);
        } else {
            // aktuální lokální subscription not already owned, this is pass where changes to anonymousStatus aplly
            for (SubscriptionStatus subscriptionStatus : subscriptionStatuses) {
                if (subscriptionStatus.isAnonymous) {
                    // Changes the status objects held by the LiveData in place, without posting a
                    // new value.
                    subscriptionStatus.isAnonymous = false;
                    Log.d(TAG, "mergeLocalSubscriptionsWithPremiumStatus, local subscription probably incorrectly shown as anonymous");
                }
            }
        }

        return subscriptionStatuses;

    }


    /**
     * Mergruje předplatná získane ze serveru s předplatnýma které mam playbilly aplikaace
     */
    private List<SubscriptionStatus> mergeSubscriptionsAndPurchases(List<SubscriptionStatus> localSubs, List<SubscriptionStatus> remoteSubs, List<Purchase> localPurchases) {
        // The result starts with the server list, after its local flags are updated. Local entries
        // are added only if they are both already owned and local purchases, match a device
        // purchase by first SKU and token, and have a SKU absent from the server list. Example: a
        // local entry with sku "a" and token "t", a purchase with skus ["a"] and token "t", and a
        // server list holding only "b" give [b, a].
        List<SubscriptionStatus> subscriptionStatuses = new ArrayList<>();

        if (localPurchases != null) {
            updateLocalPurchaseField(remoteSubs, localPurchases);
        }

        if (remoteSubs != null) {
            subscriptionStatuses.addAll(remoteSubs);
        }

        if (localPurchases != null && localSubs != null) {
            for (SubscriptionStatus lSubscription : localSubs) {
                if (!lSubscription.subAlreadyOwned || !lSubscription.isLocalPurchase) {
                    continue;
                }

                for (Purchase purchase : localPurchases) {

                    // Only the first SKU of each purchase is compared.
                    boolean skusEqual = purchase.getSkus().get(0).equals(lSubscription.sku);

                    boolean tokensEqual = purchase.getPurchaseToken().equals(lSubscription.purchaseToken);

                    if (skusEqual && tokensEqual) {
                        boolean isNew = true;
                        if (remoteSubs != null) {
                            for (SubscriptionStatus rSubscription : remoteSubs) {
                                if (TextUtils.equals(rSubscription.sku, lSubscription.sku)) {
                                    isNew = false;
                                }
                            }
                        }

                        if (isNew) subscriptionStatuses.add(lSubscription);
                    }
                }
            }
        }

        Log.d(TAG, "Subscriptions is merged " + subscriptionStatuses);
        return subscriptionStatuses;
    }

    /**
     * Marks subscriptions whose sku and token match a purchase on the device as local.
     * Purchase states are not checked.
     */
    private boolean updateLocalPurchaseField(List<SubscriptionStatus> remoteSubs, List<Purchase> localPurchases) {
        // A null server list returns false without touching anything. A null purchase list marks
        // every entry as not local.
        boolean dataUpdated = false;
        if (remoteSubs == null) {
            return dataUpdated;
        }

        for (SubscriptionStatus subscriptionStatus : remoteSubs) {
            String pToken = subscriptionStatus.purchaseToken;

            boolean found = false;
            if (localPurchases != null) {
                for (Purchase purchase : localPurchases) {
                    // An entry counts as local when some purchase has the same first SKU and the
                    // same token; purchase states are ignored.
                    boolean skusEqual = TextUtils.equals(subscriptionStatus.sku, purchase.getSkus().get(0));
                    boolean tokensEqual = purchase.getPurchaseToken().equals(pToken);
                    if (skusEqual && tokensEqual) {
                        found = true;
                    }
                }
            }

            // The flag is written only when it differs. The returned value is the found value of
            // the most recent entry whose flag changed.
            if (subscriptionStatus.isLocalPurchase != found) {
                subscriptionStatus.isLocalPurchase = found;
                dataUpdated = found;
            }
        }

        return dataUpdated;
    }

    private void logLocalSubscriptions(List<SubscriptionStatus> subscriptionStatuses) {
        // A null list logs nothing.
        if(subscriptionStatuses == null) return;

        for (SubscriptionStatus status: subscriptionStatuses) {
            Log.i(TAG, "Local subscription: " + status.toString());
        }
    }
}
