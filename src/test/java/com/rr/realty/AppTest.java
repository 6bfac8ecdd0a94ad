package com.rr.realty;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.rr.realty.login.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.rr.stub.CrmServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: points the app at the replacement server and gives each test a clean start. */
public abstract class AppTest {

    protected static final String DEVICE = "android-5d6e7f8091a2b3c4";
    protected CrmServer server;

    /** Starts the replacement server with its sample data and, Robolectric keeping the app's static singletons across
     *  tests, forgets those of the previous test. */
    @Before
    public void startServer() throws Exception {
        server = CrmServer.start(0, null);
        System.setProperty("com.rr.consultants.serverUrl", server.baseUrl());
        // Every app singleton that keeps state must be listed here, or it carries one test's state
        // into the next.
        for (String name : new String[] {"com.rr.androidbase.utils.SharedPreferencesManager",
                "com.rr.androidbase.service.remote.RRNetworkManager", "com.rr.realty.enquiry.EnquiryDataProvider",
                "com.rr.realty.enquiry.ActivityDataProvider", "com.rr.realty.enquiry.EnquiryFilterDataProvider",
                "com.rr.realty.enquiry.ActivityFilterDataProvider", "com.rr.realty.login.NetworkStatus"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                // Only fields whose type is the class itself, the shared instance, are cleared;
                // other static fields keep their values.
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Waits, running the main looper, until twice in a row no request or background task of the app is left and the
     *  looper has nothing due, so that nothing answers into the next test; only then stops the server. */
    @After
    public void stopServer() throws InterruptedException {
        int[] quiet = {0};
        // quiet[0] counts idle checks in a row, and any busy check resets it to 0. Two are needed
        // because finishing work can post more. It is an array because the lambda cannot assign a
        // local variable.
        waitFor(() -> (quiet[0] = backgroundIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) > 1);
        // The server stops only after the app is idle, so no request still in flight meets a
        // closed server.
        server.stop();
    }

    /** No AsyncTask runs and every Volley dispatcher waits for work, its queue empty. */
    private static boolean backgroundIdle() {
        // AsyncTask's default pool is a ThreadPoolExecutor, which gives the active count and queue
        // checked here.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
            return false;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if ((thread.getKey() instanceof NetworkDispatcher || thread.getKey() instanceof CacheDispatcher)
                    && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("take"))) {
                return false;
            }
        }
        return true;
    }

    /** The login screen, on a device whose user granted the app's permissions. */
    protected static LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // The device id the app reads from the telephony service.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds (Volley and the app's threads answer on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds. Each round moves the looper's clock and
        // also sleeps, so background threads get real time to answer.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle runs anything already due before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
