package com.mitefen.store.event;

import com.mitefen.store.data.AppointMenuTally;

import java.util.ArrayList;
import java.util.List;

public class AppointDataDispatcher {

    private static List<AppointDataListener> listeners = new ArrayList<>();

    public static void addListener(AppointDataListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Called when the listener goes away, so the static list holds it no longer. */
    public static void removeListener(AppointDataListener listener) {
        listeners.remove(listener);
    }

    // Hands the new appointment counts to every registered listener.
    public static void notifyListeners(List<AppointMenuTally> counts) {
        for (AppointDataListener listener : listeners) {
            listener.onAppointsUpdated(counts);
        }
    }
}
