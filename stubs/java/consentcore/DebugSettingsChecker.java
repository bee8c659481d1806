package consentcore;

import android.util.Log;

/**
 * Stand-in for the consent SDK's debug check: debug mode is on where asked for and the device
 * allows it, by "setprop log.tag.ConsentDebug DEBUG".
 */
public class DebugSettingsChecker {
    public static boolean isDebugAllowed(boolean requested) {
        return requested && Log.isLoggable("ConsentDebug", Log.DEBUG);
    }
}
