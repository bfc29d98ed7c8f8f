/*
 * Reads a URL's full response body into a string on the calling thread, logs any failure and
 * swallows it.
 */
package com.solronex.util;

import com.solronex.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Blocking HTTP helpers; callers run them off the UI thread.
 */
public class HTTPUtil {

	/**
	 * Fetches the URL on the calling thread and returns the body as UTF-8 text. Any failure,
	 * including an error status, gives an empty string.
	 */
	public static String getSyncURLResult(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 8 KB chunks. A read returns -1 only at the end of the stream and may
				// fill less than the whole buffer, so only the first n bytes are copied each time.
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				// Decodes the whole body in one step, so a multi-byte UTF-8 character split across
				// two chunks still comes out intact.
				return out.toString("UTF-8");
			} finally {
				// The stream is closed whether reading succeeds or fails. Any exception still
				// reaches the catch below.
				in.close();
			}
		} catch (Exception e) {
			Logger.info("Error fetching " + url + ": " + e);
			// A failure returns the same value as a genuinely empty body, so a caller cannot tell
			// the two apart.
			return "";
		}
	}
}
