// Stand-in for Google Mobile Ads (play-services-ads) InterstitialAd; no ad network is reached, so no ad loads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /**
     * In this stub the load fails before this method returns; the real load reports to the
     * callback later, on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No fill for ad unit " + adUnitId));
    }

    public abstract void show(Activity activity);
}
