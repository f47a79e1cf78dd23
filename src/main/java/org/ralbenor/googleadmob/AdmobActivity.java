/*
 * Hosts the game activity together with a banner ad and an interstitial ad from the Mobile Ads
 * SDK. onCreate starts the SDK and stores this activity in a static field, which the static
 * initAdView and showInterstitial need. initAdView stores the unit IDs and the Lua callback on the
 * UI thread, then builds the banner and starts loading the interstitial. Both ads load again 30
 * seconds after a failed load. A loaded interstitial is kept in a static field, shown once, then
 * dropped, and a new one is requested.
 */
package org.ralbenor.googleadmob;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.cocos2dx.ralbenor.RalbeNorActivity;

public class AdmobActivity extends RalbeNorActivity {

    private static final boolean DEBUG = false;
    private static final String DEBUG_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String DEBUG_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Values for bannerPosition; anything other than BANNER_BOTTOM leaves the banner at its
     * default place at the top.
     */
    private static final int BANNER_TOP = 1;
    private static final int BANNER_BOTTOM = 2;

    /**
     * Static state written by initAdView and read by the create methods and the retry handlers.
     */
    private static String BANNER_ID;
    private static String INTERSTITIAL_ID;
    private static AdmobActivity context;
    private static AdView adView;
    private static InterstitialAd interstitialAd;

    /**
     * Lua function handle given to each ad listener created after initAdView.
     */
    private static int luaFunc = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // The static methods use this reference, so they must not be called before onCreate has
        // run.
        context = this;
    }

    public static void initAdView(final String bannerId, final String interstitialId, final int bannerPosition, final int luaFunc)
    {
        // Field writes and view work all happen on the UI thread, where the listeners and retry
        // handlers later read them.
        context.runOnUiThread(new Runnable() {
            public void run() {
                BANNER_ID = bannerId;
                INTERSTITIAL_ID = interstitialId;
                AdmobActivity.luaFunc = luaFunc;
                context.createAdview(bannerPosition);
                context.createInterstitial();
            }
        });
    }

    /**
     * A null banner ID skips the banner entirely.
     */
    private void createAdview( int bannerPosition ) {
        if(BANNER_ID == null) return;
        adView = new AdView(context);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new GoogleAdListener(context,AdView.class.getSimpleName(), luaFunc){
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Retries the same AdView after 30 s; the null check stops retries once onDestroy
                // has cleared adView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adView != null) adView.loadAd(new AdRequest.Builder().build());
                    }
                }, 30*1000);
            }
        });
        // A bottom banner is moved down by the screen height minus the banner's pixel height, so a
        // 1920 px screen with a 150 px banner gives y = 1770.
        if( bannerPosition == BANNER_BOTTOM )
        {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            adView.setY(metrics.heightPixels - AdSize.SMART_BANNER.getHeightInPixels(context));
        }

        // The banner fills the width and takes its own height, and it is added to mFrameLayout, a
        // field of the parent activity.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mFrameLayout.addView(adView, param);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad is stored only in onAdLoaded, so interstitialAd stays null while a load is running
     * and after a failure.
     */
    private void createInterstitial() {
        if(INTERSTITIAL_ID == null) return;
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        InterstitialAd.load(this, INTERSTITIAL_ID, new AdRequest.Builder().build(),new GoogleInterstitialAdListener(context,InterstitialAd.class.getSimpleName(), luaFunc){
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                interstitialAd = null;
                // A failure retries the whole load after 30 s, so loading repeats every 30 s until
                // one load succeeds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createInterstitial();
                    }
                }, 30*1000);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        });
    }

    /**
     * Shows the loaded interstitial if there is one and otherwise does nothing. Clearing the field
     * right after show stops the same ad from showing twice, and a new load starts at once.
     */
    public static void showInterstitial()
    {
        System.out.println("showInterstitial()");
        context.runOnUiThread(new Runnable() {
            public void run() {
                if(interstitialAd != null) {
                    interstitialAd.show(context);
                    interstitialAd = null;
                    context.createInterstitial();
                }
                System.out.println("showInterstitial()");
            }
        });
    }

    @Override
    protected void onPause() {
        System.out.println("AdmobActivity.onPause()");
        // The banner is paused before the activity pauses and resumed after it resumes.
        if(adView != null) { adView.pause(); }
        super.onPause();
    }

    @Override
    protected void onResume() {
        System.out.println("AdmobActivity.onResume()");
        super.onResume();
        if(adView != null) { adView.resume(); }
    }

    @Override
    protected void onDestroy() {
        // Destroying and clearing the static banner also stops the pending retry in createAdview
        // from reloading it.
        if(adView != null)
        {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
