/*
 * Stand-in for the shrunk name of cz.msebera.android.httpclient.impl.client.DefaultHttpClient
 * (httpclient 4.4.1.1), holding the real client that AsyncHttpClient made.
 */
package cz.msebera.android.httpclient.impl.client;

public class k {
    public final DefaultHttpClient client;

    public k(DefaultHttpClient client) {
        this.client = client;
    }
}
