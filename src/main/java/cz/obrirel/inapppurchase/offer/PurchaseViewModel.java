/*
 * Builds the purchase screen's state for the view model layer by combining three streams: the
 * stored subscription statuses, the store's product details by product id, and a remote
 * subscription config matched to the installed app version. Each time any of them emits, after all
 * three have emitted at least once, createPurchaseState picks the first active buy button, formats
 * its price and checks its trial history. It then publishes the resulting PurchaseState to
 * LiveData on the observe scheduler. Purchase, product-list and server error events are passed
 * through unchanged from the billing repository. The nested Factory builds the dependencies once
 * and hands the same instances to every view model it creates.
 */
package cz.obrirel.inapppurchase.offer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.SkuDetails;

import cz.obrirel.inapppurchase.PurchaseUtils;
import cz.obrirel.inapppurchase.R;
import cz.obrirel.inapppurchase.billing.BillingRepository;
import cz.obrirel.inapppurchase.billing.BillingRepositoryImpl;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepository;
import cz.obrirel.inapppurchase.billing.local.SubscriptionRepositoryImpl;
import cz.obrirel.inapppurchase.billing.model.BillingClientResponseCode;
import cz.obrirel.inapppurchase.billing.model.SubscriptionStatus;
import cz.obrirel.inapppurchase.billing.utils.BillingCurrency;
import cz.obrirel.inapppurchase.billing.utils.BillingPeriod;
import cz.obrirel.inapppurchase.billing.utils.BillingUtilities;
import cz.obrirel.inapppurchase.offer.config.CachingConfigInteractor;
import cz.obrirel.inapppurchase.offer.config.SubscriptionConfig;
import cz.obrirel.inapppurchase.offer.config.SubscriptionConfigInteractor;
import cz.obrirel.inapppurchase.offer.model.PurchaseState;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unused"})
public class PurchaseViewModel extends ViewModel {

    private static final String TAG = "PurchaseViewModel";

    // Not final because onCleared drops these references after the subscription is disposed.
    private BillingRepository billingRepository;
    private SubscriptionRepository subscriptionRepository;
    private SubscriptionConfigInteractor subscriptionConfigInteractor;

    private final CompositeDisposable compositeDisposable;

    private final MutableLiveData<PurchaseState> _purchaseStateLiveData;
    // Taken as-is from the billing repository, so every view model sharing that repository sees
    // the same events.
    private final LiveData<BillingClientResponseCode> _purchaseResponseCodeEvent;
    private final LiveData<BillingClientResponseCode> _purchaseSkusCodeEvent;
    private final LiveData<String> _purchaseServerErrorEvent;

    public PurchaseViewModel(Context context,
                             SubscriptionRepository subscriptionRepository,
                             BillingRepository billingRepository,
                             SubscriptionConfigInteractor subscriptionConfigInteractor,
                             Scheduler subscribeScheduler,
                             Scheduler observeScheduler) {

        _purchaseStateLiveData = new MutableLiveData<>();

        this.billingRepository = billingRepository;
        this.subscriptionRepository = subscriptionRepository;
        this.subscriptionConfigInteractor = subscriptionConfigInteractor;
        _purchaseResponseCodeEvent = billingRepository.observePurchaseResponseCodeEvent();
        _purchaseSkusCodeEvent = billingRepository.observeSkusResponseCodeEvent();
        _purchaseServerErrorEvent = billingRepository.observeServerErrorEvent();

        compositeDisposable = new CompositeDisposable();

        // Only its default item is ever pushed, so the config is fetched exactly once per view
        // model.
        BehaviorSubject<Boolean> config = BehaviorSubject.createDefault(true);

        // combineLatest waits for one item from each source before calling createPurchaseState,
        // then recomputes the state whenever any single source emits again.
        Observable<PurchaseState> purchaseStateObservable = Observable.combineLatest(
                subscriptionRepository.observeSubscriptions(),
                billingRepository.observeSkusWithSkuDetails(),
                config.flatMap(aBoolean -> subscriptionConfigInteractor.fetchConfig()
                        .onErrorReturnItem(new ArrayList<>())
                        .map(subscriptionConfigs -> findSubscriptionConfig(context, subscriptionConfigs))
                        .toObservable()),
                (subscriptionStatuses, stringSkuDetailsMap, subscriptionConfig) -> createPurchaseState(subscriptionStatuses,
                        stringSkuDetailsMap,
                        subscriptionConfig,
                        context)
        ).subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);

