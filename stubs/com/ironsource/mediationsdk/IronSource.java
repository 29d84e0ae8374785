// Stand-in for IronSource (LevelPlay) IronSource settings; no ad network is reached.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronSource {
    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();
    private static final Map<String, String> metaData = new HashMap<>();
    private static boolean consent;

    // No ad is ever on screen, so there is nothing to resume or pause.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
