/*
 * Defines the consent state contract: a check for whether ads may be requested, and an
 * asynchronous update that reports through two callbacks.
 */
package consent;

import android.app.Activity;

public interface ConsentInformation {

    enum ConsentStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED;
    }

    interface ConsentFormListener {

        void onConsentFormDismissed();
    }

    interface ConsentUpdateListener {

        /**
         * formError is the error from the update, if there was one.
         */
        void onConsentInfoUpdated(FormError formError);
    }

    boolean canRequestAds();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, ConsentFormListener consentFormListener, ConsentUpdateListener consentUpdateListener);
}
