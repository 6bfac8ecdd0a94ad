/*
 * Base AsyncTask that hands its finished result to a registered callback on the UI thread. A
 * result carrying an error goes to error(); otherwise its value goes to callback().
 */
package com.rr.androidbase.service.remote;

import android.os.AsyncTask;

public abstract class RRAbstractAsyncTask<J> extends
		AsyncTask<Object, Void, RemoteServiceAsyncTaskResult<J>> implements
		RemoteServiceCallbackHandler {

	private RemoteServiceCallback callback;

	@Override
	public void setCallback(RemoteServiceCallback callback) {
		this.callback = callback;
	}

	/**
	 * setCallback must run before the task completes, since callback is used here without a null
	 * check.
	 */
	@Override
	protected void onPostExecute(RemoteServiceAsyncTaskResult<J> transportResult) {
		if (transportResult.getError() != null) {
			callback.error(transportResult.getError());
		} else {
			callback.callback(transportResult.getResult());
		}
	}

}
