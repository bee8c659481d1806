/*
 * Offers static entry points over the ConsentHost singleton, which is looked up per context to
 * reach consent information and the consent form. Loading a form is skipped when ads can already
 * be requested: in that case the listener's failure callback gets null right away.
 */
package consent;

import consentcore.ConsentForm;
import consentcore.ConsentFormRequest;
import consentcore.ConsentHost;
import consentcore.ThreadHelper;

import android.app.Activity;
import android.content.Context;

public abstract class ConsentHelper {

    public interface ConsentFormCallback {
        void onConsentFormLoaded(LoadedConsentForm loadedConsentForm);
    }

    public interface ConsentStatusListener {
        void onConsentStatusUpdated(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentHost.getInstance(context).getConsentInformation();
    }

    public static void loadConsentForm(Activity activity, LoadedConsentForm.FormLoadListener formLoadListener) {
        // When consent already allows ads, no form is loaded, and the failure callback with a null
        // error tells the caller this.
        if (ConsentHost.getInstance(activity).getConsentInformation().canRequestAds()) {
            formLoadListener.onLoadFailure(null);
            return;
        }
        ConsentForm consentForm = ConsentHost.getInstance(activity).getConsentForm();
        // The main-thread check runs before the load.
        ThreadHelper.checkMainThread();
        // A load failure goes to the same listener's onLoadFailure method.
        consentForm.load(new ConsentFormRequest(activity, formLoadListener), formLoadListener::onLoadFailure);
    }
}
