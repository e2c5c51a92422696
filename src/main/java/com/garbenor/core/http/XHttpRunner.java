package com.garbenor.core.http;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.extention.server.ServerUrlManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class XHttpRunner implements EventManager.OnEventRunner {

	/**
	 * POSTs params form-encoded to the ServerUrlManager prefix + path. Returns the answer when its
	 * "ret" is 0; otherwise calls onServerError and throws with the answer's "msg".
	 * Also throws on I/O errors, HTTP status other than 200 and non-JSON answers.
	 */
	protected JSONObject doPost(Event event, String path, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(
				ServerUrlManager.getInstance().getDefaultUrlPrefix() + path).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				params.getEntity(null).writeTo(out);
			}
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			JSONObject jo = new JSONObject(body.toString("UTF-8"));
			int ret = jo.getInt("ret");
			if (ret != 0) {
				String msg = jo.optString("msg");
				onServerError(ret, msg);
				throw new Exception(msg);
			}
			return jo;
		} finally {
			conn.disconnect();
		}
	}

	/** Called before doPost throws for a non-zero "ret". */
	protected void onServerError(int ret, String msg) {
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
