/*
 * Checks how SDKHelper and Cocos2dxExtra.runOnGLThread queue calls to Lua functions. Each call is
 * posted to the main looper, which runs the work meant for the GL thread. It reaches the Lua
 * bridge's log only when the looper idles. A release asked for with a call is logged right after
 * that call, but releaseLuaFunc acts at once. Function id 0 is refused, so nothing is queued and
 * nothing is released.
 */
package org.cocos2dx.ralbenor;

import static org.cocos2dx.lib.Logged.LUA;
import static org.cocos2dx.lib.Logged.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbenor.feeddog.FeedDog;

import org.cocos2dx.lib.Cocos2dxExtra;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Calls from Java to Lua functions, queued on the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

	private final FeedDog game = Robolectric.buildActivity(FeedDog.class).setup().get();

	@Test
	public void callsReachLuaOnTheGLThreadAndReleaseWhenAsked() throws Exception {
		// Each call returns true once it is queued.
		assertTrue(SDKHelper.callLuaFunc(3, "paid"));
		assertTrue(SDKHelper.callLuaFunc(3, "paid", new JSONObject("{\"coins\":5}")));
		assertTrue(SDKHelper.callLuaFunc(4, "closed", null, true));
		Cocos2dxExtra.runOnGLThread(5, "return {}", false);
		Cocos2dxExtra.runOnGLThread(6, "return {}", true);
		SDKHelper.releaseLuaFunc(7);
		// Before the looper idles, only the direct release has reached Lua, which shows that the
		// calls are deferred.
		assertEquals(List.of("release 7"), messages(LUA));
		shadowOf(Looper.getMainLooper()).idle();
		// Payloads are JSON with eventName plus data when given. A trailing true adds a release
		// after that call, and so does runOnGLThread's flag, whose string is passed through
		// unchanged.
		assertEquals(List.of("release 7",
				"call 3 {\"eventName\":\"paid\"}",
				"call 3 {\"eventName\":\"paid\",\"data\":{\"coins\":5}}",
				"call 4 {\"eventName\":\"closed\"}", "release 4",
				"call 5 return {}",
				"call 6 return {}", "release 6"), messages(LUA));
	}

	@Test
	public void functionZeroQueuesAndReleasesNothing() {
		// With id 0, callLuaFunc returns false, and no call or release is logged even after
		// idling.
		assertFalse(SDKHelper.callLuaFunc(0, "paid"));
		assertFalse(SDKHelper.callLuaFunc(0, "paid", null, true));
		Cocos2dxExtra.runOnGLThread(0, "return {}", true);
		SDKHelper.releaseLuaFunc(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(messages(LUA).isEmpty());
	}
}
