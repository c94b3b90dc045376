/*
 * Stand-in for com.google.android.apps.muzei.api.MuzeiArtSource (Muzei API), which no registry
 * serves. Only what muzei.ArtSource uses: the HANDLE_COMMAND intent with the next-artwork command
 * calls onUpdate, and publishArtwork keeps the artwork for getCurrentArtwork. No Muzei app is told.
 */
package com.google.android.apps.muzei.api;

import android.app.IntentService;
import android.content.Intent;

public abstract class MuzeiArtSource extends IntentService {
    public static final String ACTION_HANDLE_COMMAND = "com.google.android.apps.muzei.api.action.HANDLE_COMMAND";
    public static final String EXTRA_COMMAND_ID = "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;
    public static final int UPDATE_REASON_USER_NEXT = 2;

    // Kept for the process, as the service instance lives only while it handles an intent.
    private static Artwork currentArtwork;

    public MuzeiArtSource(String name) {
        super(name);
    }

    protected abstract void onUpdate(int reason);

    // Public, so a test can hand it an intent without the service's worker thread.
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_HANDLE_COMMAND.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_COMMAND_ID, 0) == BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
            onUpdate(UPDATE_REASON_USER_NEXT);
        }
    }

    protected final void publishArtwork(Artwork artwork) {
        // The Muzei API saves the artwork in the source's stored state and sends it to
        // subscribers. This stub only keeps it in memory.
        currentArtwork = artwork;
    }

    public final Artwork getCurrentArtwork() {
        return currentArtwork;
    }
}
