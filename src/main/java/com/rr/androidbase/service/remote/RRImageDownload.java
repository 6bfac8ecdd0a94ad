/*
 * Downloads one URL as a Bitmap with a Volley ImageRequest, using this object as both success and
 * error listener. Either the bitmap or a Throwable holding an error message goes out through
 * sendResponse.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONException;

public class RRImageDownload extends RRAbstractRequest<Bitmap, Bitmap> {

	public RRImageDownload(Context ctx, String url) {
		super(ctx, url);
		// Max width and height of 0 make Volley decode the image at full size.
		mJsonReq = new ImageRequest(url, this, 0, 0, null, this);
				
	}

	@Override
	public void onResponse(Bitmap response) {
		sendResponse(new RemoteServiceAsyncTaskResult<Bitmap>(response));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		String errorString = "";
		// A timeout with no server response becomes "Timeout"; every other case uses
		// getErrorMessage.
		if (error.networkResponse == null) { // no response from the server
			if (error.getClass().equals(TimeoutError.class)) {
				errorString = "Timeout";
			} else {
				errorString = getErrorMessage(error);
			}
		} else {
			errorString = getErrorMessage(error);
		}
		sendResponse(new RemoteServiceAsyncTaskResult<Bitmap>(new Throwable(
				errorString)));

	}
	
	/**
	 * A JSON parsing cause gets a fixed support message; anything else gets the exception's
	 * localized message, which may be null.
	 */
	public String getErrorMessage(VolleyError e) {
		String errorMessage = "";
		if (e.getCause() instanceof JSONException)
			errorMessage = "Technical Error. Please contact support desk";
		else
			errorMessage = e.getLocalizedMessage();
		return errorMessage;
	}

}
