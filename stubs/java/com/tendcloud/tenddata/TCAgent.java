// Stand-in for the TalkingData analytics SDK: logs, with the tag "TCAgent", what it is given.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent
{
	public static void init(Context context)
	{
		Log.i("TCAgent", "init");
	}

	public static void onResume(Activity activity)
	{
		Log.i("TCAgent", "onResume");
	}

	public static void onPause(Activity activity)
	{
		Log.i("TCAgent", "onPause");
	}

	public static void onEvent(Context context, String evt, String label)
	{
		Log.i("TCAgent", "onEvent " + evt + " " + label);
	}

	public static void onEvent(Context context, String evt, String label, Map<String, Object> params)
	{
		Log.i("TCAgent", "onEvent " + evt + " " + label + " " + params);
	}
}
