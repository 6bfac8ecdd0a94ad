package com.rr.androidbase.service.remote;

//A Transport Result Call back interface
public interface RemoteServiceCallback {
    void callback(Object result);
    void error(Throwable e);
}
