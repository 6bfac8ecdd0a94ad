/*
 * Splash screen that shows a full-screen layout for two seconds, then opens MainActivity or
 * LoginActivity depending on whether a stored username exists. onCreate starts the routing on a
 * background thread, so the wait does not block the UI thread. The other lifecycle overrides only
 * delegate to the base class.
 */
package com.rr.realty.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.MainActivity;
import com.rr.realty.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpalshScreenActivity extends BaseActivity {
    private Map<String, List<String>> moduleIDsNameMap = new HashMap<String, List<String>>();
    private String deeplinkModuleID;
    private int dueListSize = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar here and the action bar below so the splash layout fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spalshscreen);
        getSupportActionBar().hide();
        loadThread();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    // Shows the splash for two seconds, then opens the main screen if a user is stored, otherwise login (unless the user
    // has left the splash with back meanwhile)
    private void loadThread() {
        Thread background = new Thread() {
            public void run() {

                try {
                    // Sleeping on this worker thread rather than the UI thread keeps the splash
                    // drawn during the wait.
                    sleep(2000);
                    if (isFinishing()) {
                        return;
                    }
                    // Any non-null "username" value in shared preferences counts as logged in,
                    // even an empty one.
                    if (SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username") != null) {

                        Intent i = new Intent(SpalshScreenActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {

                        Intent i = new Intent(SpalshScreenActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    Intent i = new Intent(SpalshScreenActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };

        background.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
