package cz.obrirel.cmp;

/**
 * An activity that takes part in the consent flow. ActivityLifecycleHandler re-checks the consent
 * for it when the app comes back to the foreground, or when it asks for updates.
 */
public interface ICmp {

    boolean enableCmpUpdate();

    ICmpConsentCallback getCmpConsetCallback();
}
