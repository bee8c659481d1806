package work;

/**
 * The kind of network that work needs.
 */
public enum NetworkState {
    CONNECTED,
    METERED,
    NOT_ROAMING
}
