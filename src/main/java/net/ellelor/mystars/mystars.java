/*
 * Loads the native game library with the class, gives this activity to the purchase manager and
 * starts analytics on create, and passes resume and pause on to analytics.
 */
package net.ellelor.mystars;

import android.os.Bundle;

import net.ellelor.iaps.iapMgr;
import net.ellelor.utils.talkingdata;

import org.cocos2dx.lib.Cocos2dxActivity;

public class mystars extends Cocos2dxActivity
{
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		iapMgr.setContext(this);
		talkingdata.init(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		talkingdata.activityResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		talkingdata.activityPause();
	}
}
