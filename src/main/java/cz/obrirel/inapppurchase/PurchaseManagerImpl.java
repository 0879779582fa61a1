/*
 * Connects an AppCompatActivity to the in-app billing view models and runs the premium purchase
 * flow from it. The simple constructors get activity-scoped view models from ViewModelProvider,
 * attach the shared billing client lifecycle to the activity, and subscribe to events. Purchase
 * updates go to the subscription view model to be registered, buy events launch the billing flow,
 * and collision events show warning dialogs that appear once per user. Subscription state and
 * purchase state are merged into a PremiumState LiveData for callers. A premium button click reads
 * the latest states and routes to login, the purchase fragment or the info fragment.
 */
package cz.obrirel.inapppurchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import cz.obrirel.inapppurchase.analytics.IPurchaseAnalytics;
import cz.obrirel.inapppurchase.billing.BillingClientLifecycle;
import cz.obrirel.inapppurchase.billing.BillingViewModel;
import cz.obrirel.inapppurchase.billing.SubscriptionViewModel;
import cz.obrirel.inapppurchase.billing.model.SubscriptionsState;
import cz.obrirel.inapppurchase.offer.IPurchaseFragment;
import cz.obrirel.inapppurchase.offer.IPurchaseInfoFragment;
import cz.obrirel.inapppurchase.offer.PurchaseFragment;
import cz.obrirel.inapppurchase.offer.PurchaseInfoFragment;
import cz.obrirel.inapppurchase.offer.PurchaseViewModel;
import cz.obrirel.inapppurchase.offer.model.PurchaseState;
import cz.obrirel.inapppurchase.utils.LiveDataUtils;
import cz.obrirel.inapppurchase.utils.PreferenceConfig;

import java.util.List;

/**
 * Implementation for {@link PurchaseManager}
 */
public class PurchaseManagerImpl implements PurchaseManager {

    private final AppCompatActivity activity;
    private final IPurchaseFragment purchaseFragmentListener;
    private final IPurchaseInfoFragment purchaseInfoFragmentListener;
    /**
     * Container id used for every fragment transaction started here; the advanced constructor sets
     * it to 0.
     */
    private final int navigationContainer;
    private final IPurchaseUser user;
    /**
     * Preferences that record whether each warning dialog has already been shown; onUserChanged
     * clears both flags so a new user sees the warnings again.
     */
    private final PreferenceConfig config;

    /**
     * Not final because the six-argument constructor replaces the value after delegating to the
     * five-argument one.
     */
    private IPurchaseAnalytics listenerAnalytics;

    private BillingViewModel billingViewModel;
    private SubscriptionViewModel subscriptionViewModel;
    private PurchaseViewModel purchaseViewModel;

    private BillingClientLifecycle billingClientLifecycle;
    /**
     * Animations passed to {@link PurchaseFragment#startPurchaseFragment(androidx.fragment.app.FragmentManager, boolean, boolean, String, int, int[]) fragment replacement}
     */
    public @AnimRes @AnimatorRes int[] customFragmentAnimations = null;

    /**
     * Its value comes from createPremiumState, which yields null until both the subscriptions
     * state and the purchase state have values.
     */
    private LiveDataUtils.NonNullMediatorLiveData<PremiumState> _premiumStateLiveData;

