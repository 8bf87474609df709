/*
 * Sends HTTPS requests to a Zendesk-style API and returns each response body as a String.
 * requireClass posts form-encoded parameters with no Authorization header, while getData,
 * createTicket and uploadAttachment send Basic auth built from one of two credential constants,
 * picked by AppsDeviceParameters.isDebugZendesk. Each method opens its own connection, applies the
 * shared hostname verifier and 60-second connect and read timeouts, and reads the body in
 * 1024-byte chunks. In finally, each method closes its streams and disconnects. requireClass and
 * getData pass IOException to the caller, while createTicket and uploadAttachment catch every
 * exception and return an empty string.
 */
package com.ellelor.myvitals.customers.EU;

import android.util.Base64;

import com.ellelor.main.AppsDeviceParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class ZendeskApiHttpsPost {

	public static final String TAG = "ZendeskApiHttpsPost";

	public static final String USER_AUTHORIZATION_TEST = "test.user@example.com/token:YOUR_ZENDESK_TEST_API_TOKEN";
	public static final String USER_AUTHORIZATION_OFFICIAL = "support.user@example.com/token:YOUR_ZENDESK_API_TOKEN";

	/**
	 * Delegates to the platform's default verifier, so a hostname must match the server
	 * certificate; every connection opened in this class is given this verifier.
	 */
	static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {

			// Zendesk hosts are checked like any other host against the certificate
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Only requireClass uses this field, and each call overwrites it, so calls on one instance
	 * share it.
	 */
	private HttpsURLConnection conn = null;

	/**
	 * Joins each entry as key=value, separated by '&', URL-encoding only the value with the
	 * charset named by encode, which is also used to decode the response; e.g. {a:"x y"} with
	 * "UTF-8" posts "a=x+y". An error status surfaces as an IOException from getInputStream.
	 */
	public String requireClass(String actionUrl, Map<String, String> params, String encode) throws IOException {
		byte[] data = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			StringBuffer buffer = new StringBuffer();
			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					buffer.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode)).append('&');
				}
				// Drops the trailing '&'; it runs only when at least one entry was appended, so
				// the buffer is never empty here.
				buffer.deleteCharAt(buffer.length() - 1);
			}
			// With null or empty params the body is empty and Content-Length below is 0;
			// getBytes() uses the platform default charset, and the header counts these bytes.
			data = buffer.toString().getBytes();

			URL url = new URL(actionUrl);
			// actionUrl must use https; any other scheme makes this cast throw ClassCastException.
			conn = (HttpsURLConnection) url.openConnection();
			if (conn instanceof HttpsURLConnection) {
				conn.setHostnameVerifier(HOSTNAME_VERIFIER);
			}
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.addRequestProperty("X-Zendesk-Mobile-API", "2.0");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Headers and request properties must all be set before connect and getOutputStream,
			// which fix them.
			conn.connect();
			out = conn.getOutputStream();
			out.write(data);
			out.flush();

			in = conn.getInputStream();
			ByteArrayOutputStream bos_response = new ByteArrayOutputStream();
			byte[] buffer_temp = new byte[1024];

			int len = 0;
			while ((len = in.read(buffer_temp)) != -1) {
				bos_response.write(buffer_temp, 0, len);
			}
			bos_response.close();
			byte[] result = bos_response.toByteArray();
			return new String(result, encode);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Unlike requireClass, this sends no body and the response is decoded with the platform
	 * default charset.
	 */
	public String getData(String url_request) throws IOException {
		String user_authorization = AppsDeviceParameters.isDebugZendesk ? USER_AUTHORIZATION_TEST : USER_AUTHORIZATION_OFFICIAL;
		InputStream in = null;
		HttpsURLConnection mConnection = null;
		try {
			// NO_WRAP keeps the Base64 text on one line, since a line break would split the
			// header; e.g. "a:b" encodes to "YTpi".
			String encoding = Base64.encodeToString(user_authorization.getBytes(), Base64.NO_WRAP);
			URL url = new URL(url_request);
			mConnection = (HttpsURLConnection) url.openConnection();
			if (mConnection instanceof HttpsURLConnection) {
				mConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
			}

			mConnection.setRequestMethod("GET");
			mConnection.setConnectTimeout(60000);
			mConnection.setReadTimeout(60000);
			mConnection.setDoInput(true);
			mConnection.setRequestProperty("Content-Type", "application/json");
			mConnection.setRequestProperty("Authorization", "Basic " + encoding);

			// Reading the response code sends the request, so no explicit connect call is needed.
			int code = mConnection.getResponseCode();

			// Codes above 400 read the error body, so the caller gets the server's error text
			// instead of an exception.
			if (code > 400) {
				in = mConnection.getErrorStream();
			} else {
				in = mConnection.getInputStream();
			}

			ByteArrayOutputStream bos_response = new ByteArrayOutputStream();
			byte[] buffer_temp = new byte[1024];

			int len = 0;
			while ((len = in.read(buffer_temp)) != -1) {
				bos_response.write(buffer_temp, 0, len);
			}
			bos_response.close();

			byte[] result = bos_response.toByteArray();
			return new String(result);

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}

	}

	/**
	 * Posts json_record as a JSON body and returns the response text; an empty string is returned
	 * for any failure, including a malformed URL or a network error.
	 */
	public String createTicket(String url_requset, JSONObject json_record) {
		String user_authorization = AppsDeviceParameters.isDebugZendesk ? USER_AUTHORIZATION_TEST : USER_AUTHORIZATION_OFFICIAL;
		InputStream in = null;
		OutputStream os = null;
		HttpsURLConnection mConnection = null;
		try {

			String encoding = Base64.encodeToString(user_authorization.getBytes(), Base64.NO_WRAP);
			byte[] data = json_record.toString().getBytes();

			URL url = new URL(url_requset);
			mConnection = (HttpsURLConnection) url.openConnection();
			if (mConnection instanceof HttpsURLConnection) {
				mConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
			}

			mConnection.setRequestMethod("POST");
			mConnection.setConnectTimeout(60000);
			mConnection.setReadTimeout(60000);
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setRequestProperty("Content-Type", "application/json");
			mConnection.setRequestProperty("Authorization", "Basic " + encoding);
			mConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

			// getOutputStream connects implicitly, so the Content-Length and auth headers above
			// must already be set.
			os = mConnection.getOutputStream();
			os.write(data);
			os.flush();

			int http_state_one = mConnection.getResponseCode();
			int http_state_two = mConnection.getResponseCode();

			if (http_state_one > 400) {
				in = mConnection.getErrorStream();
			} else {
				in = mConnection.getInputStream();
			}

			ByteArrayOutputStream bos_response = new ByteArrayOutputStream();
			byte[] buffer_temp = new byte[1024];

			int len = 0;
			while ((len = in.read(buffer_temp)) != -1) {
				bos_response.write(buffer_temp, 0, len);
			}
			bos_response.close();

			byte[] result = bos_response.toByteArray();
			return new String(result);

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}

	}

	/**
	 * Streams the file as raw bytes and returns the server's response text, or an empty string on
	 * any failure. A missing file throws FileNotFoundException, which is caught below.
	 */
	public String uploadAttachment(String url_requset, File file) {
		String user_authorization = AppsDeviceParameters.isDebugZendesk ? USER_AUTHORIZATION_TEST : USER_AUTHORIZATION_OFFICIAL;
		InputStream in = null;
		OutputStream os = null;
		HttpsURLConnection mConnection = null;
		try {
			String encoding = Base64.encodeToString(user_authorization.getBytes(), Base64.NO_WRAP);
			String file_name = file.getName();

			// The file name is appended as is, and '?' is always added, so url_requset must not
			// already carry a query string.
			url_requset += "?filename=" + file_name;
			URL url = new URL(url_requset);
			mConnection = (HttpsURLConnection) url.openConnection();
			if (mConnection instanceof HttpsURLConnection) {
				mConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
			}

			mConnection.setRequestMethod("POST");
			mConnection.setConnectTimeout(60000);
			mConnection.setReadTimeout(60000);
			mConnection.setDoInput(true);
			mConnection.setDoOutput(true);
			mConnection.setRequestProperty("Content-Type", "application/binary");
			mConnection.setRequestProperty("Authorization", "Basic " + encoding);

			os = mConnection.getOutputStream();
			in = new FileInputStream(file);
			int len = 0;
			byte[] buffer_temp = new byte[1024];
			while ((len = in.read(buffer_temp)) != -1) {
				os.write(buffer_temp, 0, len);
			}
			// the file stream is replaced by the response stream below
			in.close();

			// Reading the response code completes the upload before the response is read.
			int http_state_one = mConnection.getResponseCode();
			int http_state_two = mConnection.getResponseCode();

			if (http_state_one > 400) {
				in = mConnection.getErrorStream();
			} else {
				in = mConnection.getInputStream();
			}

			ByteArrayOutputStream bos_response = new ByteArrayOutputStream();
			buffer_temp = new byte[1024];
			len = 0;
			while ((len = in.read(buffer_temp)) != -1) {
				bos_response.write(buffer_temp, 0, len);
			}
			bos_response.close();

			byte[] result = bos_response.toByteArray();
			return new String(result);

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}

	}

}
