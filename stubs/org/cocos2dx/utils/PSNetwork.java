// Stand-in for the engine's PSNetwork helper (not part of this project): init keeps the activity.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNetwork {

	private static Activity sActivity;

	public static void init(Activity activity) {
		sActivity = activity;
	}
}
