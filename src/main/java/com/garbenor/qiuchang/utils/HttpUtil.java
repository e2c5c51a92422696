package com.garbenor.qiuchang.utils;

import android.content.Context;

import com.garbenor.extention.server.ServerUrlManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The one HTTP client of the services. Every URL goes through ServerUrlManager.rewrite, so the
 * "qiuchang.server" setting replaces its scheme and host. The log-in session cookie is kept.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request runs in a context of its own over the shared one (which holds the cookies): in the shared one,
         * requests running at once would read one another's connection and fail with "Connection has been shut down".
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    private static Context cookieContext;

    /**
     * The cookies live in the application's preferences (a test's new Application starts without any).
     */
    private static AsyncHttpClient client(Context context) {
        if (context.getApplicationContext() != cookieContext) {
            cookieContext = context.getApplicationContext();
            client.setCookieStore(new PersistentCookieStore(cookieContext));
        }
        return client;
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client(context).get(context, ServerUrlManager.rewrite(url), params, handler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client(context).post(context, ServerUrlManager.rewrite(url), params, handler);
    }

    /**
     * Posts a JSON body.
     */
    public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler handler) {
        client(context).post(context, ServerUrlManager.rewrite(url), entity, "application/json", handler);
    }
}
