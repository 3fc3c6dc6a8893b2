/*
 * Static wrapper over TCAgent. init stores the activity that every later call uses. trackEvt sends
 * an event with the parameters gathered by addParam, then clears them so they apply to one event
 * only.
 */
package net.ellelor.utils;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class talkingdata 
{
	public static Activity context;
	private static Map<String,Object> params = new HashMap<String,Object>();
	public static void init(Activity c){
		context=c;
		TCAgent.init(context);
	}
	public static void activityResume(){
		TCAgent.onResume(context);
	}
	public static void activityPause(){
		TCAgent.onPause(context);
	}
	public static void addParam(String key, String val){
		params.put(key,val);
	}
	public static void trackEvt(String evt, String label){
		if(params.isEmpty()){
			TCAgent.onEvent(context,evt,label);
		}
		else{
			TCAgent.onEvent(context,evt,label,params);
			params.clear();
		}
		
	}
}
