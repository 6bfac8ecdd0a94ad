/*
 * Defines one action contract: execute takes untyped parameters plus a remote-service callback and
 * returns an untyped result.
 */
package com.rr.androidbase.action;

import com.rr.androidbase.service.remote.RemoteServiceCallback;

public interface IAction {
	public Object execute(Object params, RemoteServiceCallback callback);
}
