/*
 * Forwards three activity callbacks to the registered listeners, in the order they were added,
 * after the activity's own super call. CropImageActivity extends it so that the dialog task runner
 * it starts can react to start, stop and destroy.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Activity that tells its listeners when it starts, stops and is destroyed.
 */
public class LifecycleMonitor extends Activity {

    public static abstract class LifecycleListener {
        public abstract void onStart();

        public abstract void onStop();

        public abstract void onDestroy();
    }

    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public void addLifecycleListener(LifecycleListener listener) {
        // Adding the same listener twice keeps one entry, so it is told only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    // Each loop runs over a copy, since a listener may remove itself while it is told.

    @Override
    protected void onStart() {
        // super runs first, so listeners see the activity already started.
        super.onStart();
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
            listener.onDestroy();
        }
    }
}
