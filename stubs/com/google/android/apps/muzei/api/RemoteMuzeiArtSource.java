/*
 * Stand-in for com.google.android.apps.muzei.api.RemoteMuzeiArtSource (Muzei API), which no
 * registry serves: onUpdate runs onTryUpdate and logs a RetryException; no retry is scheduled.
 */
package com.google.android.apps.muzei.api;

import android.util.Log;

public abstract class RemoteMuzeiArtSource extends MuzeiArtSource {
    private final String name;

    public RemoteMuzeiArtSource(String name) {
        super(name);
        this.name = name;
    }

    protected abstract void onTryUpdate(int reason) throws RetryException;

    @Override
    protected void onUpdate(int reason) {
        try {
            // Unlike the Muzei API, there is no network check first, so onTryUpdate runs even with
            // no connection.
            onTryUpdate(reason);
        } catch (RetryException e) {
            Log.w(name, "Update failed", e);
        }
    }

    public static class RetryException extends Exception {
        public RetryException() {
        }

        public RetryException(Throwable cause) {
            super(cause);
        }
    }
}
