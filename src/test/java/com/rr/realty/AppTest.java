package com.rr.realty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import com.rr.stub.CrmServer;

import org.junit.After;
import org.junit.Before;

/** Base of the app's tests: points the app at the replacement server and gives each test a clean start. */
public abstract class AppTest {

    protected CrmServer server;

    /** Starts the replacement server with its sample data and, Robolectric keeping the app's static singletons across
     *  tests, forgets those of the previous test. */
    @Before
    public void startServer() throws Exception {
        server = CrmServer.start(0, null);
        System.setProperty("com.rr.consultants.serverUrl", server.baseUrl());
        for (String name : new String[] {"com.rr.androidbase.utils.SharedPreferencesManager",
                "com.rr.androidbase.service.remote.RRNetworkManager", "com.rr.realty.enquiry.EnquiryDataProvider",
                "com.rr.realty.enquiry.ActivityDataProvider", "com.rr.realty.enquiry.EnquiryFilterDataProvider",
                "com.rr.realty.enquiry.ActivityFilterDataProvider", "com.rr.realty.login.NetworkStatus"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley and the app's threads answer on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
