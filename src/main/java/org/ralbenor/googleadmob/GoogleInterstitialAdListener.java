/*
 * Load callback for interstitial ads that logs each load result under adType. It sends adType plus
 * the event name to the Lua function through SDKHelper.callLuaFunc, in the same way as
 * GoogleAdListener. It only reports loading, and the subclass in AdmobActivity keeps the loaded
 * ad.
 */
package org.ralbenor.googleadmob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.ralbenor.SDKHelper;

public class GoogleInterstitialAdListener extends InterstitialAdLoadCallback {

    private String adType = "GoogleAdmob";
    private int luaFunc = 0;
    private Context mContext;

    /**
     * The no-argument form keeps the default tag "GoogleAdmob" and a luaFunc of 0.
     */
    public GoogleInterstitialAdListener(){}
    public GoogleInterstitialAdListener(Context c, String type, int luaFunc) { mContext = c; adType = type; this.luaFunc = luaFunc; }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        Log.i(adType, "onAdLoaded()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdLoaded" );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        Log.e(adType, String.format("onAdFailedToLoad(%s)", adError.getMessage()));
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdFailedToLoad" );
    }

}
