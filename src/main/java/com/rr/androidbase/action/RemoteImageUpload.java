/*
 * Uploads a list of images as one multipart POST on a background AsyncTask and reports the parsed
 * JSON reply through the stored callback. execute reads the images and a username and password
 * from the input map, starts the task and returns null at once. doInBackground builds a client
 * with a thread-safe connection manager, username/password credentials for any scope and a 180 s
 * connect timeout, and posts to the URL held in the image_upload_url system property.
 * onPostExecute turns the body text into a success or error result for sendResponse.
 */
package com.rr.androidbase.action;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.service.remote.RemoteServiceAsyncTaskResult;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.service.remote.RemoteServiceCallbackHandler;
import com.rr.androidbase.utils.JsonUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RemoteImageUpload implements IAction, RemoteServiceCallbackHandler {
	
	protected static final JsonUtil _jsUtl = JsonUtil.getInstance();
	/**
	 * Replaced by execute only when a non-null callback is given, so a null argument keeps the one
	 * set earlier; sendResponse needs it set.
	 */
	private RemoteServiceCallback callback;

	@SuppressLint("NewApi")
	@Override
	public Object execute(Object obj, RemoteServiceCallback callback) {
		if (callback != null) {
			setCallback(callback);
		}
		
		// Expected keys: Images (a List<ImageModel>), username and password (strings).
		final Map<String, Object> map = (Map<String, Object>) obj;
		List<ImageModel> images = (List<ImageModel>) map.get("Images");
		// Copied into an array because AsyncTask.execute takes varargs; an empty list still starts
		// the task and posts an entity with no parts.
		ImageModel[] arr = new ImageModel[images.size()];
		for (int count = 0; count < images.size(); count++)
		{
			arr[count] = images.get(count);
		}
		new AsyncTask<ImageModel, Void, String>() {
			// Keeps the exception from the post so onPostExecute, which only receives the body
			// string, can report it.
			private Exception error;

			@Override
			protected String doInBackground(ImageModel... params) {

				String responseBody = "";
				HttpResponse response = null;
				Credentials credentials = new UsernamePasswordCredentials(
						(String) map.get("username"),
						(String) map.get("password"));
				DefaultHttpClient httpClient = getThreadSafeClient();
				httpClient.getCredentialsProvider().setCredentials(
						AuthScope.ANY, credentials);
				setTimeout(httpClient);
				// Read on every upload, so the property must be set before the task runs.
				String serverUrl = System.getProperty("image_upload_url");
				HttpPost post = new HttpPost(serverUrl);
				post.addHeader("Accept", "application/json");

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setCharset(MIME.UTF8_CHARSET);
                int iCount = 0;
				for (ImageModel item : params) {
					Uri uri = Uri.parse(item.getFilePath());
					File file = new File(uri.getPath());
                    // Each part's field name packs description, main flag and position, e.g. the
                    // second image, described "Front" and marked main, gets "Front;true;1". The
                    // file is read from the path of the parsed URI, while the full path string is
                    // sent as the file name.
                    builder.addBinaryBody(item.getDescription() + ";"+item.isMain()+";"+iCount, file, ContentType.MULTIPART_FORM_DATA, item.getFilePath());
                    iCount +=1;
				}

                post.setEntity(builder.build());

				// On any failure responseBody stays empty, which onPostExecute treats as an error.
				try {
					response = httpClient.execute(post);

					responseBody = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					System.out.println("Response from Server ==> "
							+ responseBody);

				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				return responseBody;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null, empty or blank body counts as failure; with no recorded exception, e.g.
				// a server reply with an empty body, it is reported as "Timeout".
				if (result != null
						&& result.trim().length() > 0) {
					sendResponse(new RemoteServiceAsyncTaskResult<List<String>>(
							_jsUtl.mapJsonStringToObject(result)));
				} else {
					sendResponse(new RemoteServiceAsyncTaskResult<List<String>>(
							error != null ? error : new Throwable("Timeout")));
				}
			}

		}.execute(arr);

		return null;

	}

	@Override
	public void setCallback(RemoteServiceCallback callback) {
		this.callback = callback;

	}

	/**
	 * Routes an error result to callback.error and anything else to callback.callback with the
	 * parsed value.
	 */
	public void sendResponse(RemoteServiceAsyncTaskResult<List<String>> result) {
		if (result.getError() != null) {
			callback.error(result.getError());
		} else {
			callback.callback(result.getResult());
		}
	}

	/**
	 * Builds a throwaway default client only to borrow its params and scheme registry, then
	 * returns a new client on a ThreadSafeClientConnManager sharing those params.
	 */
	private static DefaultHttpClient getThreadSafeClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
		return client;
	}

	/**
	 * Sets only a 180000 ms connect timeout; no socket read timeout is set here.
	 */
	public void setTimeout(DefaultHttpClient httpclient) {
		HttpParams httpParameters = httpclient.getParams();
		int timeoutConnection = 180000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		httpclient.setParams(httpParameters);
	}

}
