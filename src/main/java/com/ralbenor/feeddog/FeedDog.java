/*
 * Entry activity that loads the native "game" library once, when the class is initialized, and
 * otherwise keeps AdmobActivity's creation unchanged.
 */
package com.ralbenor.feeddog;

import android.os.Bundle;

import org.ralbenor.googleadmob.AdmobActivity;

public class FeedDog extends AdmobActivity{

	static {
		System.loadLibrary("game");
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
