package com.garbenor.extention.server;

import java.util.regex.Matcher;

/**
 * Holds the API prefix. When the system property "qiuchang.server" is set (e.g.
 * "http://127.0.0.1:8080"), every URL handed out has its scheme and host replaced by it.
 */
public class ServerUrlManager {

	private static final ServerUrlManager sInstance = new ServerUrlManager();

	private String mDefaultUrlPrefix;

	public static ServerUrlManager getInstance() {
		return sInstance;
	}

	public ServerUrlManager setDefaultUrlPrefix(String prefix) {
		mDefaultUrlPrefix = prefix;
		return this;
	}

	public String getDefaultUrlPrefix() {
		return rewrite(mDefaultUrlPrefix);
	}

	public static String rewrite(String url) {
		String server = System.getProperty("qiuchang.server");
		if (server == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
	}
}
