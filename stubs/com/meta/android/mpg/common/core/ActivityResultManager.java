// Stand-in for the platform SDK's ActivityResultManager (the real SDK can't be had here): hands an activity's result to its listeners.
package com.meta.android.mpg.common.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityResultManager {
    private static final ActivityResultManager INSTANCE = new ActivityResultManager();
    private final Map<Activity, List<ActivityResultListener>> listeners = new HashMap<>();

    public interface ActivityResultListener {
        void onActivityResult(Activity activity, int resultCode);
    }

    public static ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity, ActivityResultListener listener) {
        if (!listeners.containsKey(activity)) {
            listeners.put(activity, new ArrayList<ActivityResultListener>());
        }
        listeners.get(activity).add(listener);
    }

    public void unregister(Activity activity, ActivityResultListener listener) {
        if (listeners.containsKey(activity)) {
            listeners.get(activity).remove(listener);
        }
    }

    /** Called when the activity gets a result back (e.g. from a pay screen). */
    public void dispatch(Activity activity, int resultCode) {
        if (listeners.containsKey(activity)) {
            for (ActivityResultListener listener : new ArrayList<>(listeners.get(activity))) {
                listener.onActivityResult(activity, resultCode);
            }
        }
    }
}
