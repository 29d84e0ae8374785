/*
 * Handles LevelPlay interstitial callbacks, mostly by logging. When the LevelPlay interstitial
 * fails to load, it tries to show a Google interstitial instead, through an InterstitialManager it
 * owns. Display failures are only logged, and closes, clicks and info changes do nothing.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

public class InterstitialListener implements LevelPlayInterstitialAdListener {
    LevelPlayInterstitialAd ad;
    InterstitialManager manager;
    Activity activity;
    public InterstitialListener(LevelPlayInterstitialAd levelPlayInterstitialAd    ,Activity activity){
        ad = levelPlayInterstitialAd;
        // Constructing the manager starts an AdMob interstitial load right away, so a fallback ad
        // may already be loaded by the time LevelPlay reports a load failure; if it is not, showAd
        // does nothing.
        manager = new InterstitialManager(activity);
        this.activity =activity;
    }
    @Override
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        // Logs the ad unit id, network, revenue and instance name of the loaded ad.
        Log.e("IronSourceManager", "MyInterstitialAdListener onAdLoaded " + levelPlayAdInfo.getAdUnitId() + " " + levelPlayAdInfo.getAdNetwork() + " " + levelPlayAdInfo.getRevenue() + " " + levelPlayAdInfo.getInstanceName() + " ");
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        Log.e("IronSourceManager", "MyInterstitialAdListener onAdLoadFailed: " + levelPlayAdError.getAdUnitId() + " " + levelPlayAdError.getErrorCode() + " " + levelPlayAdError.getErrorMessage());
        // Fall back to the AdMob interstitial
        manager.showAd(activity);
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
        Log.e("IronSourceManager", "MyInterstitialAdListener onAdDisplayFailed" +levelPlayAdError.getErrorMessage());
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
    }

}
