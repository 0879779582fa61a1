package cz.obrirel.cmp;

/**
 * Events of the consent page in CmpWebView, handled by its CmpProvider.
 */
public interface ICmpDialogConsentCallback {

    void onConsentSuccess(String url, String data);

    void showDialog(String url);

    void closeDialog(boolean consetAgreed);

    void errorDialog(int errorCode, String errorMessage);

    boolean shouldOverrideUrlLoading(String url);
}
