/*
 * Stand-in for the shrunk name of cz.msebera.android.httpclient.client.methods.HttpUriRequest
 * (httpclient 4.4.1.1), holding the real request: e() is getAllHeaders, j() getURI.
 */
package cz.msebera.android.httpclient.client.c;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

import java.net.URI;

public abstract class i {
    public final HttpUriRequest request;

    protected i(HttpUriRequest request) {
        this.request = request;
    }

    public Header[] e() {
        return request.getAllHeaders();
    }

    public URI j() {
        return request.getURI();
    }
}
