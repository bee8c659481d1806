package consentcore;

import consent.FormError;

/**
 * Stand-in for the consent SDK's form. Without a consent server there is no form to load: a
 * form is only asked for while consent information has not been updated, and that fails.
 */
public class ConsentForm {

    public interface OnLoadFailureListener {
        void onLoadFailure(FormError formError);
    }

    public void load(ConsentFormRequest request, OnLoadFailureListener failureListener) {
        failureListener.onLoadFailure(new FormError(1, "No consent form: consent information is not updated."));
    }
}
