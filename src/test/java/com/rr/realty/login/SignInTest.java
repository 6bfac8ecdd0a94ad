package com.rr.realty.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    private static final String DEVICE = "android-5d6e7f8091a2b3c4";
    private LoginActivity login;

    @Before
    public void openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private String storedDevice(String user) throws Exception {
        ResultSet rs = server.connection().createStatement()
                .executeQuery("select mobileDeviceID from VRREmployee where login = '" + user + "'");
        rs.next();
        return rs.getString(1);
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitForMainScreen() throws Exception {
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresDeviceAndProfileThenOpensMainScreen() throws Exception {
        signIn("anita", "anita123");
        waitForMainScreen();
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(login);
        assertEquals("anita", prefs.getValue("username"));
        assertEquals("anita123", prefs.getValue("password"));
        waitFor(() -> prefs.getValue("realvalueteam1") != null);
        assertTrue(prefs.getValue("realvalueteam1").contains("Rahul"));
        waitFor(() -> {
            try {
                return DEVICE.equals(storedDevice("anita"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        signIn("anita", "");
        waitForToast("Please enter username and password");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signIn("anita", "wrong");
        waitForToast("Invalid Username or Password...");
        assertNull(SharedPreferencesManager.getInstance(login).getValue("username"));
    }

    @Test
    public void userWithoutMobileAccessIsRefused() throws Exception {
        signIn("vikram", "vikram123");
        waitForToast("User does not have permission to login from this device");
    }

    @Test
    public void duplicateLoginClearsTheOtherDeviceAndSignsIn() throws Exception {
        signIn("rahul", "rahul123");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Duplicate Login".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForMainScreen();
        assertEquals("rahul", SharedPreferencesManager.getInstance(login).getValue("username"));
    }

    @Test
    public void forgotPasswordAndRequestDemoDialTheirNumbers() throws Exception {
        int[][] links = {{R.id.tv_fogot, R.string.forgot_pass, R.string.helpdesk_number},
                {R.id.tv_demo, R.string.demo_request, R.string.sales_number}};
        for (int[] link : links) {
            login.findViewById(link[0]).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(login.getString(link[1]), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.btn_call).performClick();
            Intent dial = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(login.getString(link[2]), dial.getDataString());
        }
    }
}
