package constraints;

import model.WorkSpec;
import trackers.NetworkStateTracker;

/**
 * Says whether work must wait for the network it needs, from the tracker's current state.
 */
public abstract class ConstraintController {
    private final NetworkStateTracker tracker;

    ConstraintController(NetworkStateTracker tracker) {
        this.tracker = tracker;
    }

    /** Whether the work needs this controller's network type. */
    abstract boolean matchesWorkSpec(WorkSpec spec);

    /** Whether the tracker's state leaves this controller's constraint unmet. */
    abstract boolean matchesConstraint(Object state);

    /** True when the work needs this controller's network type and the current network doesn't meet it. */
    public boolean isWorkSpecConstrained(WorkSpec spec) {
        return matchesWorkSpec(spec) && matchesConstraint(tracker.getState());
    }
}
