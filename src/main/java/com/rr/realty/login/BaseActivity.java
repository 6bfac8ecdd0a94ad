/*
 * Sets up a common screen base: it configures the support action bar, loads a shared animation and
 * several asset typefaces, and records in shared preferences that the app is not in the
 * background. Subclasses read these through public fields, which stay null until this onCreate has
 * run, so they must call super.onCreate first. The up/home item closes the screen. A private
 * helper builds a query string for open, undismissed, due reminders owned by the stored user; the
 * remaining lifecycle and memory callbacks only defer to the superclass or do nothing.
 */
package com.rr.realty.login;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.R;
import com.rr.realty.Util;

public class BaseActivity extends AppCompatActivity implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public Util mUtils;
    public Animation animation_one;

    public Typeface mFontIconMoon, mFontAwsome, mFontIconMoonV3, mFontIconMoonV2, mFontIconFontAwsome, mFUbantu_R, mFUbantu_RI;

    private int dueListSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow is shown, yet the home button itself stays disabled; taps on the arrow
            // still reach onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_color)));

        }

        // Loaded with the application context, so the animation object does not hold this
        // activity.
        animation_one = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_one);
        // Each typeface is read from the assets folder on every onCreate, so a missing file fails
        // here before any subclass layout code runs.
        mFontIconMoon = Typeface.createFromAsset(getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(getAssets(), "icomoon_v3.ttf");
        mFontIconMoonV2 = Typeface.createFromAsset(getAssets(), "icomoon _v2.ttf");
        mFontIconFontAwsome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        mFUbantu_R = Typeface.createFromAsset(getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(getAssets(), "Ubuntu-RI.ttf");
        mUtils = new Util();
        // Stored as the string "No", not a boolean, so readers of this key must compare against
        // that text.
        SharedPreferencesManager.getInstance(getApplicationContext()).setValue("isAppInBackground", "No");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing pops this screen off the back stack instead of navigating to a
                // declared parent activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Filters on status Open, reminderDismissed No and a reminder time already past. The owners
     * column is matched as a '#'-delimited list: for stored username "agent1" the clause becomes
     * owners like '%#agent1#%', which matches "#agent1#agent2#" but not "#agent10#". The pageSize
     * and pageNo arguments do not enter the query.
     */
    private String queryToGetDueActivities(int pageSize, int pageNo) {
        StringBuilder dueActivityQuery = new StringBuilder();
        String userName = SharedPreferencesManager.getInstance(this).getValue("username");
        dueActivityQuery.append("select p.rowID as rowID,p.actionItemID as actionItemID,p.description as description,p.activityType as activityType, p.lastUpd as lastUpd, p.startDateTime as startDateTime,p.endDateTime as endDateTime," +
                "p.status as status,p.actualReminderDateTime as actualReminderDateTime, p.reminderDismissed as reminderDismissed,p.owners as owners,p.teams as teams, c.rowID as client, c.firstName as clientFirstName, c.lastName as clientLastName, c.mobileNoNonConcat as clientMobileNo, b.rowID as broker from VRRActivityList p left join p.client as c " +
                "left join p.broker as b " +
                "where p.status = 'Open' and p.reminderDismissed = 'No' and p.actualReminderDateTime <= NOW()" +
                "and p.owners like '%#" + userName + "#%' ");

        // Writes the complete query, including the username, to the info log.
        Log.i("dueActivityQuery", dueActivityQuery.toString());
        return dueActivityQuery.toString();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {


    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
