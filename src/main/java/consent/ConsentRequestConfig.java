/*
 * Holds immutable consent request settings that are produced by the nested Builder. The debug flag
 * is decided once in build(), and the retry count is copied from the builder.
 */
package consent;

import consentcore.DebugSettingsChecker;
import consentcore.DeviceIdHashing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentRequestConfig {
    private final boolean debugEnabled;
    private final int retryCount;

    ConsentRequestConfig(boolean debug, Builder builder) {
        this.debugEnabled = debug;
        // Copies the builder's value, so later builder changes do not affect this config.
        this.retryCount = builder.retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public static class Builder {
        private boolean debugEnabled;
        private final Context context;
        private final List testDeviceIds = new ArrayList();
        /**
         * Defaults to 0 retries.
         */
        private int retryCount = 0;

        public Builder(Context context) {
            // Keeps the application context rather than the context passed in, so the builder does
            // not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        public ConsentRequestConfig build() {
            // Debug is on if any one of three holds: the checker allows it, the hashed device id
            // is among the test ids, or the flag is set.
            boolean debug = DebugSettingsChecker.isDebugAllowed(true) || this.testDeviceIds.contains(DeviceIdHashing.getHashedDeviceId(this.context)) || this.debugEnabled;
            return new ConsentRequestConfig(debug, this);
        }
    }
}
