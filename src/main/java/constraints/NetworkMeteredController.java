/*
 * Marks work that needs a metered network as constrained until one is available, using the shared
 * network state tracker. Only specs whose required network type is METERED are selected.
 */
package constraints;

import work.Logger;
import work.NetworkState;

import trackers.ConstraintTrackers;

import android.content.Context;
import android.os.Build;

import model.WorkSpec;
import config.Configuration;
import network.NetworkCapabilities;

public class NetworkMeteredController extends ConstraintController {
    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, Configuration configuration) {
        super(ConstraintTrackers.getInstance(context, configuration).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.getRequiredNetworkType() == NetworkState.METERED;
    }

    @Override
    boolean matchesConstraint(Object state) {
        // For example, on API 26 or later a connected unmetered network gives isNotMetered true,
        // so the result is true and the work stays constrained.
        return isConstrained((NetworkCapabilities) state);
    }

    // Returns true while the constraint is not met.
    boolean isConstrained(NetworkCapabilities capabilities) {
        // Below API 26 the check falls back to connectivity only, and a debug line is logged on
        // each evaluation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !capabilities.isConnected();
        }
        // From API 26 the constraint is met only on a connected network that is metered.
        return !(capabilities.isConnected() && !capabilities.isNotMetered());
    }
}
