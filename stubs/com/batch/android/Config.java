/*
 * Stand-in for com.batch.android.Config (Batch SDK, which no registry serves): holds the API key.
 */
package com.batch.android;

public class Config {
    public final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