    /**
     * Constructor for 'simple' use of {@link PurchaseManager}, for advanced usage see {@link PurchaseManagerImpl#PurchaseManagerImpl(BillingViewModel, SubscriptionViewModel, PurchaseViewModel, IPurchaseUser)}
     *
     * @param activity                   activity from which will be purchase made
     * @param purchaseFragmentListener     listener for {@link PurchaseFragment}, can't be null
     * @param purchaseInfoFragmentListener listener for {@link PurchaseInfoFragment}, can't be null
     * @param user                       object implementing {@link IPurchaseUser}, to fetch info about logged in user
     * @param navigationContainer        id of the container used for fragment navigation
     */
    public PurchaseManagerImpl(@NonNull AppCompatActivity activity,
                               @NonNull IPurchaseFragment purchaseFragmentListener,
                               @NonNull IPurchaseInfoFragment purchaseInfoFragmentListener,
                               @NonNull IPurchaseUser user,
                               @IdRes int navigationContainer) {
        this.activity = activity;
        this.purchaseFragmentListener = purchaseFragmentListener;
        this.purchaseInfoFragmentListener = purchaseInfoFragmentListener;
        this.navigationContainer = navigationContainer;
        this.user = user;
        this.config = new PreferenceConfig(activity);
        // An activity that implements IPurchaseAnalytics becomes the default analytics listener;
        // otherwise the field stays null and every analytics call below is skipped.
        if (activity instanceof IPurchaseAnalytics) this.listenerAnalytics = (IPurchaseAnalytics) activity;
        // Must run after the fields above are assigned, because setUpBilling reads activity and
        // registers observers that call back into this object.
        setUpBilling();
    }

    /**
     * Constructor for 'advanced' usage of {@link PurchaseManagerImpl}. You have to care about configuration of viewModels by yourself
     *
     * @param billingViewModel      viewModel for billing client access
     * @param subscriptionViewModel viewModel for subscription status info
     * @param purchaseViewModel     viewModel for purchase and SKU related data
     * @param user                  object implementing {@link IPurchaseUser}, to fetch info about logged in user
     */
    public PurchaseManagerImpl(@NonNull BillingViewModel billingViewModel,
                               @NonNull SubscriptionViewModel subscriptionViewModel,
                               @NonNull PurchaseViewModel purchaseViewModel,
                               @NonNull IPurchaseUser user) {
        // The supplied view models are used as they are: no observers are registered and no
        // billing client lifecycle is obtained, so none of the event wiring in setUpBilling
        // happens in this mode.
        this.billingViewModel = billingViewModel;
        this.subscriptionViewModel = subscriptionViewModel;
        this.purchaseViewModel = purchaseViewModel;
        this.activity = null;
        this.purchaseFragmentListener = null;
        this.purchaseInfoFragmentListener = null;
        this.navigationContainer = 0;
        this.user = user;
        this.config = null;

        // Builds the same combined state as setUpBilling so observePremiumState works with either
        // constructor.
        _premiumStateLiveData = LiveDataUtils.INSTANCE.combineLatest(subscriptionViewModel.observeSubscriptionsState(), purchaseViewModel.observePurchaseState(), this::createPremiumState);
    }

    /**
     * Extended {@link PurchaseManagerImpl#PurchaseManagerImpl(AppCompatActivity, IPurchaseFragment, IPurchaseInfoFragment, IPurchaseUser, int)} with analytics listener for callbacks details.
     */
    public PurchaseManagerImpl(@NonNull AppCompatActivity activity, @NonNull IPurchaseFragment purchaseFragmentListener, @NonNull IPurchaseInfoFragment purchaseInfoFragmentListener, @NonNull IPurchaseUser user, @NonNull IPurchaseAnalytics listenerAnalytics, @IdRes int navigationContainer) {
        // setUpBilling has already run by this point; its observers read listenerAnalytics when
        // they fire, so they use the listener assigned on the next line.
        this(activity, purchaseFragmentListener, purchaseInfoFragmentListener, user, navigationContainer);
        this.listenerAnalytics = listenerAnalytics;
    }

