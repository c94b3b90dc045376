/*
 * Stand-in for the shrunk name of com.loopj.android.http.AsyncHttpClient (android-async-http
 * 1.4.9): b, c_3, d and e_3 are its http client, http context, thread pool and url-encoding flag,
 * static a(boolean, String) is getUrlWithQueryString with no params.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.client.k;

import java.util.concurrent.ExecutorService;

public class a extends AsyncHttpClient {
    public final k b;
    public final cz.msebera.android.httpclient.i.e c_3;
    public final ExecutorService d;
    public final boolean e_3;

    public a() {
        b = new k((DefaultHttpClient) getHttpClient());
        c_3 = new cz.msebera.android.httpclient.i.e(getHttpContext());
        d = getThreadPool();
        e_3 = isUrlEncodingEnabled();
    }

    public static String a(boolean shouldEncodeUrl, String url) {
        return getUrlWithQueryString(shouldEncodeUrl, url, null);
    }
}
