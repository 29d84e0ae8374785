/*
 * Handles LevelPlay banner callbacks, mostly by logging. When a banner fails to load or fails to
 * display, it asks the BannerManager it was given to load that manager's AdMob banner in its
 * place. Loaded, displayed, clicked, collapsed, expanded and left-application events do nothing.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

public class BannerListener implements LevelPlayBannerAdViewListener {
    Activity activity;
    BannerManager bannerManager;
    public BannerListener(Activity activity, BannerManager manager){
        this.activity = activity;
        bannerManager = manager;
    }
    @Override
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        Log.d("IronSourceManager", "MyBannerListener onAdLoaded" + levelPlayAdInfo.getAb());
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        Log.e("IronSourceManager", "MyBannerListener onAdLoadFailed: " + levelPlayAdError.getAdUnitId() + " " + levelPlayAdError.getErrorCode() + " " + levelPlayAdError.getErrorMessage());
        // Each failure replaces whatever the BannerManager's container holds, because its
        // loadBanner destroys the previous AdView and clears the container before adding a new
        // one.
        bannerManager.loadBanner(activity);
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdInfo levelPlayAdInfo, LevelPlayAdError levelPlayAdError) {
        Log.d("IronSourceManager", "MyBannerListener onAdDisplayFailed: " + levelPlayAdError.getErrorMessage());
        // A display failure takes the same fallback path as a load failure.
        bannerManager.loadBanner(activity);
    }

    @Override
    public void onAdCollapsed(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdLeftApplication(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdExpanded(LevelPlayAdInfo levelPlayAdInfo) {
    }

}
