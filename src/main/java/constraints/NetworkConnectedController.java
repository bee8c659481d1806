/*
 * Marks work that needs any connected network as constrained while that network is unavailable.
 * State comes from the network tracker shared through ConstraintTrackers, and matchesWorkSpec
 * selects only the specs whose required network type is CONNECTED.
 */
package constraints;

import work.NetworkState;

import trackers.ConstraintTrackers;

import android.content.Context;
import android.os.Build;

import model.WorkSpec;
import config.Configuration;
import network.NetworkCapabilities;

public class NetworkConnectedController extends ConstraintController {
    public NetworkConnectedController(Context context, Configuration configuration) {
        super(ConstraintTrackers.getInstance(context, configuration).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.getRequiredNetworkType() == NetworkState.CONNECTED;
    }

    @Override
    boolean matchesConstraint(Object state) {
        return isConstrained((NetworkCapabilities) state);
    }

    // Returns true while the constraint is not met.
    boolean isConstrained(NetworkCapabilities capabilities) {
        // From API 26 a suspended network also counts as unmet. For example, connected but
        // suspended returns true, which means still constrained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(capabilities.isConnected() && capabilities.isNotSuspended());
        }
        // Below API 26 only the connection is checked.
        return !capabilities.isConnected();
    }
}
