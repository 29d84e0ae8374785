/*
 * Keeps at most one loaded Google interstitial. The constructor starts the first load. The load
 * callback stores the ad on success and clears it on failure. showAd shows a stored ad once, then
 * clears it and starts the next load.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialManager {
    AdRequest adRequest = new AdRequest.Builder().build();
    private InterstitialAd interstitialAd;
    public InterstitialManager(Activity activity){
        loadAd(activity);
    }

    public void loadAd(Activity activity){
        Log.e("ADMOB","init");
        InterstitialAd.load(activity,"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",adRequest,new InterstitialAdLoadCallback(){

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.e("GoogleInterstitialAd", loadAdError.getMessage());

                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    public void showAd(Activity activity){
        if(interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared before reloading so the same ad is not shown twice; a second showAd call
            // before the new load returns does nothing.
            interstitialAd = null;
            loadAd(activity);
        }
    }
}
