package consentcore;

import android.os.Looper;

/**
 * Stand-in for the consent SDK's thread check.
 */
public class ThreadHelper {
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}
