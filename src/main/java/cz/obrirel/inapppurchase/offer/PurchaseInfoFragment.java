/*
 * Shows one of four info screens (thanks, login prompt, already premium, already owned), chosen by
 * an InfoType passed in the arguments. The start method reuses an instance already added under its
 * tag, and otherwise adds a new one on the back stack. The type sets the title, subtitle, button
 * text and whether the cancel-subscription button appears. The action button reports the type to a
 * weakly held listener, and cancel asks the activity-scoped BillingViewModel to open the store's
 * subscription page.
 */
package cz.obrirel.inapppurchase.offer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cz.obrirel.inapppurchase.R;
import cz.obrirel.inapppurchase.analytics.IPurchaseAnalytics;
import cz.obrirel.inapppurchase.billing.BillingViewModel;

import java.lang.ref.WeakReference;

public class PurchaseInfoFragment extends Fragment {

  public final static String TAG = PurchaseInfoFragment.class.getName();
  private static final String KEY_TYPE = "key_type";

  public static PurchaseInfoFragment startPurchaseInfoFragment(
      FragmentManager fragmentManager, InfoType type, int containerId
  ) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.setCustomAnimations(
        R.anim.purchase_slide_in_right, R.anim.purchase_slide_out_right,
        R.anim.purchase_slide_out_right, R.anim.purchase_slide_in_left
    );
    PurchaseInfoFragment purchaseInfoFragment =
        (PurchaseInfoFragment) fragmentManager.findFragmentByTag(TAG);
    // An instance that is already added is only shown again and keeps its own type; the type
    // passed to this method is used only for a new instance.
    if (purchaseInfoFragment != null && purchaseInfoFragment.isAdded()) {
      fragmentTransaction.show(purchaseInfoFragment);
    } else {
      purchaseInfoFragment = newInstance(type);
      // Only a newly created instance goes on the back stack, so one pop removes it.
      fragmentTransaction.addToBackStack(TAG);
      fragmentTransaction.add(containerId, purchaseInfoFragment, TAG);
    }
    fragmentTransaction.commitAllowingStateLoss();
    return purchaseInfoFragment;
  }

  private static PurchaseInfoFragment newInstance(InfoType type) {
    final Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_TYPE, type);
    final PurchaseInfoFragment purchaseInfoFragment = new PurchaseInfoFragment();
    purchaseInfoFragment.setArguments(bundle);
    return purchaseInfoFragment;
  }

  /**
   * Replaced in onViewCreated by the type from the arguments.
   */
  private InfoType type = InfoType.THANKS;

  private WeakReference<IPurchaseInfoFragment> listenerWeakRef;
  private WeakReference<IPurchaseAnalytics> listenerAnalytics;

  private BillingViewModel billingViewModel;

  private Toolbar toolbar;
  private TextView titleText;
  private TextView subtitleText;
  private Button reloginButton;
  private TextView cancelButton;

  public PurchaseInfoFragment() {
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_purchase_info, container, false);
    toolbar = view.findViewById(R.id.purchase_info_toolbar);
    titleText = view.findViewById(R.id.purchase_info_title);
    subtitleText = view.findViewById(R.id.purchase_info_subtitle);
    reloginButton = view.findViewById(R.id.purchase_info_relogin_btn);
    cancelButton = view.findViewById(R.id.purchase_info_cancel_btn);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    type = (InfoType) getArguments().getSerializable(KEY_TYPE);

    toolbar.setTitle(R.string.purchase_premium);
    toolbar.setNavigationIcon(R.drawable.purchase_arrow_back_24);
    toolbar.setNavigationOnClickListener((view2) -> getParentFragmentManager().popBackStack());

    final int visibility =
        type.showCancelPurchaseButton ? View.VISIBLE : View.GONE;
    titleText.setText(type.titleResId);
    subtitleText.setText(type.subtitleResId);
    cancelButton.setVisibility(visibility);
    reloginButton.setText(type.buttonTextId);

    reloginButton.setOnClickListener(view1 -> {
      // THANKS closes this screen, and LOGIN records a login start; every type is still passed to
      // the listener afterwards.
      if (type == InfoType.THANKS) {
        getParentFragmentManager().popBackStack();
      } else if(type == InfoType.LOGIN && listenerAnalytics.get() != null) {
        listenerAnalytics.get().onLoginStart("login-start", "premium");
      }

      if (getListenerSafely() != null) {
        getListenerSafely().onActionButtonClicked(type);
      }
    });
    cancelButton.setOnClickListener((view1) -> {
      // billingViewModel is assigned in onActivityCreated, after this listener is installed, but
      // it is only read when the button is clicked.
      billingViewModel.openPlayStoreSubscriptions("premium_subscription_yearly");
    });

    // Both collision types record the same analytics event when the screen is shown.
    if (type == InfoType.ALREADY_OWNED || type == InfoType.ALREADY_PREMIUM) {
      if (listenerAnalytics.get() != null) {
        listenerAnalytics.get().onPremiumCollisionDialogShow("premiumCollision-dialog-show");
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    billingViewModel = new ViewModelProvider(getActivity()).get(BillingViewModel.class);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Only the action listener is released here; the analytics reference is kept.
    if (listenerWeakRef != null) {
      listenerWeakRef.clear();
    }
    listenerWeakRef = null;
  }

  public void setListener(IPurchaseInfoFragment listener) {
    this.listenerWeakRef = new WeakReference<>(listener);
  }

  public void setAnalyticsListener(IPurchaseAnalytics listener) {
    this.listenerAnalytics = new WeakReference<>(listener);
  }

  private IPurchaseInfoFragment getListenerSafely() {
    return listenerWeakRef == null ? null : listenerWeakRef.get();
  }

  /**
   * Each constant bundles the string resources and cancel-button flag that onViewCreated applies
   * to the views.
   */
  public enum InfoType {
    ALREADY_PREMIUM(
        R.string.purchase_already_premium_warning_title,
        R.string.purchase_already_premium_warning_subtitle,
        R.string.purchase_already_premium_warning_button,
        true
    ),
    ALREADY_OWNED(
        R.string.purchase_already_owned_warning_title,
        R.string.purchase_already_owned_warning_subtitle,
        R.string.purchase_already_premium_warning_button,
        false
    ),
    THANKS(
        R.string.purchase_thanks_title,
        R.string.purchase_thanks_subtitle,
        R.string.purchase_thanks_button,
        false
    ),
    LOGIN(
        R.string.purchase_login_headline,
        R.string.purchase_login_message,
        R.string.purchase_login_button,
        false
    );


    public final int titleResId;
    public final int subtitleResId;
    public final int buttonTextId;
    /**
     * True only for ALREADY_PREMIUM, which is the only type that shows the subscription cancel
     * button.
     */
    public final boolean showCancelPurchaseButton;

    InfoType(
        int titleResId, int subtitleResId, int buttonTextId,
        boolean showCancelPurchaseButton
    ) {
      this.titleResId = titleResId;
      this.subtitleResId = subtitleResId;
      this.buttonTextId = buttonTextId;
      this.showCancelPurchaseButton = showCancelPurchaseButton;
    }
  }
}
