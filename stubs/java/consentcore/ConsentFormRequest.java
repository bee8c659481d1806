package consentcore;

import android.app.Activity;

import consent.LoadedConsentForm;

/**
 * Stand-in for the consent SDK's form request: the activity to show a form over and who hears of it.
 */
public class ConsentFormRequest {
    final Activity activity;
    final LoadedConsentForm.FormLoadListener listener;

    public ConsentFormRequest(Activity activity, LoadedConsentForm.FormLoadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
