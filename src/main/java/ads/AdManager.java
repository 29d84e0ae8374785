package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.Arrays;
import java.util.List;

public class AdManager {
    /**
     * Created by whichever getter runs first; the null check has no locking.
     */
    private static AdManager instance;

    private LevelPlayInterstitialAd interstitialAd; // IronSource Interstitial instance
    private LevelPlayBannerAdView bannerView; // IronSource Banner instance
    private BannerManager bannerManager;

    private AdManager() {
    }

    // Provide a global access point to the singleton
    public static AdManager getInstance() {
        if (instance == null) {
            Log.e("IronSourceManager","new instance");
            instance = new AdManager();
        }
        return instance;
    }

    public static AdManager getInstanceWith(BannerManager bannerManager) {
        if (instance == null) {
            Log.e("IronSourceManager","new instance");
            instance = new AdManager();
        }
        // A null argument keeps the stored manager. BannerListener calls it on banner failures, so
        // a non-null manager must be passed here before loadBanner runs.
        if(bannerManager !=  null) instance.bannerManager = bannerManager;
        return instance;
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public void destroyBanner(){
        if(bannerView != null){
            // The field keeps the destroyed view until loadBanner replaces it.
            bannerView.destroy();
        }
    }


    // Initializes the IronSource SDK, sets up the impression listener and creates the interstitial ad
    public void initIronSource(Activity activity) {
        // Each call to initIronSource registers another logger.
        IronSource.addImpressionDataListener(new ImpressionLogger());

        IronSource.setMetaData("Meta_IS_CacheFlag", "IMAGE");
        IronSource.setMetaData("Meta_Mixed_Audience", "true");
        // AdMob Google Ad Request
        IronSource.setMetaData("AdMob_TFCD", "false");
        IronSource.setMetaData("AdMob_TFUA", "false");

        // AdMob Meta Data Configuration
        IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_G");

        // Metadata and consent are set before LevelPlay.init so they are in place when the SDK
        // initializes.
        IronSource.setConsent(true);

        // For legacy ad formats
        List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.INTERSTITIAL, LevelPlay.AdFormat.BANNER);
        String mAppKey = "YOUR_IRONSOURCE_APP_KEY";

        // Build the SDK initialization request
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(mAppKey)
                .withLegacyAdFormats(legacyAdFormats)
                .build();

        Log.e("IronSourceManager","init ironSource SDK with appKey: " + mAppKey);

        // Initialize the SDK with the request and a listener
        LevelPlay.init(activity,initRequest, new InitListener(activity));

        Log.d("IronSourceManager", "IronSource initialized");

        // Create the Interstitial ad
        String mInterstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        // Created right after LevelPlay.init returns, without waiting for onInitSuccess;
        // loadInterstitial does nothing until this has run.
        interstitialAd = new LevelPlayInterstitialAd(mInterstitialAdUnitId);
        // Building this listener also builds an InterstitialManager, which starts loading the
        // AdMob fallback interstitial right away.
        interstitialAd.setListener(new InterstitialListener(interstitialAd,activity));
    }

    // Call this method to load a Banner ad
    public void loadBanner(Activity activity, FrameLayout flBanner) {
        Log.e("IronSourceManager","loadBannerIS");

        // A fixed size, unlike the adaptive size BannerManager computes for the AdMob banner.
        LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
        String mBannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

        // create the banner
        bannerView = new LevelPlayBannerAdView(activity, mBannerAdUnitId);
        bannerView.setAdSize(adSize);
        bannerView.setBannerListener(new BannerListener(activity,bannerManager));

        // add the banner to the main banner layout
        flBanner.removeAllViews();
        flBanner.addView(bannerView);

        // Load the ad
        if(bannerView != null) {
            bannerView.loadAd();
        }
    }

    // Call this method to load an Interstitial ad
    public void loadInterstitial(Activity activity) {
        // Load the ad
        if(interstitialAd != null) {
            Log.e("IronSourceManager","loadInterstitial");
            interstitialAd.loadAd();
        }
    }

    // Call this method to show a loaded Interstitial ad
    public void showInterstitial(Activity activity) {
        // Check if the ad is ready to be shown
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            // Show the ad
            interstitialAd.showAd(activity);
        }
    }
}
