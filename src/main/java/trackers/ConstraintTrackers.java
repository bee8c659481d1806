/*
 * Keeps one process-wide instance holding a NetworkStateTracker. The instance is created on the
 * first getInstance call and replaced when a different application context arrives. The method is
 * synchronized, so concurrent first calls build only one instance.
 */
package trackers;

import android.content.Context;

import config.Configuration;

/**
 * The trackers of the application, made once for it.
 */
public class ConstraintTrackers {
    private static ConstraintTrackers instance;
    private final Context appContext;
    private final NetworkStateTracker networkStateTracker;

    private ConstraintTrackers(Context appContext) {
        this.appContext = appContext;
        this.networkStateTracker = new NetworkStateTracker(appContext);
    }

    public static synchronized ConstraintTrackers getInstance(Context context, Configuration configuration) {
        // Reducing every context to its application context means activities of the same app share
        // one instance; the comparison is by reference.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ConstraintTrackers(appContext);
        }
        return instance;
    }

    public NetworkStateTracker getNetworkStateTracker() {
        return networkStateTracker;
    }
}
