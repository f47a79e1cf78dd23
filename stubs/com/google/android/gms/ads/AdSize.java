// Stand-in for the Google Mobile Ads SDK's ad size (not served here): a smart banner is as wide as
// the screen and 32, 50 or 90 dp high by the screen's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return (int) (heightDp * metrics.density + 0.5f);
    }
}
