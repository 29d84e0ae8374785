// Stand-in for Unity LevelPlay LevelPlayInterstitialAd; no ad network is reached, so no ad loads.
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // In this stub the failure arrives before loadAd returns; the real ad reports a failed
            // load later, through the listener.
            listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 509, "No fill"));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    // Nothing is ever loaded, so showing always fails; there is no ad info to pass.
    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 509, "Show called while ad unit is not ready to show"), null);
        }
    }
}
