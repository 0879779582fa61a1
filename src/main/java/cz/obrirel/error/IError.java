package cz.obrirel.error;

/**
 * Listener of an ErrorView's buttons.
 */
public interface IError {

    void onReport();

    void onRetry();
}
