/*
 * Stand-in for the shrunk name of com.loopj.android.http.JsonHttpResponseHandler
 * (android-async-http 1.4.9), with the parameters the code does not read dropped:
 * a(JSONObject) is onSuccess(int, Header[], JSONObject), a(Throwable) is
 * onFailure(int, Header[], Throwable, JSONObject), a(int) is taken as
 * onFailure(int, Header[], String, Throwable).
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class f extends JsonHttpResponseHandler implements k {

    public void a(int statusCode) {
    }

    public void a(Throwable throwable) {
    }

    public void a(JSONObject response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        a(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(statusCode);
    }
}
