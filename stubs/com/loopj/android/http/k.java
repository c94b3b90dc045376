/*
 * Stand-in for the shrunk name of com.loopj.android.http.ResponseHandlerInterface
 * (android-async-http 1.4.9): a() is getUseSynchronousMode, b() getUsePoolThread,
 * a(Header[]) setRequestHeaders, a(URI) setRequestURI.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

public interface k extends ResponseHandlerInterface {

    default boolean a() {
        return getUseSynchronousMode();
    }

    default boolean b() {
        return getUsePoolThread();
    }

    default void a(Header[] requestHeaders) {
        setRequestHeaders(requestHeaders);
    }

    default void a(URI requestURI) {
        setRequestURI(requestURI);
    }
}
