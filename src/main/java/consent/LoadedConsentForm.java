package consent;

/**
 * A consent form once loaded.
 */
public interface LoadedConsentForm {

    interface FormLoadListener {
        /** Gets null when the form was handled without error. */
        void onLoadFailure(FormError formError);
    }
}
