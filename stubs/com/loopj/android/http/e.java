/*
 * Stand-in for the shrunk name of com.loopj.android.http.HttpGet (android-async-http 1.4.9),
 * which is final: it holds a real HttpGet for the url.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.client.c.i;

public class e extends i {

    public e(String url) {
        super(new HttpGet(url));
    }
}
