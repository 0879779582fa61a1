/*
 * Hosts the premium purchase offer screen, which is added to a container with custom animations
 * and arguments, then wired to two activity-scoped view models. Observed PurchaseState values
 * drive the button's activated state and navigation: to login, to a thank-you
 * PurchaseInfoFragment, or straight into the purchase when goDirectlyToPurchase is set. The action
 * flag links a started buy() to the later state or billing result, so navigation happens only
 * after this screen has started a purchase. Listeners are held through weak references and must be
 * set by the caller, because onViewCreated, the close button and the buy button call the analytics
 * listener.
 */
package cz.obrirel.inapppurchase.offer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;

import cz.obrirel.inapppurchase.PurchaseDialogs;
import cz.obrirel.inapppurchase.PurchaseUtils;
import cz.obrirel.inapppurchase.R;
import cz.obrirel.inapppurchase.analytics.IPurchaseAnalytics;
import cz.obrirel.inapppurchase.billing.BillingViewModel;
import cz.obrirel.inapppurchase.billing.model.BillingClientResponseCode;
import cz.obrirel.inapppurchase.databinding.FragmentPurchaseBinding;
import cz.obrirel.inapppurchase.offer.model.PurchaseState;

import java.lang.ref.WeakReference;

public class PurchaseFragment extends Fragment {

  public final static String TAG = PurchaseFragment.class.getName();
  /**
   * Argument keys for the Bundle built in newInstance and read back in onViewCreated.
   */
  private final static String KEY_NAVIGATION_CONTAINER = "key_navigation_container";
  private final static String KEY_GO_DIRECTLY_TO_PURCHASE = "key_go_directly_to_purchase";
  private final static String KEY_PREMIUM_SCREEN_SOURCE = "key_premium_source";
  private final static String KEY_IS_ANONYMOUS_USER = "key_is_anonymous_user";

  private int navigationContainerResId;
  /**
   * True from buy() until a billing result, a server error or a handled state resets it; showState
   * navigates to login or to the thank-you screen only while it is true.
   */
  private boolean action = false;

  public static PurchaseFragment startPurchaseFragment(
      FragmentManager fragmentManager,
      boolean goDirectlyToPurchase,
      boolean isAnonymoususer,
      String promoLocation,
      int containerId,
      int[] animations
  ) {
    // A null array falls back to the four default slide animations; an array of any length other
    // than four skips custom animations entirely.
    if (animations == null) {
      animations = new int[]{
          R.anim.purchase_slide_in_right, R.anim.purchase_slide_out_right,
          R.anim.purchase_slide_out_right, R.anim.purchase_slide_in_left
      };
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    final PurchaseFragment mPurchaseFragment =
        newInstance(containerId, goDirectlyToPurchase, isAnonymoususer, promoLocation);
    if (animations.length == 4) {
      fragmentTransaction
          .setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
    }
    // The fragment is added over the container rather than replacing it, and it goes on the back
    // stack, so each popBackStack() call in this class removes it.
    fragmentTransaction.add(containerId, mPurchaseFragment, TAG);
    fragmentTransaction.addToBackStack(TAG);
    // Allowing state loss lets the caller open the screen even after the activity has saved its
    // state.
    fragmentTransaction.commitAllowingStateLoss();
    return mPurchaseFragment;
  }

  /**
   * @param containerId             id where fragment was put
   * @param goDirectlyToPurchase    true to immediately start purchase flow or false to show
   *                                basic info
   * @param isAnonymousUser         true if user is not logged in
   * @param premiumScreenSource     source from which the premium screen was opened
   * @return new instance of PurchaseFragment
   */
  private static PurchaseFragment newInstance(
      int containerId, boolean goDirectlyToPurchase, boolean isAnonymousUser, String premiumScreenSource
  ) {
    // The values go into arguments rather than fields so that they survive the fragment being
    // recreated by the framework.
    final Bundle bundle = new Bundle();
    bundle.putInt(KEY_NAVIGATION_CONTAINER, containerId);
    bundle.putBoolean(KEY_GO_DIRECTLY_TO_PURCHASE, goDirectlyToPurchase);
    bundle.putBoolean(KEY_IS_ANONYMOUS_USER, isAnonymousUser);
    bundle.putString(KEY_PREMIUM_SCREEN_SOURCE, premiumScreenSource);
    final PurchaseFragment purchaseFragment = new PurchaseFragment();
    purchaseFragment.setArguments(bundle);

    return purchaseFragment;
  }

  private WeakReference<IPurchaseFragment> listenerWeakRef;
  private WeakReference<IPurchaseInfoFragment> infoListenerWeakRef;
  private WeakReference<IPurchaseAnalytics> listenerAnalytics;

  private PurchaseViewModel purchaseViewModel;
  private FragmentPurchaseBinding binding;
  private BillingViewModel billingViewModel;

  private Context context;
  private View mainContainer;
  private View mainCenteredContainer;
  private View mainBottomContainer;
  private TextView privacyText;
  private TextView policyText;
  private View progressBar;
  private Button purchaseButton;
  private TextView loginText;
  private View close;
  private View rootView;

  private boolean goDirectlyToPurchase;

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_purchase, container, false);
    rootView = binding.getRoot();

