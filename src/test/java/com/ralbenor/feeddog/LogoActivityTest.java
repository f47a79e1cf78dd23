/*
 * Drives the app's launcher entry point under Robolectric and checks the logo screen that comes
 * before the game. launch() builds whatever activity the launcher intent names and finds the
 * centered logo. It returns the width that the logo's single scale factor maps onto the screen
 * width, and each test compares that width with what it expects. The first test then moves the
 * main looper clock to just before and then exactly two seconds after start. It checks that only
 * then is FeedDog started with a fade-in, and builds it.
 */
package com.ralbenor.feeddog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/**
	 * Uptime read just before the activity is built; the two-second wait is measured from this
	 * point.
	 */
	private long started;
	private LogoActivity logo;
	private ImageView image;

	/** Starts the app from its launcher intent; returns the logo width that the scale is screen width over. */
	private float launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralbenor.feeddog");
		// Resolves the class named by the launcher intent, so the LogoActivity cast below throws
		// if the launcher points at any other activity.
		Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		started = SystemClock.uptimeMillis();
		logo = (LogoActivity) Robolectric.buildActivity(cls, launcher).setup().get();
		// Expects the content view's first child to be the RelativeLayout that holds the logo as
		// its own first child.
		RelativeLayout layout = (RelativeLayout) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
		image = (ImageView) layout.getChildAt(0);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) image.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
		// X and Y scale must match exactly, so that one factor can be turned back into a width.
		assertEquals(image.getScaleX(), image.getScaleY(), 0);
		// Screen width over scale gives the width the logo was scaled from; for example, 480
		// pixels at a scale of 2 returns 240.
		return logo.getResources().getDisplayMetrics().widthPixels / image.getScaleX();
	}

	@Test
	public void launcherShowsLogoThenStartsFeedDog() throws Exception {
		float scaledFrom = launch();
		// On the default screen that width must be the bitmap's own, so the bitmap is scaled
		// straight to screen width.
		assertEquals(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth(), scaledFrom, 1e-3);

		// Subtracting the current uptime removes the time the clock already moved during setup, so
		// idling ends 1999 ms after started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(logo).getNextStartedActivity());
		// One more millisecond reaches the 2000 ms mark, where the game must have been started and
		// the logo must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(FeedDog.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
		assertEquals(android.R.anim.fade_in, shadowOf(logo).getPendingTransitionEnterAnimationResourceId());

		// Builds the game from the very intent the logo started, and checks that it registers
		// itself as the engine context and shows a FrameLayout.
		FeedDog game = Robolectric.buildActivity(FeedDog.class, next).setup().get();
		assertSame(game, Cocos2dxActivity.getContext());
		assertSame(FrameLayout.class, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass());
	}

	@Test
	@Config(qualifiers = "w120dp-h200dp")
	public void logoLargerThanScreenIsFittedFirst() throws Exception {
		// the 240x120 logo on a 120x200 screen is fitted by 120/240 to width 120
		assertEquals(120, launch(), 1e-3);
	}
}
