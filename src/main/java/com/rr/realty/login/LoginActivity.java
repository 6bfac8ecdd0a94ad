/*
 * Runs the login screen. When login is tapped on Android M or later, it first checks five runtime
 * permissions and either asks for them or sends the user to the app settings, then calls
 * processLogin. processLogin sends an anonymousAuth request with fixed account credentials, the
 * device id and the typed login. The reply decides whether mobile access is allowed, stores server
 * URLs, and then either warns about a duplicate login or calls doAuth with the typed username and
 * password. After a successful doAuth, AsyncTaskRunner runs fetchUserDetails on a worker thread
 * and blocks on a CountDownLatch until the profile callback releases it, then opens MainActivity.
 * Accepting the duplicate-login alert clears the device id on the server and clicks login again,
 * which restarts the whole flow.
 */
package com.rr.realty.login;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.realty.MainActivity;
import com.rr.realty.R;
import com.rr.realty.RRRApplication;
import com.rr.realty.Util;
import com.rr.realty.model.AclModule;
import com.rr.realty.model.AclModuleValue;
import com.rr.realty.model.Employee;
import com.rr.realty.model.FieldMaster;
import com.rr.realty.model.FieldObject;
import com.rr.realty.model.User;
import com.rr.realty.model.VSetUp;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initiating login activity
 */
public class LoginActivity extends BaseActivity {
    private static final String SCREEN_NAME = "Login";

    /**
     * Request code passed to every requestPermissions call here; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app-details settings screen; onActivityResult matches on it to recheck
     * the permission when the user comes back.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Private preferences file; the only key written is the name of the first required permission,
     * set true after login is tapped without all grants, and later read to choose the
     * settings-screen branch.
     */
    private SharedPreferences permissionStatus;
    private Button btnCheckPermissions;
    private TextView txtPermissions;

    private Button mLoginButton;
    private EditText mUserIdEditText, mPassEditText;
    private LinearLayout mErrorMsgLayout, mNullLayout;
    private TextView mUserTextView, mPassTextView, mForgotPassTextView, mRequestDemo;
    /**
     * One Dialog shared by the forgot-password and request-demo links; createForgotPasswordPopup
     * replaces its content on each use.
     */
    private Dialog mForgotPassDialog;
    private RelativeLayout mainLayout;

    /**
     * The click handler and onRequestPermissionsResult address this array by indices 0 to 4, so
     * changing its size or order changes which checks run; index 0 is also the permissionStatus
     * key and the only permission rechecked after returning from settings.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE};


    /**
     * True from the moment the settings screen is opened until onActivityResult handles the
     * return; onPostResume uses it to retry login once the activity resumes.
     */
    private boolean sentToSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before setContentView so the layout is inflated into a window
        // that has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);

        //Shared Preferences
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // Hide the actionBar
        getSupportActionBar().hide();

        // Starts the background panning view as soon as the layout exists.
        PanningView panningView = (PanningView) findViewById(R.id.panningView);
        panningView.startPanning();

        mForgotPassDialog = new Dialog(this);
        // requestWindowFeature must come before the dialog gets content, which only happens later
        // in createForgotPasswordPopup.
        mForgotPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mErrorMsgLayout = (LinearLayout) findViewById(R.id.ll_auth_error);
        mNullLayout = (LinearLayout) findViewById(R.id.ll_error);
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mUserIdEditText = (EditText) findViewById(R.id.et_user_id);
        mPassEditText = (EditText) findViewById(R.id.et_pass);
        mUserTextView = (TextView) findViewById(R.id.tv_user);
        mPassTextView = (TextView) findViewById(R.id.tv_pass);

