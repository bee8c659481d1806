/*
 * Checks the consent flow in order: one shared consent-information object, then a form load that
 * reports an error until consent info is updated, then a successful update that allows ads and
 * lets the form load without error. A second test builds request configs and shows that debug mode
 * turns on from any of three sources: a debug log level, the device's hashed id in the test-device
 * list, or the builder's own flag. That setting is read again on every build.
 */
package com.utilities.mortgagecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import consent.ConsentHelper;
import consent.ConsentInformation;
import consent.ConsentRequestConfig;
import consent.ConsentRequestParameters;
import consent.FormError;
import consentcore.DeviceIdHashing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The consent API through the consent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void formFailsBeforeAnUpdateAndIsHandledAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentInformation information = ConsentHelper.getConsentInformation(activity);
        // The same object comes back for an activity and for the application context, so state set
        // through one is seen through the other.
        assertSame(information, ConsentHelper.getConsentInformation(RuntimeEnvironment.getApplication()));
        assertFalse(information.canRequestAds());

        AtomicReference<FormError> error = new AtomicReference<>();
        // Before any update the form load must call back with an error that carries a message;
        // error.get() would throw here if the callback had not run before the call returned.
        ConsentHelper.loadConsentForm(activity, error::set);
        assertNotNull(error.get().getMessage());

        AtomicBoolean updated = new AtomicBoolean();
        ConsentRequestParameters parameters = new ConsentRequestParameters.ConsentRequestParametersBuilder().setUnderAgeTag(true).build();
        // The assertions right after this call need the success callback to run before it returns;
        // the failure callback fails the test with its message.
        information.requestConsentInfoUpdate(activity, parameters, () -> updated.set(true), failure -> fail(failure.getMessage()));
        assertTrue(updated.get());
        assertTrue(information.canRequestAds());

        AtomicBoolean handled = new AtomicBoolean();
        ConsentHelper.loadConsentForm(activity, formError -> {
            // After a successful update the form callback gets null, meaning no error.
            assertNull(formError);
            handled.set(true);
        });
        assertTrue(handled.get());
    }

    @Test
    public void debugModeComesFromAnyOfItsThreeSources() {
        Context context = RuntimeEnvironment.getApplication();
        ConsentRequestConfig.Builder builder = new ConsentRequestConfig.Builder(context);
        ConsentRequestConfig config = builder.build();
        assertFalse(config.isDebugEnabled());
        // With no debug source the config is off and has a retry count of zero.
        assertEquals(0, config.getRetryCount());

        // Making the tag loggable at debug level is enough to turn debug on; reset removes that,
        // so the next build reads it again and is off.
        ShadowLog.setLoggable("ConsentDebug", Log.DEBUG);
        assertTrue(builder.build().isDebugEnabled());
        ShadowLog.reset();
        assertFalse(builder.build().isDebugEnabled());

        // The builder's own list is changed through reflection, and the next build sees the added
        // hash, as the assertion expects.
        List<String> testDevices = ReflectionHelpers.getField(builder, "testDeviceIds");
        testDevices.add(DeviceIdHashing.getHashedDeviceId(context));
        assertTrue(builder.build().isDebugEnabled());

        ConsentRequestConfig.Builder flagged = new ConsentRequestConfig.Builder(context);
        // A fresh builder, so neither the log level nor the test device can be the cause here.
        ReflectionHelpers.setField(flagged, "debugEnabled", true);
        assertTrue(flagged.build().isDebugEnabled());
    }
}
