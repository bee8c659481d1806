/*
 * Builds a fresh network.NetworkCapabilities snapshot from ConnectivityManager on every getState
 * call; nothing is cached between calls.
 */
package trackers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import network.NetworkCapabilities;

/**
 * Reads the device's current network from ConnectivityManager.
 */
public class NetworkStateTracker {
    private final ConnectivityManager connectivityManager;

    NetworkStateTracker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NetworkCapabilities getState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        boolean connected = info != null && info.isConnected();
        boolean notSuspended = true;
        // The not-suspended capability exists from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.net.NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Missing capabilities, as when no network is active, count as not suspended. Below
            // API 28 the flag stays true.
            notSuspended = capabilities == null
                    || capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        }
        // With no active network, info is null and roaming is taken as false, so notRoaming comes
        // out true.
        return new NetworkCapabilities(connected, notSuspended,
                !connectivityManager.isActiveNetworkMetered(), info == null || !info.isRoaming());
    }
}
