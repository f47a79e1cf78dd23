// Stand-in for the cocos2d-x engine's helper (the engine is not part of this project). There is no
// GL thread here: what the engine would run on it runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

	private static String sWritablePath;

	public static void init(final Activity activity) {
		sWritablePath = activity.getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxEnvironmentWritablePath() {
		return sWritablePath;
	}

	public static void runOnGLThread(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
