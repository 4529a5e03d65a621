/*
 * Makes a blocking HTTP GET and returns the whole body as UTF-8 text. It has to run off the main
 * thread, as LYSDK's login check does on its own thread.
 */
package com.ly.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class LYHttpUtils {

	private static final int TIMEOUT_MS = 10000;

	/**
	 * A GET with the params URL-encoded as the query; a null value goes as empty. Returns the body
	 * and throws on a failed request or a status that is not 200.
	 */
	public static String httpGet(String url, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		// Uses & when the url already has a query, else ?. For example, a.com/v?x=1 with
		// {channelID=3} becomes a.com/v?x=1&channelID=3; a null or empty map leaves the url
		// unchanged.
		String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// getResponseCode sends the request. A connect or a read that takes longer than the
			// 10-second timeouts throws an IOException.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + status + " for " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			}
		} finally {
			// Runs on every path, including the non-200 throw and a failed read.
			conn.disconnect();
		}
	}
}
