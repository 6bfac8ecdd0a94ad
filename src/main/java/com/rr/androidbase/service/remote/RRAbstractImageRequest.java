/*
 * Gives image-loading code the shared ImageLoader of the network manager singleton for a context.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

public class RRAbstractImageRequest {
	Context mContext;
	
	public RRAbstractImageRequest(Context ctx) {
		this.mContext = ctx;
		// Called only for its side effect on the shared manager; the returned queue is discarded.
		RRNetworkManager.getInstance(mContext).getRequestQueue(null);
	}

	public ImageLoader getImageLoader() {
		return RRNetworkManager.getInstance(mContext).getImageLoader();
	}
	
}
