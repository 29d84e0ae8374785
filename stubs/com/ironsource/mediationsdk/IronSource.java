// Stand-in for IronSource (LevelPlay) IronSource settings; no ad network is reached, so nothing is kept.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class IronSource {
    // No ad is ever on screen, so there is nothing to resume or pause.
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    // No impression ever happens, so the listener is never called.
    public static void addImpressionDataListener(ImpressionDataListener listener) {
    }

    /**
     * Metadata and consent are dropped in this stub; the real SDK passes them on to the mediated
     * networks.
     */
    public static void setMetaData(String key, String value) {
    }

    public static void setConsent(boolean consent) {
    }
}
