/*
 * Banner ad listener that logs each Mobile Ads event under the tag adType and forwards it to Lua
 * through SDKHelper.callLuaFunc. The message is adType followed by the event name, so with type
 * "AdView" a failed load sends "AdViewonAdFailedToLoad". The subclass in AdmobActivity calls super
 * first, so the log and the Lua call happen before its retry.
 */
package org.ralbenor.googleadmob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.ralbenor.SDKHelper;

public class GoogleAdListener extends AdListener {

    private String adType = "GoogleAdmob";
    private int luaFunc = 0;
    private Context mContext;

    /**
     * type serves as both the log tag and the message prefix, and luaFunc is the handle that every
     * event is sent to.
     */
    public GoogleAdListener(Context c, String type, int luaFunc) { mContext = c; adType = type; this.luaFunc = luaFunc; }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.i(adType, "onAdLoaded()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdLoaded" );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        Log.e(adType, String.format("onAdFailedToLoad(%s)", adError.getMessage()));
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdFailedToLoad" );
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.i(adType, "onAdOpened()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdOpened" );
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.i(adType, "onAdClosed()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdClosed" );
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.i(adType, "onAdLeftApplication()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdClicked" );
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.i(adType, "onAdLeftApplication()");
        SDKHelper.callLuaFunc( luaFunc,adType+"onAdImpression" );
    }
}
