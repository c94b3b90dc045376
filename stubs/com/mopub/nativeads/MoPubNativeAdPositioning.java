/*
 * Stand-in for com.mopub.nativeads.MoPubNativeAdPositioning (MoPub SDK, which no registry
 * serves): MoPubClientPositioning holds the fixed positions and the repeat interval it is given.
 */
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public class MoPubNativeAdPositioning {

    public static class MoPubClientPositioning {
        public final List<Integer> fixedPositions = new ArrayList<>();
        public int repeatInterval;

        public MoPubClientPositioning addFixedPosition(int position) {
            // Positions are appended as given. MoPub keeps them sorted, unique and non-negative.
            fixedPositions.add(position);
            return this;
        }

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            repeatInterval = interval;
            return this;
        }
    }
}
