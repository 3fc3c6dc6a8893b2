/*
 * Sells items through the SMS purchase SDK. init stores the items array and starts the SDK, and
 * purchase refuses until the SDK's onInitFinish callback sets initDone. purchase turns an id into
 * a product code, places the order and remembers the product. onBillingFinish turns the returned
 * paycode back into an id for iapMgr.onPurchaseRes.
 */
package net.ellelor.iaps;

import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mobileMM  implements iPurchaseHandler, OnSMSPurchaseListener
{
	private boolean initDone = false;
	private JSONArray items;
	/**
	 * Used by onBillingFinish as the paycode when the SDK passes no result map.
	 */
	private String recentProduct = null;
	
	public boolean init(JSONObject cfg) 
	{
		boolean ret = true;
		try
		{
			items = cfg.getJSONArray("items");
			SMSPurchase.getInstance().setAppInfo(cfg.getString("appid"), cfg.getString("appkey"), 1);
			SMSPurchase.getInstance().smsInit(iapMgr.context, this);//初始化计费组件
			
		} catch (JSONException e) {
			e.printStackTrace();		
			ret = false;
		}
		
		return ret;
	}

	public boolean purchase(String pid) {
		boolean ret = false;
		
		if (initDone)
		{
			String product = iapUtils.getProductById(items, pid);
			if (product != null)
			{
				SMSPurchase.getInstance().smsOrder(iapMgr.context, product, this);
				ret = true;
				recentProduct = product;
			}
		}
		return ret;
	}
	
	/**
	 * Does not check initDone, so items count as enabled before the SDK finishes starting.
	 */
	public boolean isItemEnabled(String pid) {
		String product = iapUtils.getProductById(items, pid);
		return product != null;
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) 
	{
		String paycode;
	
		if (arg1 == null) {
			paycode = recentProduct;
		} else {
			paycode =  (String) arg1.get("Paycode");
		}
		
		
		// Code 1001 reports result 1 only when a map with a non-blank paycode came back, and 1201
		// reports 0. Other codes report -1, or show the SDK's reason in a dialog when there is no
		// paycode.
		switch (code)
		{
		case 1001:
			if (arg1 != null && paycode != null
				&& paycode.trim().length() != 0)
			{
				iapMgr.onPurchaseRes(iapUtils.getIdByProduct(items, paycode), 1);
			}
			break;

		case 1201:
			iapMgr.onPurchaseRes(iapUtils.getIdByProduct(items, paycode), 0);
			break;

		default:
			if (paycode == null
					|| paycode.trim().length() == 0) {
				String msg = SMSPurchase.getReason(code);
				iapMgr.showDialog("购买失败", msg);
			}
			else {
				iapMgr.onPurchaseRes(iapUtils.getIdByProduct(items, paycode), -1);
			}
			break;
		}
		
	}

	@Override
	public void onInitFinish(int code) {
		if (code == 1000)
		{
			initDone = true;
		}
		
		Log.i("info", "mobile mm init finished");
	}
}
