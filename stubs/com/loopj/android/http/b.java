/*
 * Stand-in for the shrunk name of com.loopj.android.http.AsyncHttpRequest (android-async-http
 * 1.4.9), made from the stand-ins of its client, context and request.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.client.c.i;

public class b extends AsyncHttpRequest {

    public b(cz.msebera.android.httpclient.impl.client.k client, cz.msebera.android.httpclient.i.e context, i request, ResponseHandlerInterface responseHandler) {
        super(client.client, context.context, request.request, responseHandler);
    }
}
