// Stand-in for the cocos2d-x engine's Java activity: there is no GL thread here, so
// runOnGLThread runs the event at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
	public void runOnGLThread(Runnable event)
	{
		event.run();
	}
}
