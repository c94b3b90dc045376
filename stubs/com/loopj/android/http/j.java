/*
 * Stand-in for the shrunk name of com.loopj.android.http.RequestHandle (android-async-http 1.4.9).
 */
package com.loopj.android.http;

public class j extends RequestHandle {

    public j(b request) {
        super(request);
    }
}
