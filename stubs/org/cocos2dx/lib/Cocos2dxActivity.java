// Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): no GL view,
// only the frame layout that the game's views are added to.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext = null;
	protected FrameLayout mFrameLayout;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Cocos2dxHelper.init(this);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public void runOnGLThread(final Runnable runnable) {
		Cocos2dxHelper.runOnGLThread(runnable);
	}
}
