/*
 * Stand-in for the shrunk name of cz.msebera.android.httpclient.protocol.HttpContext
 * (httpclient 4.4.1.1), holding the real context that AsyncHttpClient made.
 */
package cz.msebera.android.httpclient.i;

import cz.msebera.android.httpclient.protocol.HttpContext;

public class e {
    public final HttpContext context;

    public e(HttpContext context) {
        this.context = context;
    }
}
