/*
 * Main screen. On first creation it places an EnquiryFragment in the content frame. It registers
 * the application's network monitor receiver in onCreate and unregisters it in onDestroy.
 */
package com.rr.realty;

import android.os.Bundle;

import com.rr.realty.enquiry.EnquiryFragment;
import com.rr.realty.login.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new EnquiryFragment()).commit();
        }
        ((RRRApplication) getApplicationContext()).registerNetworkMonitor_Receiver();
    }

    @Override
    protected void onDestroy() {
        ((RRRApplication) getApplicationContext()).unregisterNetworkMonitor_Receiver();
        super.onDestroy();
    }
}
