/*
 * Puts the device on a chosen network state through Robolectric's connectivity shadows, then asks
 * each network constraint controller whether work needing a given network state must wait. The
 * tests expect a controller to leave alone work that needs a different state. They also lower the
 * SDK level through reflection to reach the checks that differ below API 26 or 24. An after-method
 * puts the real level back.
 */
package com.utilities.mortgagecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import config.Configuration;
import constraints.ConstraintController;
import constraints.NetworkConnectedController;
import constraints.NetworkMeteredController;
import constraints.NetworkNotRoamingController;
import model.WorkSpec;
import work.NetworkState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The network constraint controllers on the device's current network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConstraintsTest {
    /**
     * JUnit makes a fresh instance for each test, so sdk holds the runner's real level before any
     * test changes it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // SDK_INT is a static field shared by every test in the JVM; without this restore a
        // lowered level would leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Makes the device's network a wifi or mobile (metered) one in the given state. */
    private void network(int type, boolean connected, boolean suspended, boolean roaming) {
        // Detailed and coarse state both follow the connected flag; the info is marked available,
        // and roaming is set on it separately.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        info.setRoaming(roaming);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // A suspended network is modelled by leaving out the not-suspended capability, not by
        // adding any flag.
        if (!suspended) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        }
        // Capabilities are tied to the active network, so the active info has to be set first.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * True means the controller holds the work back until the network changes.
     */
    private static boolean waits(ConstraintController controller, NetworkState needed) {
        return controller.isWorkSpecConstrained(new WorkSpec(needed));
    }

    @Test
    public void connectedWorkWaitsForAConnectedNetworkNotSuspendedFromApi26() {
        ConstraintController controller = new NetworkConnectedController(context, new Configuration());
        network(ConnectivityManager.TYPE_WIFI, false, false, false);
        // A disconnected wifi network holds work that needs a connection.
        assertTrue(waits(controller, NetworkState.CONNECTED));
        assertFalse("other work is not its concern", waits(controller, NetworkState.METERED));
        network(ConnectivityManager.TYPE_WIFI, true, false, false);
        assertFalse(waits(controller, NetworkState.CONNECTED));
        // Connected but suspended still holds the work at the runner's level, which this test
        // takes to be 26 or above; at 25 the suspended state is no longer checked.
        network(ConnectivityManager.TYPE_WIFI, true, true, false);
        assertTrue(waits(controller, NetworkState.CONNECTED));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        assertFalse(waits(controller, NetworkState.CONNECTED));
    }

    @Test
    public void meteredWorkWaitsForAMeteredNetworkFromApi26() {
        ConstraintController controller = new NetworkMeteredController(context, new Configuration());
        network(ConnectivityManager.TYPE_MOBILE, true, false, false);
        // A connected mobile network counts as metered, so metered work runs; not-roaming work is
        // not this controller's concern.
        assertFalse(waits(controller, NetworkState.METERED));
        assertFalse(waits(controller, NetworkState.NOT_ROAMING));
        network(ConnectivityManager.TYPE_WIFI, true, false, false);
        // Connected wifi counts as unmetered here, and a disconnected network holds the work too.
        assertTrue(waits(controller, NetworkState.METERED));
        network(ConnectivityManager.TYPE_MOBILE, false, false, false);
        assertTrue(waits(controller, NetworkState.METERED));

        // Below 26 a connected mobile network still lets metered work run, and the check writes
        // exactly one log under the controller's tag.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        network(ConnectivityManager.TYPE_MOBILE, true, false, false);
        assertFalse(waits(controller, NetworkState.METERED));
        assertEquals(1, ShadowLog.getLogsForTag("Work-NetworkMeteredCtrlr").size());
        network(ConnectivityManager.TYPE_MOBILE, false, false, false);
        assertTrue(waits(controller, NetworkState.METERED));
    }

    @Test
    public void notRoamingWorkWaitsWhileRoamingFromApi24() {
        ConstraintController controller = new NetworkNotRoamingController(context, new Configuration());
        // Roaming holds not-roaming work, while work that only needs a connection is left alone.
        network(ConnectivityManager.TYPE_MOBILE, true, false, true);
        assertTrue(waits(controller, NetworkState.NOT_ROAMING));
        assertFalse(waits(controller, NetworkState.CONNECTED));
        network(ConnectivityManager.TYPE_MOBILE, true, false, false);
        assertFalse(waits(controller, NetworkState.NOT_ROAMING));

        // At 23 roaming is no longer checked, so a connected roaming network lets the work run,
        // while a disconnected one still holds it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        network(ConnectivityManager.TYPE_MOBILE, true, false, true);
        assertFalse(waits(controller, NetworkState.NOT_ROAMING));
        network(ConnectivityManager.TYPE_MOBILE, false, false, true);
        assertTrue(waits(controller, NetworkState.NOT_ROAMING));
    }
}
