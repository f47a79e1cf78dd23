// Stand-in for the Google Mobile Ads SDK's interstitial ad (not served here; no ad server): a load
// is answered later on the main thread, loaded for an ad unit id of the form
// ca-app-pub-<digits>/<digits>, failed for any other; showing one writes it to android.util.Log.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                    callback.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: " + adUnitId));
                }
            }
        });
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "shown " + adUnitId);
    }
}
