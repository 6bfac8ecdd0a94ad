package com.rr.androidbase.service.remote;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rr.androidbase.utils.JsonUtil;

import java.util.Map;

public class RRAbstractRequest<J, K> implements RemoteServiceCallbackHandler,
        Response.Listener<K>, Response.ErrorListener {

    private RemoteServiceCallback callback;

    protected static final JsonUtil _jsUtl = JsonUtil.getInstance();

    /** Volley JSON request object **/
    protected Request mJsonReq;

    /** Service URL to be invoked **/
    private String mUrl;

    /** Application **/
    Context mContext;

    public RRAbstractRequest(Context ctx, String suffixUrl) {
        mContext = ctx;
        /**
         * Identify whether complete URL is configured or just the suffix is
         * configured. if just the suffix is configured then the server URL
         * is taken from the system properties.
         **/
        if (suffixUrl.startsWith("http://") || suffixUrl.startsWith("https://")) {
            mUrl = suffixUrl;
        } else {
            mUrl = System.getProperty("com.rr.consultants.serverUrl")
                    + suffixUrl;
        }
    }

    @Override
    public void setCallback(RemoteServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(K response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setRetryPolicy() {

        if (mJsonReq != null) {
            // 180 * 1000 gives a 180000 ms timeout with 0 retries, so a timed-out request fails
            // once and is not resent.
            mJsonReq.setRetryPolicy(new DefaultRetryPolicy(180 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    /**
     * Volley method used to send Http Request to the server.
     */
    public void sendRequest() {
        // The retry policy must be set before queuing. mJsonReq has to be assigned before either
        // sendRequest is called.
        setRetryPolicy();
        RRNetworkManager.getInstance(mContext).addToRequestQueue(mJsonReq,
                null);
    }

    // this function is used when different username and password is being
    // passed, along with the URL.
    public void sendRequest(Map<String, String> credentials) {
        setRetryPolicy();
        RRNetworkManager.getInstance(mContext).addToRequestQueue(mJsonReq,
                credentials);
    }

    /**
     * Based on the result or error, the appropriate callback method is
     * invoked.
     * 
     * @param result
     */
    public void sendResponse(RemoteServiceAsyncTaskResult<J> result) {
        // setCallback must have been called before a result arrives. An error takes precedence
        // over any result.
        if (result.getError() != null) {
            callback.error(result.getError());
        } else {
            callback.callback(result.getResult());
        }
    }

}
