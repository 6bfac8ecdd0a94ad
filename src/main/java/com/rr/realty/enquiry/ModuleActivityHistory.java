/*
 * Shows one ActivityListFragment in R.id.content_frame, passing along the launching intent's
 * history type, module row id, position, enquiry row id and coordinates as fragment arguments. The
 * fragment is added only on first creation. Both the back key and the action bar home button close
 * the activity.
 */
package com.rr.realty.enquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.rr.realty.R;
import com.rr.realty.login.BaseActivity;

public class ModuleActivityHistory extends BaseActivity {

    private FragmentManager fm;
    private ActivityFilterDataProvider.ActivityListCurrentFilter mFilter;
    private String moduleRowid;
    private String module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_history);
        fm = getSupportFragmentManager();
        Intent history = getIntent();
        // The history type and module id are read with getStringExtra, while the other values come
        // from the extras bundle; both read the same intent.
        module = history.getStringExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE);
        moduleRowid = history.getStringExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID);
        Bundle extras = getIntent().getExtras();
        String position = extras.getString("position");
        String enquiryRowID = extras.getString("data");
        String lattitude = extras.getString("lattitude");
        String longitude = extras.getString("longitude");
        Bundle bundle = new Bundle();
        bundle.putString(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, module);
        bundle.putString(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, moduleRowid);
        bundle.putString("position", position);
        // The caller's "data" extra is handed to the fragment under the key "enquiry".
        bundle.putString("enquiry", enquiryRowID);
        bundle.putString("lattitude", lattitude);
        bundle.putString("longitude", longitude);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second list in the same container.
        if (savedInstanceState == null) {
            ActivityListFragment activityListFragment = new ActivityListFragment();
            activityListFragment.setArguments(bundle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content_frame, activityListFragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        switch (item.getItemId()) {
            // Home/up closes this screen directly instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                status = true;
                break;

            default:
                status = super.onOptionsItemSelected(item);
                break;
        }

        return status;
    }


}