    private void setUpBilling() {
        // With the activity as owner, the provider returns the same view model instances to this
        // activity across configuration changes.
        billingViewModel = new ViewModelProvider(activity, new BillingViewModel.Factory()).get(BillingViewModel.class);
        subscriptionViewModel = new ViewModelProvider(activity, new SubscriptionViewModel.Factory()).get(SubscriptionViewModel.class);
        purchaseViewModel = new ViewModelProvider(activity, new PurchaseViewModel.Factory(activity.getApplication())).get(PurchaseViewModel.class);
        // The instance comes from the application, and observing the activity lifecycle lets it
        // react to the activity's lifecycle events.
        billingClientLifecycle = BillingClientLifecycle.getInstance(activity.getApplication());
        activity.getLifecycle().addObserver(billingClientLifecycle);
        // Every purchase update reported by the billing client is passed to registerPurchases.
        billingClientLifecycle.observePurchaseUpdateEvent().observe(activity, this::registerPurchases);
        billingViewModel.buyEvent.observe(activity, this::launchBillingFlow);
        billingViewModel.openPlayStoreSubscriptionsEvent.observe(activity, this::showSubscriptionsInPlayStore);
        // Only a true event shows a dialog; true selects the already-premium branch of
        // showWarningDialog.
        subscriptionViewModel.observeAlreadyPremiumEvent().observe(activity, alreadyPremium -> {
            if (alreadyPremium) showWarningDialog(true);
        });
        subscriptionViewModel.observeAlreadyOwnedEvent().observe(activity, alreadyOwned -> {
            if (alreadyOwned) showWarningDialog(false);
        });
        subscriptionViewModel.observePurchaseRegisteredEvent().observe(activity, this::onPurchaseRegistered);
        _premiumStateLiveData = LiveDataUtils.INSTANCE.combineLatest(subscriptionViewModel.observeSubscriptionsState(), purchaseViewModel.observePurchaseState(), this::createPremiumState);
        // Gives the combined LiveData an observer bound to the activity lifecycle, so combined
        // values are produced while the activity is active even if no caller observes them.
        LiveDataUtils.INSTANCE.nonNull(_premiumStateLiveData).observe(activity, this::onPremiumStateObtained);
    }

    /**
     * @return LiveData with information about current state of payment services
     */
    @Override
    public LiveData<PremiumState> observePremiumState() {
        return _premiumStateLiveData;
    }

    /**
     * Called when user pressed 'premium' button. Opens login, {@link PurchaseFragment} or {@link PurchaseInfoFragment}, according to user current payment state
     *
     * @param offerOrigin from where premium dialog will be showed
     */
    @Override
    public void onPremiumButtonClicked(@NonNull String offerOrigin) {
        // Both null checks make a click do nothing until the premium state and the subscriptions
        // state are loaded.
        PremiumState premiumState = _premiumStateLiveData.getValue();
        if (premiumState == null) return;
        SubscriptionsState loadedSubscriptionsState = subscriptionViewModel.observeSubscriptionsState().getValue();
        if (loadedSubscriptionsState == null) return;
        Boolean hasPremium = loadedSubscriptionsState.hasPremium;
        boolean hasSubscriptionUsedTheTrial = loadedSubscriptionsState.premiumAlreadyUsed;
        // Login is required only when hasPremium is explicitly false and the trial is unused. For
        // example, hasPremium=false with premiumAlreadyUsed=false goes to login. hasPremium=false
        // with premiumAlreadyUsed=true goes to the internal path, which opens the ALREADY_OWNED
        // info fragment. A null hasPremium also takes the internal path.
        boolean needsLogin = hasPremium != null && !hasPremium && !hasSubscriptionUsedTheTrial;
        if (needsLogin) {
            purchaseFragmentListener.goToLogin("premium");
            if (listenerAnalytics != null) listenerAnalytics.onLoginStart("login-start", "premium");
        } else {
            onPremiumButtonClickedInternal(offerOrigin);
        }
    }

    /**
     * Call when user logged in or out external service
     *
     * @param isLoggedIn true if user is logged in
     */
    @Override
    public void onUserChanged(boolean isLoggedIn) {
        // The flags are cleared before the view model learns of the new user, so warnings
        // triggered by that user's state can be shown again.
        config.setAlreadyOwnedWarningShown(false);
        config.setAlreadyPremiumWarningShown(false);
        subscriptionViewModel.onUserChanged(user.getUser_2(), isLoggedIn);
    }

    /**
     * Called to manually refresh user current purchase state
     */
    @Override
    public void refreshPremiumStatus() {
        // Asks the subscription view model to reload state for the current user; results arrive
        // through the observed LiveData, not as a return value.
        subscriptionViewModel.manualRefresh(user.getUser_2());
    }

    /**
     * Call when application was put out and wakes up, to restore connection to Google billing services
     */
    @Override
    public void onConnectionRestored() {
        billingClientLifecycle.onConnectionRestored();
    }

