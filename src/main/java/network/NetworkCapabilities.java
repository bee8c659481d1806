/*
 * An immutable snapshot of four network flags, each fixed at construction and read through its
 * getter. Three of them are negated, so true on those means the device is not suspended, not
 * metered or not roaming.
 */
package network;

/**
 * What the constraint controllers read of a network.
 */
public class NetworkCapabilities {
    private final boolean connected;
    private final boolean notSuspended;
    private final boolean notMetered;
    private final boolean notRoaming;

    /**
     * The arguments come in the order connected, notSuspended, notMetered, notRoaming, and
     * NetworkStateTracker.getState passes them in that order.
     */
    public NetworkCapabilities(boolean connected, boolean notSuspended, boolean notMetered, boolean notRoaming) {
        this.connected = connected;
        this.notSuspended = notSuspended;
        this.notMetered = notMetered;
        this.notRoaming = notRoaming;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isNotSuspended() {
        return notSuspended;
    }

    public boolean isNotMetered() {
        return notMetered;
    }

    public boolean isNotRoaming() {
        return notRoaming;
    }
}
