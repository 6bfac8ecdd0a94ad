/*
 * Carries either a value or an error from a remote call, and each constructor sets just one of
 * them.
 */
package com.rr.androidbase.service.remote;

public class RemoteServiceAsyncTaskResult<J> {


	private J result;

	private Throwable error;
    
    public J getResult(){
    	return result;
    }

	public Throwable getError() {
		return error;
	}

    public RemoteServiceAsyncTaskResult(J result) {
        this.result = result;
    }


	public RemoteServiceAsyncTaskResult(Throwable error) {
        this.error = error;
	}

}
