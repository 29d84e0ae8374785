// Stand-in for Google Mobile Ads (play-services-ads) MobileAds; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * In this stub the listener runs before initialize returns; the real SDK calls it later,
     * asynchronously.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Nothing to set up without an ad network, so initialization completes at once.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
