/*
 * Delivers Java events to registered Lua callbacks: each call wraps the event name and optional
 * data in JSON and posts the callback to the GL thread. The shorter overloads pass no data and
 * keep the callback registered.
 */
package org.cocos2dx.ralbenor;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
	
	public static boolean callLuaFunc(final int luaFunc, final String eventName) {
		return callLuaFunc(luaFunc, eventName, null);
	}
	
	public static boolean callLuaFunc(final int luaFunc, final String eventName, final JSONObject data) {
		return callLuaFunc(luaFunc, eventName, data, false);
	}
	
	public static boolean callLuaFunc(final int luaFunc, final String eventName, final JSONObject data, final boolean isRelease) {
		// Handle 0 means no callback was registered, so nothing is queued.
		if (luaFunc == 0) {
			Log.w("SDKHelper", "warning:lua回调没有注册!");
			return false;
		}
		
		final JSONObject ret = new JSONObject();
		
		try {
			ret.put("eventName", eventName);
			if (data != null) {
				ret.put("data", data);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		// True means only that the call was scheduled; for example, callLuaFunc(5, "ok") later
		// delivers {"eventName":"ok"} to handle 5, and isRelease frees that handle right after the
		// call.
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, ret.toString());
				if (isRelease) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				}
			}
		});
		
		return true;
	}
	
	public static void releaseLuaFunc(final int luaFunc) {
		// Unlike the release above, this happens at once on the calling thread.
		if (luaFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
		}
	}
}
