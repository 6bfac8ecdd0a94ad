/*
 * Launches the app the way the home screen would and checks which screen the first activity opens
 * next. startFromLauncher asks the package manager for the package's launch Intent, builds and
 * sets up the activity it names, waits until that activity has started another one, and returns
 * the Intent of that start. The first test expects the login screen and then checks that its form
 * is visible. The second test stores a username before launching and expects the main screen
 * instead.
 */
package com.rr.realty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private Intent startFromLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rr.realty");
        // The class is looked up by name from the launch Intent, so the test follows whichever
        // activity the manifest marks as the launcher.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The start can come after setup() returns, so waitFor (from AppTest) polls for it; peek
        // leaves the Intent queued for the get on the next line.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginAndItsForm() throws Exception {
        Intent next = startFromLauncher();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        for (int id : new int[] {R.id.et_user_id, R.id.et_pass, R.id.btn_login, R.id.tv_fogot, R.id.tv_demo}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void splashWithStoredUserOpensMainScreen() throws Exception {
        // The username is stored before launch, so the first screen sees a signed-in user and
        // chooses the main screen over the login screen.
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setValue("username", "asha");
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
