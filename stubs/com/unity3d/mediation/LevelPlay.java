// Stand-in for Unity LevelPlay LevelPlay; no ad network can be reached, so init always fails.
package com.unity3d.mediation;

import android.content.Context;

public class LevelPlay {
    public enum AdFormat {
        INTERSTITIAL, BANNER
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        // In this stub the listener runs before init returns; the real SDK reports the result
        // asynchronously.
        listener.onInitFailed(new LevelPlayInitError("No network: cannot initialize app key " + request.appKey));
    }
}
