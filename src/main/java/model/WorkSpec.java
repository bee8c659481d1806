/*
 * Wraps the network type that work requires in a nested Constraints object, which callers reach
 * through the public constraints field and its getter.
 */
package model;

import work.NetworkState;

/**
 * A piece of work and the constraints it runs under.
 */
public class WorkSpec {
    public final Constraints constraints;

    public WorkSpec(NetworkState requiredNetworkType) {
        constraints = new Constraints(requiredNetworkType);
    }

    public static class Constraints {
        private final NetworkState requiredNetworkType;

        /**
         * The constructor is package-private, so only code in the model package, such as WorkSpec,
         * creates instances.
         */
        Constraints(NetworkState requiredNetworkType) {
            this.requiredNetworkType = requiredNetworkType;
        }

        public NetworkState getRequiredNetworkType() {
            return requiredNetworkType;
        }
    }
}
