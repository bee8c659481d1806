package consentcore;

import android.app.Activity;
import android.content.Context;

import consent.ConsentInformation;
import consent.ConsentRequestParameters;

/**
 * Stand-in for the consent SDK's core, which no registry here serves. There is no consent
 * server: an update finds consent not required, after which ads may be requested.
 */
public class ConsentHost {
    private static ConsentHost instance;
    private final Context appContext;
    private final Information information = new Information();

    private ConsentHost(Context appContext) {
        this.appContext = appContext;
    }

    /** One host per application. */
    public static synchronized ConsentHost getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentHost(appContext);
        }
        return instance;
    }

    public ConsentInformation getConsentInformation() {
        return information;
    }

    public ConsentForm getConsentForm() {
        return new ConsentForm();
    }

    private static class Information implements ConsentInformation {
        private ConsentStatus status = ConsentStatus.UNKNOWN;

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                ConsentFormListener consentFormListener, ConsentUpdateListener consentUpdateListener) {
            status = ConsentStatus.NOT_REQUIRED;
            consentFormListener.onConsentFormDismissed();
        }
    }
}
