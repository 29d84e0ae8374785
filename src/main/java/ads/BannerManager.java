/*
 * Loads a Google Mobile Ads anchored adaptive banner, sized to the current window width, into a
 * given container. The constructor starts SDK initialization on a new background thread and
 * returns at once, so loadBanner can be called before initialization has finished. The container
 * and the current AdView are kept between calls, and each load swaps the old AdView for a new one.
 */
package ads;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class BannerManager {

    private String adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    private AdView adView;
    FrameLayout container;

    /**
     * Keeps the container for later loadBanner calls; the activity is only handed to the
     * background initialization.
     */
    public BannerManager(Activity activity, FrameLayout bannerContainer){
        container = bannerContainer;

        new Thread(
                () -> {
                    initMobileAds(activity);
                }).start();
    }
    /**
     * Callback for MobileAds.initialize; it only logs the status object handed back once
     * initialization completes.
     */
    private static void logInitStatus(InitializationStatus initializationStatus) {
        Log.e("ADMOB","Initialization done" +initializationStatus);
    }
    private static void initMobileAds(Activity activity) {
        MobileAds.initialize(
                activity, initializationStatus -> logInitStatus(initializationStatus));
    }
    public AdSize adaptiveSize(Activity activity)
    {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int adWidth = displayMetrics.widthPixels;
        // On API 30 and above, use the width of the window bounds instead of the display width.

        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidth = bounds.width();
        }

        // Converts pixels to dp and truncates with the int cast; for example, 1080 px at density
        // 2.625 gives 411.43, which becomes 411 dp.
        int adWidthDp = (int) (adWidth / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,adWidthDp);
    }
    public void loadBanner(Activity activity){
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        AdSize adSize = adaptiveSize(activity);
        adView.setAdSize(adSize);
        // Each call destroys the previous AdView, creates a new one and clears the container first,
        // so it holds only the newest banner.
        container.removeAllViews();
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Failures are only logged and no retry is made here, so the container keeps the
                // AdView that failed to fill.
                Log.e("ADMOB","onAdFailedToLoad: " + adError);
            }
        });
    }
}
