/*
 * Sends a map of string form fields by POST to a fixed service URL and yields the reply body as
 * text. execute picks the path: with no callback it posts on the calling thread through
 * sendMessage and returns the body string; with a callback it builds a RemoteRequest and the body
 * or error reaches the callback later. Both paths cast params to Map<String, String>, so callers
 * must pass that type.
 */
package com.rr.androidbase.action;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.service.remote.RRAbstractAsyncTask;
import com.rr.androidbase.service.remote.RRAbstractRequest;
import com.rr.androidbase.service.remote.RemoteServiceAsyncTaskResult;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

public class RemoteAction implements IAction {

	/**
	 * Only read back by getName; neither request path sends it.
	 */
	private String name;

	/**
	 * Target of the synchronous post, and handed to the RRAbstractRequest constructor for the
	 * Volley path.
	 */
	private String serviceUrl;
	private Context mContext;

	public RemoteAction(Context context,String name, String url) {
		this.name = name;
		this.serviceUrl = url;
		this.mContext = context;
	}

	/**
	 * Returns the body only on the synchronous path. Any Throwable from sendMessage, including the
	 * Error that wraps an I/O failure, is printed and swallowed, so null means either callback
	 * mode or a failed post.
	 */
	@Override
	public Object execute(Object params, RemoteServiceCallback callback) {
		Object r = null;
		if(callback==null) {
			try {
				r = sendMessage(params);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			RemoteRequest t = new RemoteRequest(mContext,serviceUrl,params);
			t.setCallback(callback);
			// The same map also reaches the request's form fields through the constructor above.
			t.sendRequest((Map<String,String>)params);
		}
		return r;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sets a 3000 ms connect timeout and a 5000 ms socket read timeout on the given client only;
	 * sendMessage builds its own client and does not call this.
	 */
	public void setTimeout(DefaultHttpClient httpclient) {
		HttpParams httpParameters = httpclient.getParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		httpclient.setParams(httpParameters);
	}

	/**
	 * Posts each entry as a UTF-8 url-encoded form field and reads the whole reply into a string,
	 * e.g. {a=1, b=x y} is sent as a=1&b=x+y, in the map's iteration order. Protocol and I/O
	 * failures are rethrown as java.lang.Error, and each call uses and shuts down a fresh client.
	 */
	public String sendMessage(Object message) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(serviceUrl);
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : ((Map<String, String>) message).entrySet()) {
				form.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httppost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			
			InputStream rstream = response.getEntity().getContent();
			// A null content stream is read as an empty body rather than failing.
			if (rstream == null) {
				rstream = new ByteArrayInputStream(new byte[0]);
			}
			return StringUtils.toString(rstream);
		} catch (ClientProtocolException e) {
			throw new Error(e);
		} catch (IOException e) {
			throw new Error(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Non-caching POST StringRequest whose listener and error listener are this object, so the
	 * reply arrives in onResponse and failures in onErrorResponse, each wrapped for sendResponse.
	 */
	private class RemoteRequest extends  RRAbstractRequest<String, String> {
		
		public RemoteRequest(Context context,String url,Object params) {
			super(context,url);
			mJsonReq = new StringRequest(Request.Method.POST,getmUrl(), this, this) {

				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					// Builds a fresh copy on each call from the map captured at construction.
					Map<String,String> actParams =(Map<String,String>)params;
					Map<String, String> inputParams = new HashMap<String, String>();
					for (Map.Entry<String, String> entry : actParams.entrySet()) {
						inputParams.put(entry.getKey(), entry.getValue());
					}
					return inputParams;
				}
			};
			mJsonReq.setShouldCache(false);
		}

		@Override
		public void onResponse(String response) {
			sendResponse(new RemoteServiceAsyncTaskResult<String>(
					response));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only a TimeoutError with no HTTP response becomes "Timeout"; every other case, with
			// or without a response, goes through getErrorMessage.
			String errorStr;
			if (error.networkResponse == null) {
				if (error.getClass().equals(TimeoutError.class)) {
					errorStr = "Timeout";
				} else {
					errorStr = getErrorMessage(error);
				}
			} else {
				errorStr = getErrorMessage(error);
			}
			sendResponse(new RemoteServiceAsyncTaskResult<String>(new Throwable(
					errorStr)));
		}
		
		/**
		 * A JSONException cause is checked before AuthFailureError; anything else falls back to
		 * the error's own localized message.
		 */
		public String getErrorMessage(VolleyError error) {
			String errorStr;
			if (error.getCause() instanceof JSONException) {
				errorStr = "Technical Error. Please contact support desk";
			} else if (error instanceof AuthFailureError) {
				errorStr = "Authentication failed";
			} else {
				errorStr = error.getLocalizedMessage();
			}
			return errorStr;
		}
		
	}

	private class ActionAsyncTask extends RRAbstractAsyncTask<String> {
		
		/**
		 * Runs sendMessage on the first argument and wraps either its body or any Throwable it
		 * throws in one result object.
		 */
		@Override
		protected RemoteServiceAsyncTaskResult<String> doInBackground(Object... params) {
			RemoteServiceAsyncTaskResult<String> result = null;
			try {
				result = new RemoteServiceAsyncTaskResult<String> (sendMessage((Parameters) params[0]));
			} catch (Throwable e) {
				result = new RemoteServiceAsyncTaskResult<String> (e);
			}
			return result;
		}

	}
}
