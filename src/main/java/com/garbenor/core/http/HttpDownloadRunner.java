/*
 * Event runner that saves an HTTP GET body to a file, creating any missing parent folders, after
 * passing the url through ServerUrlManager.rewrite. Any status other than 200 throws, so the event
 * ends unsuccessful with "HTTP" and the status code as its message.
 */
package com.garbenor.core.http;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.extention.server.ServerUrlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Param 0: url, param 1: local file path. */
public class HttpDownloadRunner implements EventManager.OnEventRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		File file = new File((String) event.getParamAtIndex(1));
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(
				ServerUrlManager.rewrite((String) event.getParamAtIndex(0))).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			OutputStream out = new FileOutputStream(file);
			try {
				XHttpRunner.copy(conn.getInputStream(), out);
			} finally {
				out.close();
			}
		} finally {
			conn.disconnect();
		}
		// Reached only when nothing threw, so success marks a fully written file.
		event.setSuccess(true);
	}
}
