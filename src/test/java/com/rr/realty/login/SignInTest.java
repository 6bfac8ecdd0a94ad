/*
 * Drives the login screen against AppTest's server: a valid sign-in stores the credentials and
 * team profile, writes the device id to VRREmployee and opens the main screen. Other tests cover
 * refusals shown as toasts, the duplicate-login dialog, the path through the app settings when
 * permissions are denied, and the forgot-password and demo links that dial numbers. open() builds
 * a fresh LoginActivity before each test. waitForMainScreen steps the main looper until the first
 * screen start. assertNoOtherScreen then stops the server so that every pending request has
 * answered before it checks that nothing else was started.
 */
package com.rr.realty.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.rr.realty.MainActivity;
import com.rr.realty.R;

import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    private LoginActivity login;

    @Before
    public void open() {
        login = openLogin();
    }

    private String storedDevice(String user) throws Exception {
        // Reads the device id that the server stored for the user's login; rs.next() is expected
        // to find that employee.
        ResultSet rs = server.connection().createStatement()
                .executeQuery("select mobileDeviceID from VRREmployee where login = '" + user + "'");
        rs.next();
        return rs.getString(1);
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper one message at a time until the login opens the main screen, so that the test sees the
     *  app as it was at that moment. */
    private void waitForMainScreen() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 3000 passes: an idle looper sleeps 10 ms per pass, so the wait is bounded at
        // about 30 seconds of idle time; if nothing starts, the get below returns null and the
        // test fails.
        for (int i = 0; i < 3000 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once every request of the app has answered (AppTest's wait before it stops the server), the login has opened
     *  no other screen. */
    private void assertNoOtherScreen() throws Exception {
        stopServer();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInStoresDeviceAndProfileThenOpensMainScreen() throws Exception {
        signIn(login, "anita", "anita123");
        waitForMainScreen();
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(login);
        assertEquals("anita", prefs.getValue("username"));
        assertEquals("anita123", prefs.getValue("password"));
        // The team profile is stored as text, and it names Rahul for anita.
        assertTrue(prefs.getValue("realvalueteam1").contains("Rahul"));
        waitFor(() -> {
            try {
                // The device id is written by a separate request, so the test polls the table
                // until it holds AppTest's DEVICE.
                return DEVICE.equals(storedDevice("anita"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // An empty password alone is enough for the refusal.
        signIn(login, "anita", "");
        waitForToast("Please enter username and password");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signIn(login, "anita", "wrong");
        waitForToast("Invalid Username or Password...");
        // A refused sign-in stores no username.
        assertNull(SharedPreferencesManager.getInstance(login).getValue("username"));
    }

    @Test
    public void userWithoutMobileAccessIsRefused() throws Exception {
        signIn(login, "vikram", "vikram123");
        waitForToast("User does not have permission to login from this device");
    }

    @Test
    public void duplicateLoginClearsTheOtherDeviceAndSignsIn() throws Exception {
        signIn(login, "rahul", "rahul123");
        // Rahul's account is already bound to another device, so the server's answer leads to a
        // dialog titled Duplicate Login; its positive button clears the other device and goes on.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Duplicate Login".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForMainScreen();
        assertEquals("rahul", SharedPreferencesManager.getInstance(login).getValue("username"));
        // The main screen must have been started once only, even after every request has answered.
        assertNoOtherScreen();
    }

    @Test
    public void permissionsGrantedInSettingsSignInOnce() throws Exception {
        String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE};
        Application app = RuntimeEnvironment.getApplication();
        // All five permissions that the sign-in checks are denied before the screen is built.
        shadowOf(app).denyPermissions(permissions);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        // the app asked before and the user turned its request down for good: signing in sends them to the settings
        login.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).edit()
                .putBoolean(Manifest.permission.INTERNET, true).commit();
        signIn(login, "anita", "anita123");
        // The positive button of the dialog that the sign-in shows starts the app's details
        // settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // the user grants them there and comes back (result, then resume); later the screen resumes once more
        shadowOf(app).grantPermissions(permissions);
        // The order is that of a return from settings: stop and restart, then the result, then
        // resume; the later pause and resume must not sign in a second time, as
        // assertNoOtherScreen checks.
        screen.pause().stop().restart();
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        screen.resume().pause().resume();
        waitForMainScreen();
        assertNoOtherScreen();
    }

    @Test
    public void forgotPasswordAndRequestDemoDialTheirNumbers() throws Exception {
        // Each entry holds the link's view id, the dialog title string and the number string that
        // the dial Intent must carry.
        int[][] links = {{R.id.tv_fogot, R.string.forgot_pass, R.string.helpdesk_number},
                {R.id.tv_demo, R.string.demo_request, R.string.sales_number}};
        for (int[] link : links) {
            login.findViewById(link[0]).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(login.getString(link[1]), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.btn_call).performClick();
            Intent dial = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The number string is compared as the whole data string, so it already holds the tel:
            // URI.
            assertEquals(login.getString(link[2]), dial.getDataString());
        }
    }
}
