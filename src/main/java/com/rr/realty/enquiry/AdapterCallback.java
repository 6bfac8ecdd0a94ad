/*
 * Callback interface for reporting data-loading states: loading, no connection, counts, empty
 * results, completion and errors.
 */
package com.rr.realty.enquiry;

public interface AdapterCallback {

    void onLoadData();

	void onNoInternetConnection();

	void setDataCount(int dataCount);

	void onNoData();
	
	void onDataFullyLoaded();

	void showError();
}
