// Stand-in for Google Mobile Ads (play-services-ads) AdSize.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;

    private AdSize(int width) {
        this.width = width;
    }

    // Width in dp as given; no ad is ever shown, so no height is worked out.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
