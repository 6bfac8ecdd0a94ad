/*
 * Gives DAOs a common API where each operation runs either synchronously through an abstract
 * *Internal method of the subclass or, when a callback is passed, as a Volley POST whose reply
 * goes to that callback. Select, update and delete post to fixed relative endpoints, while insert
 * posts to the endpoint named by insertKey with the records under the field named by insertSet, so
 * both setters must be called before an async insert. Every request body is a url-encoded form
 * built by FormRequest, which drops null fields. Select replies are parsed into the constructor's
 * class, and their Date header is kept in responseHeaderDate.
 */
package com.rr.androidbase.dao;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.androidbase.service.remote.RRAbstractRequest;
import com.rr.androidbase.service.remote.RemoteServiceAsyncTaskResult;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.StringUtils;
import com.rr.androidbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractDao<T> implements IDao<T> {

	/**
	 * Element type that select replies are parsed into.
	 */
	protected Class<T> clazz;
	protected Context context;
	protected String name;
	/**
	 * Written by SelectRequest while Volley parses each select reply and read through
	 * getResponseHeaderDate; holds the most recent Date header.
	 */
	private String responseHeaderDate;

	public AbstractDao(String name, Class<T> clazz, Context context) {
		this.name = name;
		this.clazz = clazz;
		this.context = context;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Class<T> getPojo() {
		return clazz;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Relative URL for async inserts, read once when an InsertRequest is built.
	 */
	protected String insertKey;

	private String getInsertKey() {
		return insertKey;
	}

	public void setInsertKey(String key) {
		this.insertKey = key;
	}

	/**
	 * Form field name under which async inserts send the records; read when Volley builds the
	 * body.
	 */
	protected String insertSet;

	private String getInsertSet() {
		return insertSet;
	}

	public void setInsertSet(String set) {
		this.insertSet = set;
	}

	public String getResponseHeaderDate() {
		return responseHeaderDate;
	}

	public void setResponseHeaderDate(String responseHeaderDate) {
		this.responseHeaderDate = responseHeaderDate;
	}

	@Override
	public List<T> select(RemoteServiceCallback callback) {
		return select(new Parameters(null, null), callback);
	}

	@Override
	public long selectForTotalCount(Map<String, Object> map,
			RemoteServiceCallback callback) {
		// Returns 0 without any request; the three count methods below behave the same unless a
		// subclass overrides them.
		return 0;
	}

	@Override
	public long selectTotalCountForLeads(Map<String, Object> map,
			RemoteServiceCallback callback) {
		return 0;
	}

	@Override
	public long selectTotalCountForActivity(Map<String, Object> map,
			RemoteServiceCallback callback) {
		return 0;
	}

	@Override
	public long selectForTotalContactCount(Map<String, Object> map,
			RemoteServiceCallback callback) {
		return 0;
	}

	@Override
	public List<T> select(Parameters params, RemoteServiceCallback callback) {
		return selectInternal(params, callback);
	}

	/**
	 * With a null callback, returns the subclass's list; otherwise returns null at once and
	 * delivers the parsed list later. A non-null, non-empty user name makes sendRequest receive a
	 * username/password map; null or "" sends none. params must be non-null on the callback path,
	 * since its user name is read.
	 */
	private List<T> selectInternal(Parameters params,
			RemoteServiceCallback callback) {
		List<T> r = null;
		if (callback == null) {
			r = selectInternal(params);
		} else {
			SelectRequest t = new SelectRequest(context, params);
			t.setCallback(callback);
			if (params.getUserName() != null && !"".equals(params.getUserName())) {
				Map<String, String> creds = new HashMap<String, String>();
				creds.put("username", params.getUserName());
				creds.put("password", params.getPassword());
				t.sendRequest(creds);
			} else {
				t.sendRequest();
			}
		}
		return r;
	}

	/**
	 * Synchronous failures are printed and yield 0. The callback path wraps the record in a
	 * one-element list, so single and batch inserts send the same shape, and returns 0
	 * immediately.
	 */
	@Override
	public int insert(T record, RemoteServiceCallback callback) {
		int result = 0;
		if (callback == null) {
			try {
				result = insertInternal(record);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			List<T> records = new ArrayList<T>();
			records.add(record);
			InsertRequest t = new InsertRequest(context, records);
			t.setCallback(callback);
			t.sendRequest();
		}
		return result;
	}

	@Override
	public int insert(List<T> records, RemoteServiceCallback callback) {
		int result = 0;
		if (callback == null) {
			// Unlike the single-record form, exceptions from insertInternal reach the caller here.
			result = insertInternal(records);
		} else {
			InsertRequest t = new InsertRequest(context, records);
			t.setCallback(callback);
			t.sendRequest();
		}
		return result;
	}

	@Override
	public void delete(String query, RemoteServiceCallback callback) {
		if (callback == null) {
			try {
				deleteInternal(query);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			DeleteRequest t = new DeleteRequest(context, query);
			t.setCallback(callback);
			t.sendRequest();
		}
	}

	@Override
	public int update(T record, Parameters params, RemoteServiceCallback callback) {
		int result = 0;
		if (callback == null) {
			try {
				result = updateInternal(record, params);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			UpdateRequest t = new UpdateRequest(context, record, params);
			t.setCallback(callback);
			if(params.getUserName() != null && !"".equals(params.getUserName())) {
				Map<String,String> creds = new HashMap<String,String>();
				creds.put("username", params.getUserName());
				creds.put("password", params.getPassword());
				t.sendRequest(creds);
			} else {
				t.sendRequest();
			}
		}
		return result;
	}

	@Override
	public List<T> selectForBatch(Parameters params, RemoteServiceCallback callback) throws Exception {
		return selectBatchInternal(params);
	}

	abstract protected List<T> selectBatchInternal(Parameters params) throws Exception;

	protected abstract List<T> selectInternal(Parameters params);

	protected abstract int insertInternal(T record);

	protected abstract int insertInternal(List<T> records);

	protected abstract void deleteInternal(String query);

	protected abstract int updateInternal(T record, Parameters params);

	/**
	 * Posts module, query, paging, cache and access settings to androidRetrieve.html and parses
	 * the JSON reply into a list.
	 */
	private class SelectRequest extends
			RRAbstractRequest<List<T>, JSONObject> {

		private static final String url = "androidRetrieve.html";

		public SelectRequest(Context context, final Parameters params) {
			super(context, url);
			mJsonReq = new FormRequest(Method.POST, getmUrl(), null,
					this, this) {

				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> inputParams = new HashMap<String, String>();
					// The module comes from params when non-empty, else from the DAO name passed
					// through StringUtils.firstToLower.
					if(Utils.isNotEmpty(params.getQueryModule())) {
						inputParams.put("queryModule", params.getQueryModule());
					} else {
						inputParams.put("queryModule",
								StringUtils.firstToLower(AbstractDao.this.getName()));
					}
					// A null from any of these getters is left out of the body by FormRequest
					// rather than sent.
					inputParams.put("query", params.getQuery());
					inputParams.put("pageSize", params.getPageSize());
					inputParams.put("currentPage", params.getCurrentPage());
					inputParams.put("filtersToSkip", params.getFiltersToSkip());
					inputParams.put("cacheMode", params.getCacheMode());
					inputParams.put("checkAccess", params.getCheckAccess());
					return inputParams;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded;charset=UTF-8";
				}

				@Override
				protected Response<JSONObject> parseNetworkResponse(
						NetworkResponse response) {

					// Stores the first header named Date in any letter case before normal JSON
					// parsing, so it is kept even if later parsing fails.
					Map<String, String> headers = response.headers;
					for (Entry<String, String> header : headers.entrySet()) {
						if (header.getKey().equalsIgnoreCase("Date")) {
							setResponseHeaderDate(header.getValue());
							break;
						}
					}

					return super.parseNetworkResponse(response);
				}

			};
			mJsonReq.setShouldCache(false);

		}

		@Override
		public void onResponse(JSONObject response) {
			// A parse failure is rerouted through onErrorResponse as a ParseError wrapping the
			// exception, so the callback gets an error rather than a partial list; getErrorMessage
			// gives the support-desk text only when that exception is a JSONException.
			List<T> result;
			try {
				result = _jsUtl.parse(response, clazz);
			} catch (Exception e) {
				onErrorResponse(new ParseError(e));
				return;
			}
			sendResponse(new RemoteServiceAsyncTaskResult<List<T>>(result));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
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
			sendResponse(new RemoteServiceAsyncTaskResult<List<T>>(new Throwable(
					errorStr)));
		}

	}

	/**
	 * Sends queryModule, query, checkAccess and the record serialized by deflate. The record must
	 * be an AbstractDataModel, or getParams throws ClassCastException when Volley builds the body.
	 */
	private class UpdateRequest extends RRAbstractRequest<Void, JSONObject> {

		private static final String url = "androidUpdate.html";

		public UpdateRequest(Context context, final T record,
				final Parameters params) {
			super(context, url);
			mJsonReq = new FormRequest(Method.POST, getmUrl(), null,
					this, this) {
				
				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> inputParams = new HashMap<String, String>();
					// Unlike select, there is no fallback to the DAO name, so a null module is
					// dropped from the form.
					inputParams.put("queryModule",
							params.getQueryModule());
					inputParams.put("query", params.getQuery());
					inputParams.put("checkAccess", params.getCheckAccess());
					inputParams.put("updateSet",
							((AbstractDataModel) record).deflate());
					return inputParams;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded;charset=UTF-8";
				}
			};
			mJsonReq.setShouldCache(false);

		}

		@Override
		public void onResponse(JSONObject response) {
			// The reply body is not read; success is reported as a null result.
			sendResponse(new RemoteServiceAsyncTaskResult<Void>((Void) null));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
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
			sendResponse(new RemoteServiceAsyncTaskResult<Void>(new Throwable(
					errorStr)));
		}

	}

	/**
	 * Posts the raw query to androidDelete.html with the module always derived from the DAO name.
	 */
	private class DeleteRequest extends RRAbstractRequest<Void, JSONObject> {

		private static final String url = "androidDelete.html";

		public DeleteRequest(Context context, final String query) {
			super(context, url);
			mJsonReq = new FormRequest(Method.POST, getmUrl(), null,
					this, this) {
				
				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> inputParams = new HashMap<String, String>();
					inputParams.put("queryModule",
							StringUtils.firstToLower(AbstractDao.this.getName()));
					inputParams.put("query", query);
					return inputParams;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded;charset=UTF-8";
				}
			};
			mJsonReq.setShouldCache(false);

		}

		@Override
		public void onResponse(JSONObject response) {
			sendResponse(new RemoteServiceAsyncTaskResult<Void>((Void) null));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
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
			sendResponse(new RemoteServiceAsyncTaskResult<Void>(new Throwable(
					errorStr)));
		}

	}

	/**
	 * Its URL comes from insertKey rather than a constant, and the reply JSON reaches the callback
	 * unchanged.
	 */
	private class InsertRequest
			extends RRAbstractRequest<JSONObject, JSONObject> {

		public InsertRequest(Context context, final List<T> records) {
			super(context, getInsertKey());
			mJsonReq = new FormRequest(Method.POST, getmUrl(), null,
					this, this) {

				@Override
				public Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> inputParams = new HashMap<String, String>();
					inputParams.put("queryModule",
							StringUtils.firstToLower(AbstractDao.this.getName()));
					// All records go as one JSON string from createJsonString in a single form
					// field.
					inputParams.put(getInsertSet(), _jsUtl
							.createJsonString(records));
					return inputParams;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded;charset=UTF-8";
				}
			};
			mJsonReq.setShouldCache(false);

		}

		@Override
		public void onResponse(JSONObject response) {
			sendResponse(new RemoteServiceAsyncTaskResult<JSONObject>(response));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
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
			sendResponse(new RemoteServiceAsyncTaskResult<JSONObject>(
					new Throwable(errorStr)));
		}

	}

	/** A JSON request whose body is the form of its getParams(), null values left out. */
	static class FormRequest extends JsonObjectRequest {

		/**
		 * Every caller here passes a null body, so getBody below supplies the content instead.
		 */
		FormRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(method, url, body, listener, errorListener);
		}

		@Override
		public byte[] getBody() {
			try {
				final Map<String, String> form = new HashMap<String, String>(getParams());
				form.values().removeAll(Collections.singleton(null));
				return new StringRequest(getMethod(), getUrl(), null, null) {
					@Override
					protected Map<String, String> getParams() {
						return form;
					}
				}.getBody();
			} catch (AuthFailureError e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Shared by all four request types; a JSONException cause wins over AuthFailureError, and any
	 * other error falls back to its localized message.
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
