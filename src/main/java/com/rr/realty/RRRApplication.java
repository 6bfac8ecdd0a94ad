/*
 * Seeds default server settings into shared preferences at startup, copies them into JVM system
 * properties for the rest of the process, and holds one shared progress dialog and a connectivity
 * receiver for activities to use. The show overloads and dismiss all work on the single
 * globalDialog field. registerNetworkMonitor_Receiver must run before
 * unregisterNetworkMonitor_Receiver has anything to remove.
 */
package com.rr.realty;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.login.NetworkMonitorReciever;

import java.util.List;
import java.util.Map;

public class RRRApplication extends Application {

    /**
     * Looked up once in onCreate; it stays null if read before the application has been created.
     */
    private AlarmManager alarmManager;
    /**
     * Shared by every show overload and dismiss. It still holds the last dialog after dismissal,
     * so the code tests isShowing rather than null.
     */
    private ProgressDialog globalDialog;
    private boolean okCancel = false;
    private Map<String, List<String>> upgradeQueries = null;
    NetworkMonitorReciever networkMonitorRecevr;

    private Intent intentsOpen;

    private PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Database version and file name, published as system properties so code anywhere in the
        // process can read them without a Context.
        System.setProperty("db_version", "18");
        System.setProperty("db_name", "RRCDB.sqlite");

        // Seeds the server URL only when the stored value is missing, blank or the text "null"; an
        // existing value is left as it is.
        if (Util.isEmpty(SharedPreferencesManager.getInstance(getApplicationContext()).getValue(
                "com.rr.consultants.serverUrl"))) {
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("com.rr.consultants.serverUrl",
                    "https://crm.service.example/app/apiD/android/");

            // This preference uses the same string as both its key and its default value.
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue(
                    "http://d3ajvuw23j7pxv.cloudfront.net/", "http://d3ajvuw23j7pxv.cloudfront.net/");
        }

        // Checked separately so this preference is still seeded when the server URL was already
        // stored but this one was not.
        if (Util.isEmpty(SharedPreferencesManager.getInstance(getApplicationContext()).getValue(
                "http://d3ajvuw23j7pxv.cloudfront.net/"))) {

            SharedPreferencesManager.getInstance(getApplicationContext()).setValue(
                    "http://d3ajvuw23j7pxv.cloudfront.net/", "http://d3ajvuw23j7pxv.cloudfront.net/");
        }

        // The copy into system properties runs only while the property is unset, so it happens
        // once per process and later preference edits do not reach it this way.
        if (Util.isEmpty(System.getProperty("com.rr.consultants.serverUrl"))) {
            if (Util.isNotEmpty(SharedPreferencesManager.getInstance(getApplicationContext()).getValue(
                    "com.rr.consultants.serverUrl")))
                System.setProperty("com.rr.consultants.serverUrl", SharedPreferencesManager.getInstance(
                        getApplicationContext()).getValue("com.rr.consultants.serverUrl"));
            if (Util.isNotEmpty(SharedPreferencesManager.getInstance(getApplicationContext()).getValue(
                    "http://d3ajvuw23j7pxv.cloudfront.net/")))
                System.setProperty("http://d3ajvuw23j7pxv.cloudfront.net/", SharedPreferencesManager.getInstance(
                        getApplicationContext()).getValue("http://d3ajvuw23j7pxv.cloudfront.net/"));
            // Appended with no separator, so a base URL ending in "/android/" gives
            // ".../android/uploadMultipleFiles".
            System.setProperty("image_upload_url", System.getProperty("com.rr.consultants.serverUrl")
                    + "uploadMultipleFiles");
        }


        // Both tags default to "true" only when neither has been stored; if just one exists,
        // neither is touched.
        if (SharedPreferencesManager.getInstance(getApplicationContext()).getValue("number_tag_call") == null && SharedPreferencesManager.getInstance(getApplicationContext()).getValue("number_tag_sms") == null) {
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_call", "true");
            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_sms", "true");
        }

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

    }
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public AlarmManager getAlarmManager() {
        return alarmManager;
    }


	/**
	 * Ignored while a dialog is already showing, including the new title and message. The context
	 * must be an Activity, because Android cannot attach a dialog window to the application
	 * context.
	 */
	public void show(Context context, String title, String message) {
		if (globalDialog == null || !globalDialog.isShowing()) {
			globalDialog = ProgressDialog.show(context, title, message, true);
			// The content is replaced after ProgressDialog.show, once the dialog window exists,
			// and the transparent background removes the default frame around it.
			globalDialog.setContentView(R.layout.global_progress_dialogue);

			globalDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			globalDialog.setCancelable(true);
		}

	}

    public void show(Context context, String title, String message,boolean isCancelable) {
        if (globalDialog == null || !globalDialog.isShowing()) {
            globalDialog = ProgressDialog.show(context, title, message, true);
            globalDialog.setContentView(R.layout.global_progress_dialogue);

            globalDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            globalDialog.setCancelable(isCancelable);

        }


    }

	public void show(Context context) {
		show(context, "Please wait...", "Processing...");
	}

	/**
	 * Does nothing when no dialog exists or it is already closed, so it can be called
	 * unconditionally.
	 */
	public void dismiss() {
		if (globalDialog != null && globalDialog.isShowing()) {
			globalDialog.dismiss();
		}
	}

	/**
	 * The message is a string resource id; the OK button and back press only cancel the alert, and
	 * nothing is reported back to the caller.
	 */
	public void showAlert(Context context, String title, int offlineMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(offlineMessage);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showAlert(Context context, String title, String Msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(Msg);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

    /**
     * Each call registers a new receiver and replaces the stored one, so only the latest one can
     * be removed by unregisterNetworkMonitor_Receiver.
     */
    public void registerNetworkMonitor_Receiver() {
        networkMonitorRecevr = new NetworkMonitorReciever();
        IntentFilter filters = new IntentFilter();
        filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkMonitorRecevr, filters);

    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, and that path
     * clears the field. After a normal unregister the field keeps the receiver, so a second call
     * takes the exception path.
     */
    public void unregisterNetworkMonitor_Receiver() {
        try {
            if (networkMonitorRecevr != null)
                unregisterReceiver(networkMonitorRecevr);
        } catch (IllegalArgumentException e) {
            networkMonitorRecevr = null;
        }

    }

}
