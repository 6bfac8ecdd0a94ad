/*
 * Process-wide holder for one Volley request queue and one image loader, handed out through a
 * synchronized lazy singleton. The request queue is built on first use over an Apache HttpClient
 * stack with a thread-safe connection manager. Its credentials are scoped to the configured
 * server's host and port. The image loader reuses that queue together with an LRU bitmap cache
 * that clearCache can empty. clearInstance drops the singleton, so the next getInstance creates a
 * fresh manager whose queue is built again with the credentials current at that point.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.rr.androidbase.utils.LruBitmapCache;
import com.rr.androidbase.utils.SharedPreferencesManager;

import java.util.Map;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * This is singleton class used to manage the Volley request queue and the
 * image loader cache.
 * 
 */

public class RRNetworkManager {

    /**
     * Network manager instance
     **/
    private static RRNetworkManager mInstance;
    /**
     * Set only when an instance is constructed, that is, from the context given to the first
     * getInstance after start or after clearInstance.
     */
    private static Context mCtx;

    /**
     * Volley members
     **/
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private LruBitmapCache mCache;

    private RRNetworkManager(Context context) {
        mCtx = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized RRNetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RRNetworkManager(context);
        }
        return mInstance;
    }

    /**
     * Clears the instance of the network manager.
     * 
     * @param context
     */
    public synchronized static void clearInstance(Context context) {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Does nothing until getImageLoader has created the cache.
     */
    public void clearCache() {
        if (mCache != null) {
            mCache.evictAll();
        }
    }

    /**
     * Get Image loader from Volley.
     * 
     * @return the image loader
     */
    public ImageLoader getImageLoader() {
        // The loader binds to mRequestQueue as it stands at this first call; the queue exists only
        // after getRequestQueue has run.
        if (mImageLoader == null) {
            mCache = new LruBitmapCache();
            mImageLoader = new ImageLoader(mRequestQueue, mCache);
        }
        return this.mImageLoader;
    }

    /**
     * Returns the Volley RequestQueue.
     * 
     * @param credentials
     * @return the request queue
     */
    public RequestQueue getRequestQueue(Map<String, String> credentials) {
        // The queue is built once, so credentials passed on later calls are ignored and every
        // request shares the username and password chosen here.
        if (mRequestQueue == null) {
            String username = "";
            String password = "";
            // Without explicit credentials, the values stored in shared preferences are used.
            if (credentials == null) {
                username = SharedPreferencesManager.getInstance(mCtx).getValue(
                        "username");
                password = SharedPreferencesManager.getInstance(mCtx).getValue(
                        "password");
            } else {
                username = credentials.get("username");
                password = credentials.get("password");
            }
            Credentials creds = new UsernamePasswordCredentials(username,
                    password);

            // the credentials go only to the app's server, not to other hosts such as the image server
            Uri server = Uri.parse(System.getProperty("com.rr.consultants.serverUrl"));
            DefaultHttpClient httpClient = getThreadSafeClient();
            // Uri.getPort returns -1 when the URL has no explicit port, which AuthScope treats as
            // any port on that host.
            httpClient.getCredentialsProvider().setCredentials(
                    new AuthScope(server.getHost(), server.getPort()), creds);
            final HttpClientStack httpClientStack = new HttpClientStack(
                    httpClient);
            // Volley uses the given HttpStack instead of its default one, so every queued request
            // goes through the credentialed client.
            mRequestQueue = Volley.newRequestQueue(mCtx, httpClientStack);
        }
        return mRequestQueue;
    }

    /**
     * Sets the Volley request.
     * 
     * @param <T>
     * @param req
     * @param credentials
     */
    public <T> void addToRequestQueue(Request<T> req,
            Map<String, String> credentials) {
        // May build the queue as a side effect, in which case these credentials become the ones
        // used for the whole queue.
        getRequestQueue(credentials).add(req);
    }

    /**
     * Borrows the params and scheme registry of a throwaway default client to build one whose
     * connection manager can serve Volley's several network threads at once.
     */
    private static DefaultHttpClient getThreadSafeClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        return new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()),
                params);
    }
}
