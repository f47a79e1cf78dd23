/*
 * Exercises AdmobActivity's banner and interstitial against ads classes that answer each load on
 * the main looper. An id of the form ca-app-pub-<digits>/<digits> loads, and any other id fails.
 * Each test builds a FeedDog, calls the static initAdView and idles the looper. It then reads the
 * Lua callback lines and the InterstitialAd log lines.
 */
package org.ralbenor.googleadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lib.Logged.LUA;
import static org.cocos2dx.lib.Logged.messages;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralbenor.feeddog.FeedDog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobActivityTest {

	private static final String BANNER = "ca-app-pub-1234/5678";
	private static final String INTERSTITIAL = "ca-app-pub-1234/9012";

	private final ActivityController<FeedDog> game = Robolectric.buildActivity(FeedDog.class).setup();
	/**
	 * The frame layout inside the activity's content view; the banner is read back as its last
	 * child.
	 */
	private final ViewGroup frame = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void bannerAndInterstitialLoadReachLuaAndShow() {
		// Position 2 puts the banner at the bottom, and 7 is the Lua function id that receives the
		// ad events.
		AdmobActivity.initAdView(BANNER, INTERSTITIAL, 2, 7);
		idleFor(0);
		AdView banner = (AdView) frame.getChildAt(frame.getChildCount() - 1);
		int screenHeight = game.get().getResources().getDisplayMetrics().heightPixels;
		// At the bottom, y is the screen height minus the smart banner height, so the banner's
		// lower edge meets the screen's.
		assertEquals(screenHeight - AdSize.SMART_BANNER.getHeightInPixels(game.get()), banner.getY(), 0);
		assertEquals(List.of("call 7 {\"eventName\":\"AdViewonAdLoaded\"}", "call 7 {\"eventName\":\"InterstitialAdonAdLoaded\"}"),
				messages(LUA));

		// Each show is logged and followed by a new load, which is why the loaded event counts 3
		// after two shows.
		AdmobActivity.showInterstitial();
		idleFor(0);
		AdmobActivity.showInterstitial();
		idleFor(0);
		assertEquals(2, Collections.frequency(messages("InterstitialAd"), "shown " + INTERSTITIAL));
		assertEquals(3, Collections.frequency(messages(LUA), "call 7 {\"eventName\":\"InterstitialAdonAdLoaded\"}"));

		// Calling again with position 1 and no interstitial id leaves the last child at y 0.
		AdmobActivity.initAdView(BANNER, null, 1, 7);
		assertEquals(0, frame.getChildAt(frame.getChildCount() - 1).getY(), 0);
		// Runs the lifecycle through to destroy so the ad view's pause, resume and destroy paths
		// are exercised.
		game.pause().resume().pause().stop().destroy();
	}

	@Test
	public void failedLoadsReachLuaAndRetryAfterThirtySeconds() {
		int children = frame.getChildCount();
		// With both ids null, no view is added and no event reaches Lua even after 60 s.
		AdmobActivity.initAdView(null, null, 2, 9);
		idleFor(60);
		assertEquals(children, frame.getChildCount());
		assertTrue(messages(LUA).isEmpty());

		// An empty banner id and a malformed interstitial id both fail; a show before any
		// successful load must not display anything.
		AdmobActivity.initAdView("", "not-an-id", 2, 8);
		AdmobActivity.showInterstitial();
		List<String> failures = List.of("call 8 {\"eventName\":\"AdViewonAdFailedToLoad\"}",
				"call 8 {\"eventName\":\"InterstitialAdonAdFailedToLoad\"}");
		// At 29 s only the first failures are present; at 30 s both loads are retried, fail again
		// and log the same pair.
		idleFor(29);
		assertEquals(failures, messages(LUA));
		idleFor(1);
		assertEquals(failures, messages(LUA).subList(2, 4));
		assertFalse(messages("InterstitialAd").contains("shown not-an-id"));
		game.pause().stop().destroy();
		// Idles past the next retry time after destroy, so that a retry scheduled earlier runs
		// within the test.
		idleFor(30);
	}
}