        // mFUbantu_R and mFontIconMoonV2 are not declared here, so they come from BaseActivity.
        mLoginButton.setTypeface(mFUbantu_R);
        mUserIdEditText.setTypeface(mFUbantu_R);
        mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
        mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));

        StartAnimations();
        mForgotPassTextView = (TextView) findViewById(R.id.tv_fogot);
        mForgotPassTextView.setTypeface(mFUbantu_R);
        mRequestDemo = (TextView) findViewById(R.id.tv_demo);
        mRequestDemo.setTypeface(mFUbantu_R);
        SpannableString content = new SpannableString(getString(R.string.request_demo));
        // Spanning from 0 to content.length() underlines the whole demo label so it looks like a
        // link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mRequestDemo.setText(content);
        mRequestDemo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The demo link reuses the forgot-password dialog and only swaps the title, button
                // text and number dialled (the sales number).
                createForgotPasswordPopup(getString(R.string.demo_request), getString(R.string.demo_request_btn), getString(R.string.sales_number));
            }
        });
        mForgotPassTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dialog as the demo link, but with the helpdesk number.
                createForgotPasswordPopup(getString(R.string.forgot_pass), getString(R.string.forgot_pass_btn), getString(R.string.helpdesk_number));
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Runtime permissions exist only from API 23 (M); on older versions they are
                // granted at install, so the else branch goes straight to processLogin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All five must already be granted; a single missing one sends control to the
                    // request and rationale logic below.
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(LoginActivity.this, permissionsRequired[4]) == PackageManager.PERMISSION_GRANTED) {
                        processLogin();
                    } else {
                        // The rationale flag is true for a permission the user has denied but not
                        // blocked with "don't ask again", so an explanation is shown before asking
                        // again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[0])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[1])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[2])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[3])
                                || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissionsRequired[4])) {
                            //Show Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Need Multiple Permissions");
                            builder.setMessage("This app needs Camera and Location permissions.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Dismisses the explanation and asks again with the same code,
                                    // so the answer arrives in onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                            //Previously Permission Request was cancelled with 'Dont Ask Again',
                            // Redirect to Settings after showing Information about why you need the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                            builder.setTitle("Need Multiple Permissions");
                            builder.setMessage("This app needs Camera and Location permissions.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Set before leaving for settings so onPostResume can retry
                                    // login when the user returns.
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // Started for a result so onActivityResult receives
                                    // REQUEST_PERMISSION_SETTING and rechecks the grant.
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            //just request the permission
                            ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }

                        // Runs after whichever branch was taken. Trace: on the first tap there is
                        // no rationale and the flag is false, so a plain request is made and the
                        // flag is then set. If the user then chooses "don't ask again", the next
                        // tap finds no rationale but the flag true, and offers the settings
                        // screen.
                        SharedPreferences.Editor editor = permissionStatus.edit();
                        editor.putBoolean(permissionsRequired[0], true);
                        // commit writes synchronously, so the flag is stored before the next tap
                        // can read it.
                        editor.commit();
                    }
                }
                else {
                   // Below API 23 nothing needs asking, so login starts at once.
                   processLogin();
                }
            }
        });


        // Icon font for the glyph labels next to the user and password fields.
        mUserTextView.setTypeface(mFontIconMoonV2);
        mPassTextView.setTypeface(mFontIconMoonV2);
    }

    /**
     * Checks that both fields are filled, then starts the anonymous pre-authentication. The real
     * credential check happens afterwards in doAuth.
     */
    void processLogin() {

        // Uses the non-short-circuit &, so both lengths are evaluated; with login "a" and an empty
        // password, 1>0 & 0>0 is false and the toast branch runs.
        if ((mUserIdEditText.getText().toString().length() > 0) & (mPassEditText.getText().toString().length() > 0)) {
            mErrorMsgLayout.setVisibility(View.GONE);
            mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));

            Map<String, String> hm = new HashMap<String, String>();
            // This request carries the fixed anonymous account, not the user's credentials; the
            // typed login goes under "login", along with the id from Util.getUniqueDeviceId.
            hm.put("username", "<ANONYMOUS_AUTH_USERNAME>");
            hm.put("password", "<ANONYMOUS_AUTH_PASSWORD>");
            hm.put("mobileDeviceID", Util.getUniqueDeviceId(this));
            hm.put("login", mUserIdEditText.getText().toString());

            // The same getInstance/clearInstance pair comes before the doAuth request and the
            // duplicate-login retry, so the three requests start from the same manager state.
            RRNetworkManager.getInstance(getApplicationContext());
            RRNetworkManager.clearInstance(getApplicationContext());
            // The callback casts the reply to String, so this action is expected to deliver raw
            // JSON text.
            IAction authAct = new RemoteAction(getApplicationContext(), "anonymousAuth", "anonymousAuth");

            ((RRRApplication) getApplication()).show(LoginActivity.this, getString(getApplicationInfo().labelRes), "Authenticating please wait...");
            // The progress dialog shown just above stays up on the success path; only the failure
            // branches of this callback dismiss it.
            authAct.execute(hm, new RemoteServiceCallback() {

                @Override
                public void error(Throwable response) {
                    ((RRRApplication) getApplication()).dismiss();
                    // Network or server failure of the pre-auth: the progress dialog is closed and
                    // the user can tap login again.
                    Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void callback(Object response) {
                    // getString throws JSONException when "allowMobileAccess" is missing, and that
                    // lands in the catch below with the generic error toast.
                    String res = (String) response;
                    try {
                        JSONObject obj = new JSONObject(res);
                        // Only "Yes" in any letter case lets login continue; any other value ends
                        // with the device-permission toast.
                        if (obj.getString("allowMobileAccess").equalsIgnoreCase("Yes")) {
                            if (Util.isNotEmpty(obj.optString("serverURL"))) {
                                // serverURL is kept both as a process-wide system property and in
                                // SharedPreferencesManager. image_upload_url is made by plain
                                // concatenation, so a serverURL of "S" gives
                                // "SuploadMultipleFiles" with no separator added.
                                System.setProperty("com.rr.consultants.serverUrl", obj.getString("serverURL"));
                                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("com.rr.consultants.serverUrl", obj.getString("serverURL"));
                                // Reads the property back after setting it, so it holds the
                                // serverURL from this same reply.
                                System.setProperty("image_upload_url", System.getProperty("com.rr.consultants.serverUrl") + "uploadMultipleFiles");
                            }
                            if (Util.isNotEmpty(obj.optString("imageServerURL"))) {
                                // The image server URL is stored under a fixed literal key in both
                                // system properties and preferences; readers must use that exact
                                // literal to find it.
                                System.setProperty("http://d3ajvuw23j7pxv.cloudfront.net/",obj.getString("imageServerURL"));
                                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("http://d3ajvuw23j7pxv.cloudfront.net/", obj.getString("imageServerURL"));
                            }
                            /**
                             * Show alert if duplicate login
                             */
                            if (obj.optString("duplicateLogin", "").equalsIgnoreCase("Yes")) {
                                ((RRRApplication)getApplication()).dismiss();
                                // A missing duplicateLogin key defaults to "" and goes to doAuth.
                                // On "Yes", the progress dialog is closed and the cancelable alert
                                // decides: OK clears the device binding and retries, Cancel leaves
                                // the user on this screen.
                                showOkCancelAlert(LoginActivity.this,"Duplicate Login",
                                        R.string.duplicate_login_message,true);
                            } else {
                                // The progress dialog stays visible through doAuth and the profile
                                // fetch; AsyncTaskRunner closes it when it navigates.
                                doAuth();
                            }
                        } else {
                            ((RRRApplication) getApplication()).dismiss();
                            Toast.makeText(LoginActivity.this, "User does not have permission to login from this device", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        ((RRRApplication) getApplication()).dismiss();
                        Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();

                    }

                }

            });
        } else {

            mUserIdEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            mPassEditText.setHintTextColor(getResources().getColor(android.R.color.darker_gray));
            Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Passes the result to the superclass first; only PERMISSION_CALLBACK_CONSTANT results are
        // handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            // Stays true only when every entry is granted, and the first denial breaks out with
            // false. [GRANTED, DENIED, GRANTED] gives true, then false and a break. An empty
            // result array leaves it false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                // Once everything is granted, login continues without a second tap.
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4])) {
                // Null-checked because this label is only touched when it has been assigned.
                if (txtPermissions != null) {
                    txtPermissions.setText("Permissions Required");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("Requesting to grant the permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again with the same code, so the answer comes back into this
                        // method.
                        ActivityCompat.requestPermissions(LoginActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // Not all granted and no rationale to show, as after "don't ask again": only a
                // toast here. The next login tap can reach the settings branch through the
                // permissionStatus flag.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs before onPostResume on the return from settings; clearing sentToSettings here stops
        // onPostResume from starting processLogin a second time.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            sentToSettings = false;
            // Only the first required permission is rechecked before login is retried.
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
    }


    private void proceedAfterPermission() {
        // Single hook for "permissions are now available": it simply restarts the field check and
        // pre-auth.
        processLogin();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Covers a resume after the settings trip that did not come through onActivityResult,
        // because there the flag is cleared first.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED)
            {
                proceedAfterPermission();
            }

        }
    }

    /**
     * Method to perform actual authentication
     */
    private void doAuth() {

        // Unlike the pre-auth, this request sends the user's own typed username and password.
        Map<String, String> hm = new HashMap<String, String>();

        hm.put("username", mUserIdEditText.getText().toString());
        hm.put("password", mPassEditText.getText().toString());


        RRNetworkManager.getInstance(getApplicationContext());
        RRNetworkManager.clearInstance(getApplicationContext());
        // Action "login" with method "doAuth"; the callback compares the reply text, while the
        // error path inspects the exception message.
        IAction loginAct = new RemoteAction(getApplicationContext(), "login", "doAuth");

        loginAct.execute(hm, new RemoteServiceCallback() {

            public void error(Throwable response) {
                ((RRRApplication) getApplication()).dismiss();
                // Bad credentials are recognised only when the localized message equals
                // "Authentication failed" ignoring case; any other or empty message gets the
                // generic retry toast.
                if (Util.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                    Toast.makeText(LoginActivity.this, "Invalid Username or Password...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Error signing in....Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            public void callback(Object response) {
                // Success only when the reply, trimmed, equals "authenticated" ignoring case, so "
                // Authenticated\n" passes. A null reply or any other text is treated as invalid
                // credentials.
                if (response != null && response.toString().trim().equalsIgnoreCase("authenticated")) {
                    // fetchUserDetails reads these saved credentials back from preferences rather
                    // than from the text fields. The two number_tag flags are switched on at every
                    // successful login.
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("username", mUserIdEditText.getText().toString());
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("password", mPassEditText.getText().toString());
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_call","true");
                    SharedPreferencesManager.getInstance(getApplicationContext()).setValue("number_tag_sms","true");
                    // Passes the current unique device id to Util.updateMobileDeviceId before the
                    // profile is loaded.
                    Util.updateMobileDeviceId(Util.getUniqueDeviceId(LoginActivity.this), LoginActivity.this,null);
                    // A new task each time, because an AsyncTask instance can run only once; it
                    // owns the latch that fetchUserDetails releases.
                    new AsyncTaskRunner().execute();
                } else {
                    ((RRRApplication) getApplication()).dismiss();
                    Toast.makeText(LoginActivity.this, "Invalid username or password", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * This method is used to fetch the logged in User details from server
     */
    private void fetchUserDetails(final CountDownLatch answered) {
        // Called on the AsyncTaskRunner worker thread. The latch must be counted down on both the
        // error and the success callbacks, or doInBackground waits forever.
        boolean userDetails = false;
        List<Employee> listEmp = null;
        if (!userDetails ||(userDetails && listEmp.isEmpty())) {

            // Uses the credentials doAuth just stored in preferences.
            String login = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username");
            Map<String, String> hm = new HashMap<String, String>();
            hm.put("username", login);
            hm.put("password", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("password"));

            IAction profileAct = new RemoteAction(getApplicationContext(), "getEmployeeProfile", "getEmployeeProfile");
            profileAct.execute(hm, new RemoteServiceCallback() {

                @Override
                public void error(Throwable response) {
                    Toast.makeText(LoginActivity.this, "Technical error.Please contact support", Toast.LENGTH_SHORT).show();
                    // Releases the waiting worker even though the profile failed, so navigation to
                    // MainActivity still happens.
                    answered.countDown();
                }

                @Override
                public void callback(Object response) {
                    if (response != null) {
                        // Records when permissions were last refreshed, only when a reply arrived.
                        SharedPreferencesManager.getInstance(getApplicationContext()).setValue("permission_update_time", Util.getCurrentDateAndTime());

                        Employee empObj = new Employee();
                        try {
                            JSONObject jsonobj = new JSONObject(response.toString());
                            empObj.setFirstName(jsonobj.optString("firstName"));

                            // The raw assignee JSON is stored under "realvalue" and
                            // "realvalueteam" and then read straight back, so the preference copy
                            // is what gets parsed next.
                            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("realvalue", jsonobj.optString("possibleAssignees"));
                            SharedPreferencesManager.getInstance(getApplicationContext()).setValue("realvalueteam", jsonobj.optString("possibleTeamAssignees"));
                            empObj.setLastName(jsonobj.optString("lastName"));

                            String possibleAssignee = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("realvalue");

                            String possibleteamassignee = SharedPreferencesManager.getInstance(getApplicationContext()).getValue("realvalueteam");

                            try {
                                // Has its own try so a malformed team block is only logged and the
                                // rest of the profile still loads; optString stores "" for a
                                // missing team key.
                                JSONObject teamAssigneesJson = new JSONObject(possibleteamassignee);
                                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("realvalueteam1", teamAssigneesJson.optString("Global Team"));
                                SharedPreferencesManager.getInstance(getApplicationContext()).setValue("realvalueteam2", teamAssigneesJson.optString("STM1_ResTeam"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            empObj.setOrganization(jsonobj.optString("organization"));
                            empObj.setImage(jsonobj.optString("profileImage"));
                            empObj.setTeams(jsonobj.optString("teams"));
                            empObj.setPrimaryTeam(jsonobj.optString("primaryTeam"));
                            empObj.setEmailID(jsonobj.optString("officeEmailID"));

                            // The number is set only when it is non-empty, with the country code
                            // (default "") in front; code "44" and number "123" give "44123".
                            if (Util.isNotEmpty(jsonobj.optString("mobileNoNonConcat"))) {
                                empObj.setMobileNo(jsonobj.optString("mobileNoCountryCode", "") + jsonobj.optString("mobileNoNonConcat"));
                            }
                            if (Util.isNotEmpty(jsonobj.optString("alternativeMobileNoNonConcat"))) {
                                empObj.setAlternativeMobileNoNonConcat(jsonobj.optString("alternativeMobileNoCountryCode", "") + jsonobj.optString("alternativeMobileNoNonConcat"));
                            }
                            // VSetUp flags change only when the reply has a non-empty value, so an
                            // absent key keeps whatever the singleton already holds.
                            if (Util.isNotEmpty(jsonobj.optString("isCustomPropertyList"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setIsCustomPropertyList(jsonobj.optString("isCustomPropertyList"));
                            }
                            if (Util.isNotEmpty(jsonobj.optString("showPropertyContactIsFudge"))) {
                                VSetUp vSetUp = VSetUp.getInstance();
                                vSetUp.setShowPropertyContactIsFudge(jsonobj.optString("showPropertyContactIsFudge"));
                            }

                            // Jackson parses the nested JSON strings. If "acl" is missing,
                            // optString returns "" and readValue throws; the outer catch logs it,
                            // skips the remaining blocks, and still reaches countDown.
                            ObjectMapper mapper = new ObjectMapper();

                            // convert JSON string to Map
                            Map<String, Object> jsonMap = mapper.readValue(jsonobj.optString("acl"), new TypeReference<Map<String, Object>>() {
                            });

                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMap.size());
                                // "acl" maps module name to a map of action name to value. Each
                                // module gets an AclModule, and each action an AclModuleValue
                                // linked back with setAclModuleID.
                                for (String key : jsonMap.keySet()) {
                                    AclModule aclModule = new AclModule(key);
                                    Map<String, String> actions = (Map<String, String>) jsonMap.get(key);
                                    for (String actionName : actions.keySet()) {
                                        AclModuleValue aclModuleValue = new AclModuleValue();

                                        aclModuleValue.setActionName(actionName);
                                        aclModuleValue.setActionValue(actions.get(actionName));
                                        aclModuleValue.setAclModuleID(aclModule);
                                    }

                                }
                            }
                            // possibleAssignees is fetched as an object and turned back into text
                            // for Jackson. Each key becomes a FieldObject under a FieldMaster
                            // named "possibleAssignees", with the value's toString as its display
                            // value.
                            Map<String, Object> jsonMapAssigned = mapper.readValue(jsonobj.opt("possibleAssignees").toString(), new TypeReference<Map<String, Object>>() {
                            });

                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMapAssigned.size());
                                FieldMaster master = new FieldMaster("possibleAssignees");
                                for (String key : jsonMapAssigned.keySet()) {
                                    FieldObject fieldObject = new FieldObject();
                                    fieldObject.setKeyName(key);
                                    fieldObject.setDisplayValue(jsonMapAssigned.get(key).toString());
                                    fieldObject.setMasterID(master);
                                }
                            }

                            // Team assignees are two levels deep. Each inner map is rebuilt as a
                            // JSONObject and stored as text, so {"T1":{"a":"x"}} gives key "T1"
                            // with display value {"a":"x"}.
                            Map<String, Map<String, Object>> jsonMapAssignedTeam = mapper.readValue(jsonobj.optString("possibleTeamAssignees"), new TypeReference<Map<String, Map<String, Object>>>() {
                            });

                            if (jsonMap != null) {
                                System.out.println("jsonMap=" + jsonMapAssignedTeam.size());
                                FieldMaster master = new FieldMaster("possibleTeamAssignees");
                                for (String key : jsonMapAssignedTeam.keySet()) {
                                    FieldObject fieldObject = new FieldObject();
                                    fieldObject.setKeyName(key);
                                    if (Util.isNotEmpty(jsonMapAssignedTeam) && jsonMapAssignedTeam.size() != 0) {
                                        JSONObject assigneeJson = new JSONObject();
                                        for (String assigneeKey : jsonMapAssignedTeam.get(key).keySet()) {
                                            assigneeJson.put(assigneeKey, jsonMapAssignedTeam.get(key).get(assigneeKey));
                                        }
                                        fieldObject.setDisplayValue(assigneeJson.toString());
                                    }
                                    fieldObject.setMasterID(master);
                                }
                            }
                            /**
                             * Field object for isAlertEnabled
                             */
                            try {
                                // optString returns "" when isAlertEnabled is absent, so the
                                // FieldObject then carries an empty display value.
                                String isAlertEnabled = jsonobj.optString("isAlertEnabled");

                                FieldMaster master = new FieldMaster("isAlertEnabled");
                                FieldObject fieldObject = new FieldObject();
                                fieldObject.setKeyName("isAlertEnabled");
                                fieldObject.setDisplayValue(isAlertEnabled);
                                fieldObject.setMasterID(master);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Counted down after a successful parse, after a logged parse failure, and
                    // after a null reply, which releases doInBackground in every one of these
                    // cases.
                    answered.countDown();
                }


            });

        }
    }

    /**
     * Turns the callback-based profile fetch into a blocking step on a worker thread, so the move
     * to MainActivity waits until the profile callback has run.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        /**
         * One latch per task with count 1, matching the single countDown made by whichever profile
         * callback fires.
         */
        private final CountDownLatch profileAnswered = new CountDownLatch(1);


        @Override
        protected String doInBackground(String... params) {
            // fetches employee details from the server and waits for its answer
            fetchUserDetails(profileAnswered);
            try {
                // Waits with no timeout until a profile callback fires; an interrupt is only
                // logged, and navigation goes ahead.
                profileAnswered.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {

            ((RRRApplication) getApplication()).dismiss();
            // Runs on the UI thread and opens MainActivity whether or not the profile parsed.
            Intent myIntent = new Intent(LoginActivity.this, MainActivity.class);

            startActivity(myIntent);
            // Finishing removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            finish();

        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onProgressUpdate(String... text) {


        }
    }

    /**
     * Method to animate login form
     */
    private void StartAnimations() {
        // Form fades in through R.anim.alpha; reset and clearAnimation make a repeated call
        // restart from the beginning instead of stacking animations.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.ll_login_form);
        l.clearAnimation();
        l.startAnimation(anim);

        // The anim variable is reused, so the listener below is attached to the logo's translate
        // animation, not to the form's fade.
        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.iv_logo);
        iv.clearAnimation();
        iv.startAnimation(anim);

        // The listener is attached after startAnimation, and all three callbacks are empty.
        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

            }

        });
    }


    /*
      * Method to create Dialog for Forgot Password
      */
    private void createForgotPasswordPopup(String mTitle, String mButtonText, final String number) {
        // Centres the shared dialog each time it is shown.
        Window window = mForgotPassDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Bitwise AND with the complement clears only FLAG_DIM_BEHIND and leaves the other window
        // flags as they are, so the screen behind is not dimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Setting the content each call rebuilds the views, so the title, button text and click
        // listener always match the current link.
        mForgotPassDialog.setContentView(R.layout.dialog_forgot);

        // TextView for title
        TextView mTittleTextView = (TextView) mForgotPassDialog.findViewById(R.id.tv_title);

        mTittleTextView.setText(mTitle);
        Button mCallSupport = (Button) mForgotPassDialog.findViewById(R.id.btn_call);
        mCallSupport.setText(mButtonText);
        mCallSupport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands the captured number to the dialer helper inherited from BaseActivity, then
                // closes the popup.
                mUtils.callDialer(LoginActivity.this, number);
                mForgotPassDialog.dismiss();
            }
        });
        mForgotPassDialog.show();
        // Called after show, but it still takes effect, so a touch outside the popup closes it.
        mForgotPassDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows alert dialog with Ok Cancel buttons
     *
     * @param context
     * @param title         title of the dialog
     * @param message       message in the dialog
     */
    private void showOkCancelAlert(final Context context, String title, int message, boolean setCancelable) {
        // Asks whether to end the other session. Cancel only closes the alert; OK unbinds the
        // device id using the typed credentials and then retries the login.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(setCancelable);
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Same network-manager reset that comes before the other login requests.
                        RRNetworkManager.getInstance(getApplicationContext());
                        RRNetworkManager.clearInstance(getApplicationContext());
                        Map<String, String> hm = new HashMap<>();
                        hm.put("username", mUserIdEditText.getText().toString());
                        hm.put("password", mPassEditText.getText().toString());
                        // The empty id together with a non-empty creds map makes
                        // updateMobileDeviceId take its explicit-credentials branch.
                        updateMobileDeviceId("", context, hm);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * To update mobile device id
     * @param id mobile Device id
     */
    public void updateMobileDeviceId(String id, final Context ctx, Map<String, String> creds) {
        // Sends a remote update of a User that carries only the given device id, targeting the row
        // whose login matches. On success it triggers a full login retry.
        IDao<User> userDao = new RemoteDao<User>(User.class, ctx
                .getApplicationContext());
        Parameters params;
        User user = new User();
        user.setMobileDeviceID(id);
        // With no credentials given, the login saved by an earlier successful doAuth is used.
        // Otherwise the login comes from creds, and the username and password are also passed in
        // the Parameters.
        if (Util.isEmpty(creds)) {
            String login = SharedPreferencesManager.getInstance(ctx.getApplicationContext()).getValue("username");
            // escape quotes so the login cannot break out of the query literal
            params = new Parameters("where e.login='" + String.valueOf(login).replace("'", "''") + "'", "user",
                    "false");
        } else {
            String login = creds.get("username");
            // String.valueOf turns a null login into the text "null"; a login such as o'neil
            // becomes o''neil inside the literal.
            params = new Parameters("where e.login='" + String.valueOf(login).replace("'", "''") + "'", "user",
                    null, null, null, null, creds.get("username"),
                    creds.get("password"), "false");
        }
        ((RRRApplication) getApplication()).show(LoginActivity.this, "", "");
        userDao.update(user, params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRRApplication) getApplication()).dismiss();
                // performClick runs the whole login handler again, including the permission checks
                // and pre-auth, now that the device id has been cleared.
                mLoginButton.performClick();
            }

            @Override
            public void error(Throwable response) {
                ((RRRApplication) getApplication()).dismiss();
                // On failure only a toast is shown, and the user stays on the login screen.
                Toast.makeText(ctx, "User logout failed. Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
