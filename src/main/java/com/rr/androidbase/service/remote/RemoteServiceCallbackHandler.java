package com.rr.androidbase.service.remote;

//A Transport Result Callback Handler interface
public interface RemoteServiceCallbackHandler {
	void setCallback(RemoteServiceCallback callback);
}
