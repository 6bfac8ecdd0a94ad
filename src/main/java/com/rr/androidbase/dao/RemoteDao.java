/*
 * Exchanges entity data with a server over HTTP POST, building form fields from a Parameters
 * object and authenticating with the username and password stored in shared preferences. The
 * server's JSON reply is parsed into entity objects with JsonUtil. Each operation picks its
 * endpoint by assigning the instance field serviceUrl, and sendMessage reads that field later.
 * Because of this, an operation and its send must not interleave with another operation on the
 * same instance. When the response carries a Date header, its value is handed to
 * setResponseHeaderDate.
 */
package com.rr.androidbase.dao;

import android.content.Context;

import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.JsonUtil;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.androidbase.utils.StringUtils;
import com.rr.androidbase.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A Dao that communicates with the server side
 * 
 *
 * @param <T>
 */
public class RemoteDao<T> extends AbstractDao<T> {
	private static final JsonUtil _jsUtl = JsonUtil.getInstance();
	/**
	 * Read once per instance at construction; if the property is unset, each URL built from it
	 * begins with the text null.
	 */
	private final String baseUrl = System.getProperty("com.rr.consultants.serverUrl");
	/**
	 * Shared mutable endpoint that sendMessage(List) reads at call time, so every operation must
	 * assign it before sending.
	 */
	private String serviceUrl = baseUrl;

    public RemoteDao(String name, Class<T> pojo, Context context) {
        super(name, pojo, context);
    }

    public RemoteDao(Class<T> pojo, Context context) {
    	// The name defaults to the class's simple name; for example, a pojo class Contact gets the
    	// name Contact.
    	this(pojo.getSimpleName(), pojo, context);
    }

	@Override
	public List<T> selectInternal(final Parameters p) {

		serviceUrl = baseUrl + "androidRetrieve.html";

		return null;
	}

	@Override
	protected int insertInternal(T record) {
		return 0;
	}

	@Override
	protected int insertInternal(List<T> entities) {
		return 0;
	}

	@Override
	protected int updateInternal(T record, final Parameters p) {
		serviceUrl = baseUrl + "androidUpdate.html";
		return 0;
	}

	@Override
	protected void deleteInternal(String query) {
		serviceUrl = baseUrl + "androidDelete.html";
	}

	// This function sets time out for the GETs and POSTs to the server. Time is in milliseconds.
	public void setTimeout(DefaultHttpClient httpclient) {
		HttpParams httpParameters = httpclient.getParams();
		// The connection gets 120000 ms (two minutes) to be established, and the socket allows
		// 60000 ms (one minute) without data before a read times out.
		int timeoutConnection = 120000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		httpclient.setParams(httpParameters);
	}

	private String sendMessage(final Parameters p) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// A non-empty module from the parameters wins; otherwise the dao name, passed through
		// StringUtils.firstToLower, is sent as queryModule.
		if(Utils.isNotEmpty(p.getQueryModule())) {
			nameValuePairs.add(new BasicNameValuePair("queryModule", p.getQueryModule()));
		} else{
			nameValuePairs.add(new BasicNameValuePair("queryModule", StringUtils.firstToLower(getName())));
		}

		// Query, paging, filter, cache and access fields are passed as the strings Parameters
		// returns, with no checks here.
		nameValuePairs.add(new BasicNameValuePair("query", p.getQuery()));
		nameValuePairs.add(new BasicNameValuePair("pageSize", p.getPageSize()));
		nameValuePairs.add(new BasicNameValuePair("currentPage", p.getCurrentPage()));
		nameValuePairs.add(new BasicNameValuePair("filtersToSkip", p.getFiltersToSkip()));
		nameValuePairs.add(new BasicNameValuePair("cacheMode", p.getCacheMode()));
		nameValuePairs.add(new BasicNameValuePair("checkAccess", p.getCheckAccess()));

		return sendMessage(nameValuePairs);
	}
	
	/**
	 * Send an update, delete or insert message to the server
	 * 
	 * @param json the update set to send, if any
	 */
	private String sendMessage(String json, final Parameters p) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Unlike the select variant, this one has no fallback to the dao name for queryModule, and
		// it adds updateSet only when json is not null.
		nameValuePairs.add(new BasicNameValuePair("queryModule", p.getQueryModule()));
		nameValuePairs.add(new BasicNameValuePair("query", p.getQuery()));
		if(json != null) {
			nameValuePairs.add(new BasicNameValuePair("updateSet", json));
		}
		
		return sendMessage(nameValuePairs);
	}

	private String sendMessage(List<NameValuePair> nameValuePairs)
			throws Exception {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Uses whatever URL the calling operation last assigned to serviceUrl.
			HttpPost httppost = new HttpPost(serviceUrl);
			setTimeout(httpclient);
			SharedPreferencesManager spMgr = SharedPreferencesManager.getInstance(context);
			String username = spMgr.getValue("username");
			String password = spMgr.getValue("password");
			// AuthScope.ANY offers the stored credentials to any host or realm that challenges the
			// request.
			httpclient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream rstream = response.getEntity().getContent();
			// An empty stream stands in for a missing body, so StringUtils.toString always
			// receives a stream.
			if (rstream == null) {
    			rstream = new ByteArrayInputStream(new byte[0]);
			}
			Header[] allHeaders = response.getAllHeaders();
			// Only the first header named Date, compared ignoring case, is passed on.
			for (Header h : allHeaders) {
				if (h.getName().equalsIgnoreCase("Date")) {
					setResponseHeaderDate(h.getValue());
					break;
				}
			}
			return StringUtils.toString(rstream);
			
		} catch (ClientProtocolException e) {
			// A protocol error becomes an unchecked Error, while I/O failures such as timeouts are
			// wrapped in a checked Exception for the caller.
			throw new Error(e);
		} catch (IOException e) {
			throw new Exception(e);
		}
	}

	@Override
	protected List<T> selectBatchInternal(Parameters p) throws Exception {
		// Sets the retrieve endpoint before sending, then parses the whole response body as JSON
		// into a list of clazz objects.
		serviceUrl = baseUrl + "androidRetrieve.html";
		System.out.println(serviceUrl);
		String json = sendMessage(p);
		return _jsUtl.parse(json, clazz);
	}

	@Override
	public long selectForTotalCount(Map<String, Object> params, RemoteServiceCallback cb) {
		return 0;
	}

	@Override
	public long selectForTotalContactCount(Map<String, Object> params, RemoteServiceCallback cb) {
		return 0;
	}
}
