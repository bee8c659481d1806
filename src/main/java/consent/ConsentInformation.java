package consent;

import android.app.Activity;

/**
 * Consent state access. Completion of an update is reported through ConsentUpdateListener with a
 * FormError argument.
 */
public interface ConsentInformation {

    public static enum ConsentStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED;
    }

    public static interface ConsentFormListener {

        public abstract void onConsentFormDismissed();
    }

    public static interface ConsentUpdateListener {

        public abstract void onConsentInfoUpdated(FormError formError);
    }

    boolean canRequestAds();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, ConsentFormListener consentFormListener, ConsentUpdateListener consentUpdateListener);
}
