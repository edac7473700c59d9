package me.garrevo.cheshmakplussdk.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps the ads that wait for the config, weakly, as views and activities come and go.
 */
public class RefreshAds {

    private static final ArrayList<WeakReference<RefreshCallback>> callbacks = new ArrayList<>();

    public static synchronized void addRefreshCallback(RefreshCallback callback) {
        callbacks.add(new WeakReference<>(callback));
    }

    public static synchronized void refresh() {
        for (WeakReference<RefreshCallback> reference : new ArrayList<>(callbacks)) {
            RefreshCallback callback = reference.get();
            if (callback == null) {
                callbacks.remove(reference);
            } else {
                callback.onRefresh();
            }
        }
    }
}
