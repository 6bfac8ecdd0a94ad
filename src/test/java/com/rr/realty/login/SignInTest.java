package com.rr.realty.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.AppTest;
import com.rr.realty.MainActivity;
import com.rr.realty.R;

import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    private LoginActivity login;

    @Before
    public void open() {
        login = openLogin();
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
        signIn(login, "anita", "anita123");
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
        signIn(login, "anita", "");
        waitForToast("Please enter username and password");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signIn(login, "anita", "wrong");
        waitForToast("Invalid Username or Password...");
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
