// Stand-in for Unity LevelPlay LevelPlayBannerAdView; no ad network is reached, so no ad loads.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // In this stub the failure arrives before loadAd returns; the real banner reports a
            // failed load later, through the listener.
            listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 509, "No fill"));
        }
    }

    // A destroyed banner reports nothing more.
    public void destroy() {
        listener = null;
    }
}
