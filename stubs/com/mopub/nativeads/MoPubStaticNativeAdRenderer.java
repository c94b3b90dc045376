/*
 * Stand-in for com.mopub.nativeads.MoPubStaticNativeAdRenderer (MoPub SDK, which no registry
 * serves): holds the ViewBinder it is given.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