    @Override
    public BillingViewModel obtainBillingViewModel() {
        return billingViewModel;
    }

    @Override
    public PurchaseViewModel obtainPurchaseViewModel() {
        return purchaseViewModel;
    }

    @Override
    public SubscriptionViewModel obtainSubscriptionViewModel() {
        return subscriptionViewModel;
    }

    @Override
    public boolean hasPurchases() {
        // True only when the billing client holds a non-null, non-empty purchase list.
        List<Purchase> purchases = billingClientLifecycle.getPurchases();
        return purchases != null && !purchases.isEmpty();
    }

    private void onPurchaseRegistered(Boolean isPurchaseRegistered) {
        // Logging and analytics need both a non-null value and a listener; a false value is only
        // logged.
        if (isPurchaseRegistered != null && listenerAnalytics != null) {
            Log.d("PurchaseManager", "onPurchaseRegistered " + isPurchaseRegistered);
            if (isPurchaseRegistered) listenerAnalytics.onPremiumPaymentPairedSuccess("premium-paymentPaired-success");
        }
    }

    private void onPremiumStateObtained(PremiumState state) {

    }

    private PremiumState createPremiumState(SubscriptionsState subscriptionsState, PurchaseState purchaseState) {
        Log.d("PurchaseManager", "generating premium state " + subscriptionsState + " " + purchaseState);
        // Returns null when either source has no value yet.
        if (subscriptionsState != null && purchaseState != null) {
            boolean hasGooglePayment = purchaseState.isPremiumActive();
            boolean hasServerSubscription = subscriptionsState.isPremium();
            boolean isDataLoaded = subscriptionsState.isNotPremium();
            // Worked case: normal state, not premium on the server (isNotPremium true), an active
            // Google payment, premiumAlreadyUsed false and isAlreadyPremium false make both
            // clauses true, so canPurchase is true. Outside the normal state the first clause is
            // true regardless, and purchase is then blocked only when isAlreadyPremium and
            // premiumAlreadyUsed are both true.
            boolean canPurchase = ((isDataLoaded && hasGooglePayment && !subscriptionsState.premiumAlreadyUsed) || !subscriptionsState.isInNormalState())
                    && (!subscriptionsState.isAlreadyPremium || !subscriptionsState.premiumAlreadyUsed);
            Log.d("PurchaseManager", "generating premium state " + hasServerSubscription + " " + canPurchase + " " + user.getUser_2() + " " + subscriptionsState.hasPremium);
            return new PremiumState(hasServerSubscription, canPurchase);
        }
        return null;
    }

    private void onPremiumButtonClickedInternal(@NonNull String offerOrigin) {
        SubscriptionsState loadedSubscriptionsState = subscriptionViewModel.observeSubscriptionsState().getValue();
        if (loadedSubscriptionsState == null) return;
        boolean alreadyPremium = loadedSubscriptionsState.isAlreadyPremium;
        boolean alreadyOwned = loadedSubscriptionsState.premiumAlreadyUsed;
        // When both flags are set, the ALREADY_PREMIUM type takes precedence over ALREADY_OWNED.
        if (alreadyPremium || alreadyOwned) {
            PurchaseInfoFragment.InfoType type = alreadyPremium ? PurchaseInfoFragment.InfoType.ALREADY_PREMIUM : PurchaseInfoFragment.InfoType.ALREADY_OWNED;
            PurchaseInfoFragment purchaseInfoFragment = PurchaseInfoFragment.startPurchaseInfoFragment(activity.getSupportFragmentManager(), type, this.navigationContainer);
            purchaseInfoFragment.setListener(this.purchaseInfoFragmentListener);
            purchaseInfoFragment.setAnalyticsListener(this.listenerAnalytics);
        } else {
            // A missing user makes the third argument to startPurchaseFragment true; the custom
            // animations, which default to null, are passed through.
            boolean isLogged = user.getUser_2() != null;
            PurchaseFragment purchaseFragment = PurchaseFragment.startPurchaseFragment(activity.getSupportFragmentManager(), false, !isLogged, offerOrigin, this.navigationContainer, this.customFragmentAnimations);
            purchaseFragment.setListener(this.purchaseFragmentListener);
            purchaseFragment.setAnalyticsListener(this.listenerAnalytics);
        }
    }