        // setValue must run on the main thread, which holds because the Factory passes the Android
        // main-thread scheduler as observeScheduler. An error from any source ends the stream
        // after being logged, and no further states are published.
        compositeDisposable.add(purchaseStateObservable.subscribe(_purchaseStateLiveData::setValue,
                throwable -> Log.e(TAG, throwable.getMessage())));
    }

    // region public methods -------------------------------------------------

    /**
     * @return LiveData of PurchaseState
     */
    public LiveData<PurchaseState> observePurchaseState() {
        return _purchaseStateLiveData;
    }

    /**
     * @return LiveData of PurchaseResponseCode
     */
    public LiveData<BillingClientResponseCode> observePurchaseResponseCode() {
        return _purchaseResponseCodeEvent;
    }

    /**
     * @return LiveData of PurchaseSkuResponseCode
     */
    public LiveData<BillingClientResponseCode> observeSkusResponseCode() {
        return _purchaseSkusCodeEvent;
    }

    /**
     * @return LiveData of ServerError
     */
    public LiveData<String> observeServerError() {
        return _purchaseServerErrorEvent;
    }

    @Override
    protected void onCleared() {
        // Disposing first stops further setValue calls before the repository references are
        // cleared.
        compositeDisposable.dispose();

        billingRepository = null;
        subscriptionRepository = null;
        subscriptionConfigInteractor = null;
    }

    public PurchaseState getState() {
        // Returns null until the first combined state has arrived.
        return _purchaseStateLiveData.getValue();
    }

    // region private methods ------------------------------------------------

    private PurchaseState createPurchaseState(List<SubscriptionStatus> subscriptionStatuses,
                                              Map<String, SkuDetails> skuDetailsMap,
                                              SubscriptionConfig config,
                                              Context context) {

        // Only the first active button in config order decides the product id and button text; the
        // others are ignored here.
        List<SubscriptionConfig.BuyButton> activeButtons = getActiveSkuButtons(config);
        SubscriptionConfig.BuyButton firstActiveButton = activeButtons.isEmpty() ? null : activeButtons.get(0);
        String sku = firstActiveButton == null ? null : firstActiveButton.getId();
        String buyTitle = firstActiveButton == null ? null : firstActiveButton.getText().getCs();

        String[] priceAndPeriod = getPriceAndPeriod(context, skuDetailsMap, sku);

        // True only when getPriceAndPeriod found details for the product, so the action stays
        // disabled until the store list contains this product id.
        boolean isConfigReadyToShow = priceAndPeriod != null;

        boolean freeTrialAlreadyUsed = isFreeTrialAlreadyUsed(skuDetailsMap, sku);

        Log.d(TAG, "creatingPurchaseState " + config.getActive() + " " + isConfigReadyToShow);

        // No stored statuses means no navigation: the default state sets both goToLogin and
        // goToFinish to false.
        if (subscriptionStatuses == null || subscriptionStatuses.isEmpty()) {

            return PurchaseState.createDefaultState(config.getActive(),
                    sku,
                    config.getPage().getTitle().getCs(),
                    config.getPage().getText().getCs(),
                    priceAndPeriod,
                    buyTitle,
                    isConfigReadyToShow,
                    freeTrialAlreadyUsed);

        } else {

            SubscriptionStatus subscriptionStatus = BillingUtilities.getSubscriptionForSku(subscriptionStatuses, sku);

            // A null result leaves both flags false, false means go to login, and true means go to
            // finish, so the two flags are never both true.
            Boolean isPremiumContent = BillingUtilities.isPremiumContent(subscriptionStatus);

            boolean goToLogin = isPremiumContent != null && !isPremiumContent;
            boolean goToFinish = isPremiumContent != null && isPremiumContent;

            Log.d(TAG, "creatingPurchaseState " + goToLogin + " " + goToFinish);

            return new PurchaseState(config.getActive(),
                    sku,
                    config.getPage().getTitle().getCs(),
                    config.getPage().getText().getCs(),
                    priceAndPeriod,
                    buyTitle,
                    goToLogin,
                    goToFinish,
                    isConfigReadyToShow,
                    freeTrialAlreadyUsed);
        }
    }

    // Returns the config with the highest version not above the app's version code. For example,
    // with configs 10, 20 and 30 and app version 25, the descending sort gives 30, 20, 10, and 20
    // is the first one that matches. With no match, or an unreadable version, a blank config is
    // returned.
    private SubscriptionConfig findSubscriptionConfig(Context context, List<SubscriptionConfig> subscriptionConfigs) {

        int version = getVersionCode(context);

        if (version == -1) {
            return new SubscriptionConfig();
        }

        ArrayList<SubscriptionConfig> sorted = new ArrayList<>(subscriptionConfigs);

        Collections.sort(sorted, (o1, o2) -> Integer.compare(o2.getVersion(), o1.getVersion()));

        for (SubscriptionConfig config : sorted) {
            if (version >= config.getVersion()) {
                return config;
            }
        }

        return new SubscriptionConfig();
    }

    private int getVersionCode(Context context) {
        int version;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the deprecated int versionCode field, which is the value compared against each
            // config's version.
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = -1;
        }

        return version;
    }

    // Returns a two-element array of a primary label and a secondary buy text, or null when the
    // map, the product id or its details are missing.
    private String[] getPriceAndPeriod(Context context, Map<String, SkuDetails> skuDetailsMap, String sku) {
        if (skuDetailsMap == null
                || skuDetailsMap.isEmpty()
                || sku == null) {

            return null;
        }

        SkuDetails skuDetails = skuDetailsMap.get(sku);

        if (skuDetails == null) {
            return null;
        }

        // Integer division drops the fraction of the micros amount, so 4,990,000 micros gives 4.
        long price = skuDetails.getPriceAmountMicros() / 1000000;
        BillingCurrency currency = BillingUtilities.getPresentableCurrency(skuDetails.getPriceCurrencyCode());
        BillingPeriod period = BillingUtilities.getPresentablePeriod(skuDetails.getSubscriptionPeriod());

        String primaryLabel;
        String secondPrice;

        switch (period) {
            case MONTH:
                // A monthly price of 4 shows "4 <currency> / <month>" and a yearly equivalent of
                // 48.
                primaryLabel = price + " " + context.getString(currency.resId) + " / " + context.getString(period.resId);
                secondPrice = context.getString(R.string.purchase_buy_title, (price * 12) + " " + context.getString(currency.resId),
                        context.getString(BillingPeriod.YEAR.resId));
                break;
            case YEAR:
                // A yearly price of 50 shows ceil(50 / 12.0) = 5 per month, formatted with no
                // decimals.
                primaryLabel = String.format(Locale.US, "%.0f", Math.ceil(price / 12.0F)) + " " + context.getString(currency.resId) + " / " + context.getString(BillingPeriod.MONTH.resId);
                secondPrice = context.getString(R.string.purchase_buy_title, price + " " + context.getString(currency.resId),
                        context.getString(period.resId));
                break;
            default:
                // Any other period gives two empty strings, so the array is still non-null and the
                // action counts as ready.
                primaryLabel = "";
                secondPrice = "";
                break;
        }

        return new String[]{primaryLabel, secondPrice};
    }

    private boolean isFreeTrialAlreadyUsed(Map<String, SkuDetails> skuDetailsMap, String sku) {
        boolean freeTrialAlreadyUsed = false;

        if (skuDetailsMap != null
                && sku != null) {

            SkuDetails skuDetails = skuDetailsMap.get(sku);

            if (skuDetails != null) {
                Period freePeriod = BillingUtilities.getPeriod(skuDetails.getFreeTrialPeriod());

                // Period.getDays reads only the day component, so a trial expressed only in weeks
                // or months counts only if the parsed Period carries it as days. The purchase
                // history is checked only for products that offer a trial.
                if (freePeriod != null && freePeriod.getDays() > 0) {
                    freeTrialAlreadyUsed = billingRepository.getHistoricPurchasesForSku() != null
                            && billingRepository.getHistoricPurchasesForSku().contains(sku);
                }
            }
        }

        return freeTrialAlreadyUsed;
    }

    // Keeps the buttons' original order and returns an empty list when the config has no buttons.
    private List<SubscriptionConfig.BuyButton> getActiveSkuButtons(SubscriptionConfig config) {
        List<SubscriptionConfig.BuyButton> result = new ArrayList<>();

        if (config.getButtons() == null) {
            return result;
        }

        for (SubscriptionConfig.BuyButton button : config.getButtons()) {
            if (button.getActive()) {
                result.add(button);
            }
        }

        return result;
    }

    // region nested classes -------------------------------------------------

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        /**
         * Work is subscribed on the IO pool and delivered on the main thread, as LiveData.setValue
         * requires.
         */
        protected final Scheduler scheduler = Schedulers.io();
        protected final Scheduler observerScheduler = AndroidSchedulers.mainThread();

        private final Context context;
        private final SubscriptionRepository subscriptionRepository;
        private final BillingRepository billingRepository;
        private final SubscriptionConfigInteractor subscriptionConfigInteractor;

        public Factory(Application application) {

            this.context = application.getApplicationContext();
            this.subscriptionRepository = new SubscriptionRepositoryImpl(application.getApplicationContext(), PurchaseUtils.getGson());
            // A shared singleton, so event LiveData and purchase history are common to all view
            // models.
            this.billingRepository = BillingRepositoryImpl.getInstance();

            subscriptionConfigInteractor = new CachingConfigInteractor(
                    PurchaseUtils.getGson(),
                    readConfigUrlFormMetadata());
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new PurchaseViewModel(context,
                    subscriptionRepository,
                    billingRepository,
                    subscriptionConfigInteractor,
                    scheduler,
                    observerScheduler);
        }

        /**
         * Reads the config address from the manifest meta-data key PREMIUM_CONFIG_URL; returns
         * null if the package lookup fails.
         */
        private String readConfigUrlFormMetadata() {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return ai.metaData.getString("PREMIUM_CONFIG_URL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
