/*
 * Marks work that needs a network that is not roaming as constrained until one is available, using
 * the shared network state tracker. Only specs whose required network type is NOT_ROAMING are
 * selected.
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

public class NetworkNotRoamingController extends ConstraintController {
    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, Configuration configuration) {
        super(ConstraintTrackers.getInstance(context, configuration).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.getRequiredNetworkType() == NetworkState.NOT_ROAMING;
    }

    @Override
    boolean matchesConstraint(Object state) {
        // For example, on API 24 or later a connected but roaming network gives isNotRoaming
        // false, so the result is true and the work stays constrained.
        return isConstrained((NetworkCapabilities) state);
    }

    // Returns true while the constraint is not met.
    boolean isConstrained(NetworkCapabilities capabilities) {
        // Below API 24 roaming is not checked: only the connection counts, and a debug line is
        // logged each time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !capabilities.isConnected();
        }
        // The constraint is met only when the network is both connected and not roaming.
        return !(capabilities.isConnected() && capabilities.isNotRoaming());
    }
}