    private void registerPurchases(List<Purchase> purchases) {
        // Every update is registered, including empty or null lists; analytics reports success
        // only for a non-empty list, together with whether a user is present.
        subscriptionViewModel.registerPurchases(purchases, user.getUser_2());
        if (listenerAnalytics != null && purchases != null && !purchases.isEmpty())
            listenerAnalytics.onPremiumPurchaseSuccess("premium-purchase-success", user.getUser_2() != null);
    }

    private void launchBillingFlow(@Nullable BillingFlowParams billingFlowParams) {
        // A null event value is ignored, so no billing flow starts without parameters.
        if (billingFlowParams != null)
            billingClientLifecycle.launchBillingFlow(activity, billingFlowParams);
    }

    private void showSubscriptionsInPlayStore(@Nullable String sku) {
        final String url;
        // Without a SKU the general subscriptions page opens. Otherwise String.format fills the
        // query with the SKU and this app's package name.
        if (sku == null) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            String query = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
            url = String.format(query, sku, activity.getApplicationContext().getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    private void showWarningDialog(boolean isCollisionWithMobilePayment) {
        Log.d("PurchaseManager", "show warning dialogs " + isCollisionWithMobilePayment);
        // Each dialog is shown at most once until onUserChanged clears the flags. The flag is set
        // before showing, so repeated events do not stack dialogs.
        if (isCollisionWithMobilePayment && !config.isAlreadyPremiumWarningShown()) {
            config.setAlreadyPremiumWarningShown(true);

            PurchaseState purchaseState = purchaseViewModel.getState();
            // The SKU is captured now for the second button's handler; when it is null, that
            // button only dismisses the dialog.
            String skuToOpen = purchaseState == null ? null : purchaseState.sku;
            if (listenerAnalytics != null) listenerAnalytics.onPremiumCollisionDialogShow("premiumCollision-dialog-show");
            PurchaseDialogs.showAlreadyPremiumWarningDialog(activity,
                    (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        // The first button opens the ALREADY_PREMIUM info fragment with the same
                        // listeners the premium button path uses.
                        PurchaseInfoFragment purchaseInfoFragment = PurchaseInfoFragment.startPurchaseInfoFragment(activity.getSupportFragmentManager(), PurchaseInfoFragment.InfoType.ALREADY_PREMIUM, this.navigationContainer);
                        purchaseInfoFragment.setListener(this.purchaseInfoFragmentListener);
                        purchaseInfoFragment.setAnalyticsListener(this.listenerAnalytics);
                    },
                    (DialogInterface dialog, int which) -> {
                        dialog.dismiss();
                        // This goes through billingViewModel; its openPlayStoreSubscriptionsEvent
                        // is observed in setUpBilling and ends in showSubscriptionsInPlayStore.
                        if (skuToOpen != null)
                            billingViewModel.openPlayStoreSubscriptions(skuToOpen);
                    });
        } else if (!config.isAlreadyOwnedWarningShown()) {
            config.setAlreadyOwnedWarningShown(true);
            if (listenerAnalytics != null) listenerAnalytics.onPremiumCollisionDialogShow("premiumCollision-dialog-show");
            // The already-owned dialog has a single handler, which dismisses it and opens the
            // ALREADY_OWNED info fragment with the same listeners as the other paths.
            PurchaseDialogs.showAlreadyOwnedWarningDialog(activity, (dialog, which) -> {
                dialog.dismiss();
                PurchaseInfoFragment purchaseInfoFragment = PurchaseInfoFragment.startPurchaseInfoFragment(activity.getSupportFragmentManager(), PurchaseInfoFragment.InfoType.ALREADY_OWNED, this.navigationContainer);
                purchaseInfoFragment.setListener(this.purchaseInfoFragmentListener);
                purchaseInfoFragment.setAnalyticsListener(this.listenerAnalytics);
            });
        }
    }
}
