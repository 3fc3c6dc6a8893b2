/*
 * Chooses a purchase handler for the current SIM and keeps one more handler as a fallback.
 * setContext must run first. It stores the activity and reads the comma-separated ENABLED_PAY
 * metadata into enabledSdk. init then runs on the UI thread: it parses a JSON array of configs,
 * creates and sets up a handler for each enabled type, and picks currHandler from the SIM type.
 * isItemEnabled and purchase try currHandler first and then the Type_CUTC handler. Handlers report
 * results through onPurchaseRes, which passes them to the native reportRes on the GL thread.
 */
package net.ellelor.iaps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.ellelor.mystars.mystars;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class iapMgr 
{
	private static final int Type_CMCC_MM = 11;
	private static final int Type_CMCC_BASE = 12;
	
	private static final int Type_CUTC = 13;
	private static final int Type_CTC = 14;
	private static final int Type_NONE = 19;
	
	public static mystars context;
	
	private static int simType = 0;
	/**
	 * Filled only by createHandler, keyed by type, so a repeated config type reuses the same
	 * instance and calls its init again.
	 */
	private static Map<Integer, iPurchaseHandler> iapHandlers = new HashMap<Integer, iPurchaseHandler>();
	private static iPurchaseHandler currHandler = null; 
	
	public static String cfgStr = null;
	
	/**
	 * Type codes read from metadata; init skips any config whose type is not in this set.
	 */
	public static Set<Integer> enabledSdk = new HashSet<Integer>();
	

	public static void setContext(mystars c)
	{		
		context = c;
		try {
			ApplicationInfo info = context.getPackageManager ()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
			// For example, metadata "11,13" gives {11, 13}; a non-numeric entry throws
			// NumberFormatException, which this catch does not cover.
			String [] payStrs = info.metaData.get("ENABLED_PAY").toString().split(",");
			for (int i = 0; i < payStrs.length; i++) {
				enabledSdk.add(Integer.parseInt(payStrs[i]));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true at once; parsing and handler choice run later on the UI thread, so currHandler
	 * can still be null right after this call.
	 */
	public static boolean init(String cfg)
	{
		cfgStr = cfg;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				JSONTokener jsonParser = new JSONTokener(cfgStr);
				try {
					// A JSONException stops the loop, and handlers created before it stay in
					// place.
					JSONArray iapCfgs = (JSONArray)jsonParser.nextValue();
					for(int i = 0; i < iapCfgs.length(); ++i) {
						JSONObject obj = iapCfgs.getJSONObject(i);
						int type = obj.getInt("type");
						if (enabledSdk.contains(type)) {
							iPurchaseHandler handler = iapHandlers.get(type);
							if (handler == null)
							{
								handler = createHandler(type);
							}
							if (handler != null)
							{
								handler.init(obj);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				simType = getSimType();
				
				currHandler = iapHandlers.get(simType);
				
				// A Type_CMCC_MM SIM with no MM handler falls back to whatever is stored under
				// Type_CMCC_BASE.
				if (currHandler == null && simType ==  Type_CMCC_MM && iapHandlers.get(Type_CMCC_BASE) != null)
				{
					currHandler = iapHandlers.get(Type_CMCC_BASE);
				}
			}
		});
		
		return true;
	}
	
	public static boolean isItemEnabled(String pid)
	{	
		// If currHandler is null or answers false, the Type_CUTC handler is asked if it exists.
		// For example, a Type_CTC SIM with no CTC handler is answered by the CUTC handler.
		return currHandler != null && currHandler.isItemEnabled(pid) ? true
			   :	iapHandlers.get(Type_CUTC) != null 
			     && iapHandlers.get(Type_CUTC).isItemEnabled(pid);
	}
	
	public static boolean purchase(String pid)
	{
		// Uses the same fallback: a false result, such as from a handler not yet set up, lets the
		// Type_CUTC handler attempt the purchase.
		return currHandler != null && currHandler.purchase(pid) ? true
			   :	iapHandlers.get(Type_CUTC) != null 
			     && iapHandlers.get(Type_CUTC).purchase(pid);
	}
	
	public static native void reportRes(String pid, int res);
	/**
	 * Wraps the result in notifyIapRes so the native call runs on the GL thread.
	 */
	public static void onPurchaseRes(String pid, int res)
	{
		context.runOnGLThread(new notifyIapRes(pid, res));
	}
	
	
	/**
	 * Uses a fixed default message when msg is null; the single button only dismisses the dialog.
	 */
	public static void showDialog(String title, String msg){
	     AlertDialog.Builder builder = new AlertDialog.Builder(context);
	     builder.setTitle(title);  
	     builder.setMessage(msg == null ? "未知错误" : msg);
	     builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
	         public void onClick(DialogInterface dialog, int whichButton){
	             dialog.dismiss();
	         }
	     });      
	     builder.create().show();
	}
	
	/**
	 * Loads the class by reflection, so a class missing from the build gives null and a log line.
	 * Type_NONE shares the CUTC class but gets its own instance under its own key.
	 */
	public static iPurchaseHandler createHandler(int type)
	{
		String className = null;
		switch(type)
		{
			case Type_CMCC_MM:
			{
				className = "net.ellelor.iaps.mobileMM";
			}
			break;
			
			case Type_CUTC:
			case Type_NONE:
			{
				className = "net.ellelor.iaps.mobileCUTC";
			}
			break;
			
			case Type_CTC:
			{
				className = "net.ellelor.iaps.mobileCTC";
			}
		}
		
		iPurchaseHandler ret = null;
		if (className != null)
		{
			try 
			{
				ret = (iPurchaseHandler) Class.forName(className).newInstance();
			} catch (Exception e)
			{
				Log.i("info", "class not found for " + className);
			}
		}
		
		if (ret != null)
		{
			iapHandlers.put(type, ret);
		}
		
		return ret;
	}
	
	/**
	 * Any unlisted operator code, or an exception while reading it, leaves Type_NONE.
	 */
	public static int getSimType() 
	{
		int sim = Type_NONE;

		try 
		{
			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = phoneMgr.getSimOperator();
			
			Log.i("info", "getSimType SimOperator == " + simOperator);
			
			if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007"))
			{
				sim = Type_CMCC_MM;
			}
			else if(simOperator.equals("46001"))
			{
				sim = Type_CUTC;
			}
			else if(simOperator.equals("46003"))
			{
				sim = Type_CTC;
			}
			else
			{
				sim = Type_NONE;
			}
		} 
		catch (Exception e)
		{
		}
		
		return sim;
	}
	
	public static String getCopyright(){  
		String ret = "";
    	try{
    		ApplicationInfo info = context.getPackageManager ()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
			ret = info.metaData.get("COPYRIGHT").toString();
    	}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return ret;
	}
}
