package org.cocos2dx.lib;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What reached android.util.Log under a tag: the Lua bridge stand-in writes each call to Lua there. */
public final class Logged {

	public static final String LUA = "Cocos2dxLuaJavaBridge";

	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}
}
