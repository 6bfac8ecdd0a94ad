/*
 * Receives broadcasts, checks NetworkStatus for connectivity each time, stores the result in a
 * static flag, and shows a short toast asking the user to check the connection when offline.
 */
package com.rr.realty.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkMonitorReciever extends BroadcastReceiver {
    private static boolean isNetConnection;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (NetworkStatus.getInstance(context).isOnline()) {
            isNetConnection = true;

        } else {
            isNetConnection = false;
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }
}