    mainContainer = rootView.findViewById(R.id.purchase_main_container);
    mainCenteredContainer = rootView.findViewById(R.id.purchase_main_centered_container);
    mainBottomContainer = rootView.findViewById(R.id.purchase_bottom_container);
    purchaseButton = rootView.findViewById(R.id.purchase_button);
    progressBar = rootView.findViewById(R.id.purchase_progress_bar);
    loginText = rootView.findViewById(R.id.purchase_login_text);
    privacyText = rootView.findViewById(R.id.purchase_privacy);
    policyText = rootView.findViewById(R.id.purchase_policy);
    close = rootView.findViewById(R.id.purchase_close);

    // Binding to this fragment's lifecycle lets LiveData expressions in the layout update once the
    // view model is set in setUpViewModel.
    binding.setLifecycleOwner(this);

    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    context = getContext();
    navigationContainerResId = getArguments().getInt(KEY_NAVIGATION_CONTAINER);
    goDirectlyToPurchase = getArguments().getBoolean(KEY_GO_DIRECTLY_TO_PURCHASE, false);
    // Missing arguments default to an anonymous user and an "unknown" source, so the login link is
    // shown when nothing was passed.
    final boolean isAnonymousUser = getArguments().getBoolean(KEY_IS_ANONYMOUS_USER, true);
    final String premiumScreenSource =
        getArguments().getString(KEY_PREMIUM_SCREEN_SOURCE, "unknown");

