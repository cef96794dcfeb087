/*
 * Sends one sign-in request. It builds a form-encoded body, POSTs it to SERVER_URL plus
 * /authenticate and reads the whole reply as UTF-8 text, which
 * ResponseParser.parseAuthenticateUserResponse then judges.
 */
package com.syvemex.pharmacy.util;

import com.syvemex.pharmacy.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PdfServerRequest {

	/**
	 * Posts the user name, password and device guid to the sign-in server and returns the reply's
	 * body. Throws when the server can't be reached.
	 */
	public static String authenticateUser(String user, String password, String guid) throws IOException {
		// Each value is URL-encoded so that an "&" or "=" in a password can't split the form; for
		// example "a&b" goes as "a%26b".
		String body = "user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
				+ "&guid=" + URLEncoder.encode(guid, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_URL + "/authenticate").openConnection();
		try {
			connection.setRequestMethod("POST");
			// Without this, getOutputStream refuses to open a request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1024-byte chunks until read reports the end of the stream.
			while ((len = in.read(buffer)) > 0) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs even when a write or read throws, so the connection is always released.
			connection.disconnect();
		}
	}
}
