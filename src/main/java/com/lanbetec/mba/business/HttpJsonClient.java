package com.lanbetec.mba.business;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the server and returns the reply body as text.
 */
public class HttpJsonClient {

	/**
	 * Sends params as a UTF-8 form body; a null value is left out. Throws LanbeTecErrorException
	 * when the server cannot be reached or answers with an HTTP error.
	 */
	public static String post(String url, Map<String, String> params) throws LanbeTecErrorException {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value leaves the field out altogether instead of sending it empty; empty
				// params give an empty body.
				if (entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				// URLEncoder writes spaces as '+', as a form body expects.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Waits 15 s to connect and 30 s for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws IOException here for an HTTP error status, so that also
			// becomes a LanbeTecErrorException.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			// The reply is read as UTF-8 whatever charset the server names.
			return new String(reply.toByteArray(), "UTF-8");
		} catch (IOException e) {
			// Only the cause's message is kept; the IOException itself is not attached.
			throw new LanbeTecErrorException("网络连接失败: " + e.getMessage());
		}
	}
}