    // The listener is only present if setAnalyticsListener ran before the view was created, which
    // works because the add transaction is committed asynchronously.
    if (listenerAnalytics != null && listenerAnalytics.get() != null) {
      listenerAnalytics.get().onPremiumLandingPageShow("premium-landingPage-show", premiumScreenSource);
    }

    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener is removed only after a portrait layout, so in landscape it keeps firing on
        // every layout pass until the device is in portrait.
        if (isPortrait()) {
          rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          FrameLayout.LayoutParams layoutParams =
              (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
          final int convetrDpToPx = PurchaseUtils.convetrDpToPx(context, 48);
          // Height is the larger of the content height plus 48dp and the root height minus 16dp;
          // e.g. at 3x density with 1200px centered, 300px bottom and a 2000px root, max(1644,
          // 1952) gives 1952.
          layoutParams.height =
              Math.max(mainCenteredContainer.getHeight() + mainBottomContainer.getHeight() +
                  convetrDpToPx,
                  rootView.getHeight() - PurchaseUtils.convetrDpToPx(context, 16));
          mainContainer.setLayoutParams(layoutParams);
        }
      }
    });

    if (isAnonymousUser) {
      setUpLoginText();
      loginText.setVisibility(View.VISIBLE);
    } else {
      loginText.setVisibility(View.INVISIBLE);
    }
    setUpPrivacyAndPolicyText();

    // Clicking the buy button runs onPurchaserButtonClick, which checks the button's activated
    // state before buying or going to login.
    purchaseButton.setOnClickListener(view1 -> onPurchaserButtonClick());
    privacyText.setOnClickListener((view1) -> {
      if (getListenerSafely() != null) {
        getListenerSafely().goToWebsiteUrl("https://www.portal.example/privacy/");
      }
      // After the website is opened, the offer screen is popped from the back stack, even when no
      // listener was set.
      getParentFragmentManager().popBackStack();
    });
    policyText.setOnClickListener((view1) -> {
      if (getListenerSafely() != null) {
        getListenerSafely().goToWebsiteUrl("https://help.portal.example/terms/premium/");
      }
      getParentFragmentManager().popBackStack();
    });
    close.setOnClickListener((view1) -> {

      if (listenerAnalytics.get() != null) {
        listenerAnalytics.get().onPremiumLandingPageClose("premium-landingPage-close");
      }

      getParentFragmentManager().popBackStack();
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // View model setup happens here because it needs the host activity, and the view lifecycle
    // owner already exists after onViewCreated.
    setUpViewModel(getActivity());
    // The screen is forced to portrait while it is alive; onDestroy resets the orientation to
    // follow the sensor.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (getActivity() != null) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    if (listenerWeakRef != null) {
      listenerWeakRef.clear();
    }
    listenerWeakRef = null;
  }

  public void setAnalyticsListener(IPurchaseAnalytics listener) {
    this.listenerAnalytics = new WeakReference<>(listener);
  }

  public void setListener(IPurchaseFragment listener) {
    this.listenerWeakRef = new WeakReference<>(listener);
  }

  public void setInfoListener(IPurchaseInfoFragment listener) {
    this.infoListenerWeakRef = new WeakReference<>(listener);
  }

  private void setUpViewModel(FragmentActivity activity) {
    // The provider is scoped to the activity, so this view model and its state are shared with
    // other fragments of the same activity.
    purchaseViewModel = new ViewModelProvider(activity).get(PurchaseViewModel.class);
    // Observers use the view lifecycle, so they stop delivering when the view is destroyed even if
    // the fragment instance remains.
    purchaseViewModel.observePurchaseState().observe(getViewLifecycleOwner(), this::showState);
    purchaseViewModel.observePurchaseResponseCode()
        .observe(getViewLifecycleOwner(), this::onPurchaseResponseCodeResult);
    purchaseViewModel.observeSkusResponseCode()
        .observe(getViewLifecycleOwner(), this::onSkusResponseCodeResult);
    purchaseViewModel.observeServerError()
        .observe(getViewLifecycleOwner(), this::onServerError);
    binding.setViewModel(purchaseViewModel);

    billingViewModel = new ViewModelProvider(getActivity()).get(BillingViewModel.class);
  }

  private void setUpLoginText() {
    String text = context.getString(R.string.purchase_already_done);
    SpannableString spannableString = new SpannableString(text);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        if (getListenerSafely() != null) {
          getListenerSafely().goToLogin("premium-promo");
        }

        if (listenerAnalytics.get() != null) {
          listenerAnalytics.get().onLoginStart("login-start", "premium-promo");
        }

        // Pressing the link hands over to the listener's login screen, then removes this offer
        // screen.
        close();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(ContextCompat.getColor(context, R.color.purchase_link));
      }
    };
    // the link covers the last 12 characters of the text
    spannableString.setSpan(clickableSpan, text.length() - 12, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    loginText.setText(spannableString);
    // LinkMovementMethod is required for the ClickableSpan to receive taps; the transparent
    // highlight hides the press background.
    loginText.setMovementMethod(LinkMovementMethod.getInstance());
    loginText.setHighlightColor(Color.TRANSPARENT);
  }

  private void setUpPrivacyAndPolicyText() {
    SpannableString content = new SpannableString(context.getResources()
        .getString(R.string.purchase_privacy));
    // The whole text is underlined so that it looks like a link; its click handling is set in
    // onViewCreated.
    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    privacyText.setText(content);

    SpannableString policyContent = new SpannableString(context.getResources()
        .getString(R.string.purchase_policy));
    policyContent.setSpan(new UnderlineSpan(), 0, policyContent.length(), 0);
    policyText.setText(policyContent);
  }

  private void onPurchaseResponseCodeResult(BillingClientResponseCode billingResponseCode) {

    // OK leaves the action flag and progress bar set, so a later state with goToFinish can still
    // navigate to the thank-you screen; every other code resets both.
    switch (billingResponseCode.responseCode) {
      case BillingClient.BillingResponseCode.OK:
        break;
      case BillingClient.BillingResponseCode.USER_CANCELED:
        action = false;
        showHideProgress(false);
        break;
      case BillingClient.BillingResponseCode.ERROR:
        action = false;
        showHideProgress(false);
        Toast.makeText(context, R.string.purchase_billing_declined,
            Toast.LENGTH_LONG).show();
        break;
      default:
        action = false;
        showHideProgress(false);
        Toast.makeText(context, R.string.purchase_billing_not_available_disconnected,
            Toast.LENGTH_LONG).show();
        break;
    }
  }

  private void onSkusResponseCodeResult(BillingClientResponseCode billingResponseCode) {

    switch (billingResponseCode.responseCode) {
      case BillingClient.BillingResponseCode.OK:
        break;
      case BillingClient.BillingResponseCode.USER_CANCELED:

        break;
      case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:

        break;
      case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:

        break;
      case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:

        break;
      case BillingClient.BillingResponseCode.DEVELOPER_ERROR:

        break;
      case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:

        break;
      case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
        break;
      case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:

        break;
      case BillingClient.BillingResponseCode.ERROR:

        break;
      case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:

        break;
      case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:

        break;
    }
  }

  private void onServerError(String errorCode) {
    action = false;
    showHideProgress(false);

    // only the last three characters of the error are shown as the code
    final String code = errorCode.substring(errorCode.length() - 3);
    showServerErrorDialog(code);
  }

  private void showState(PurchaseState purchaseState) {
    // The activated state set here is what onPurchaserButtonClick checks before starting a
    // purchase.
    purchaseButton.setActivated(purchaseState.isActionEnabled);
    if (purchaseState.goToLogin && action) {
      // Login opens after a 300 ms delay, while the flag and spinner are reset right away by the
      // lines after this chain.
      rootView.postDelayed(this::goToLogin, 300);
    } else if (purchaseState.goToFinish && action) {
      // The offer screen is popped first, so the thank-you screen is added to the same container
      // in its place.
      getParentFragmentManager().popBackStack();
      final PurchaseInfoFragment purchaseInfoFragment =
          PurchaseInfoFragment.startPurchaseInfoFragment(
          getParentFragmentManager(), PurchaseInfoFragment.InfoType.THANKS,
          navigationContainerResId);
      if (infoListenerWeakRef != null && infoListenerWeakRef.get() != null) {
        purchaseInfoFragment.setListener(infoListenerWeakRef.get());
      }
      // The analytics listener is passed through unchecked, so a cleared reference becomes a null
      // listener on the info fragment.
      purchaseInfoFragment.setAnalyticsListener(listenerAnalytics.get());
    } else {
      // Here the purchase starts without a button press, and the early return keeps the flag and
      // spinner that buy() has just set.
      if (goDirectlyToPurchase) {
        buy(purchaseState.sku);
        return;
      }
    }
    action = false;
    showHideProgress(false);
  }

  private void onPurchaserButtonClick() {

    if (listenerAnalytics.get() != null) {
      listenerAnalytics.get().onPremiumBuyButtonClick("premium-buyButton-click");
    }

    if (listenerWeakRef != null && listenerWeakRef.get() != null) {
      listenerWeakRef.get().onPurchaseButtonClicked();
    }

    if (!purchaseButton.isActivated()) {
      Toast.makeText(context, R.string.purchase_billing_not_available_disconnected,
          Toast.LENGTH_LONG).show();
    } else {
      // The state is read directly from the view model here instead of waiting for an observer
      // callback.
      final PurchaseState state = purchaseViewModel.getState();
      if (state.goToLogin) {
        goToLogin();
      } else {
        buy(state.sku);
      }
    }
  }

  private void goToLogin() {
    if (listenerAnalytics.get() != null) {
      listenerAnalytics.get().onLoginStart("login-start", "premium");
    }

    if (getListenerSafely() != null) {
      getListenerSafely().goToLogin("premium");
    }
    close();
  }

  /**
   * The action flag is set before billing starts, so the state and result callbacks it triggers
   * know a purchase is in progress.
   */
  private void buy(final String sku) {
    action = true;
    showHideProgress(true);
    billingViewModel.buySubscription(sku);
  }

  private void close() {
    getParentFragmentManager().popBackStack();
  }

  private void showHideProgress(final boolean show) {
    if (show) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
    }
  }

  private void showServerErrorDialog(String error) {
    final String message = context.getString(R.string.purchase_subscription_server_error, error);
    PurchaseDialogs.showServerErrorDialog(message, getActivity());
  }

  private IPurchaseFragment getListenerSafely() {
    // Returns null when no listener was set, after onDestroy, or when the listener has been
    // garbage collected.
    return listenerWeakRef == null ? null : listenerWeakRef.get();
  }

  private boolean isPortrait() {
    return context.getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_PORTRAIT;
  }

}
