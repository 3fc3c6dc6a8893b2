// Stand-in for the carrier's MM SMS billing SDK: inits (1000) once given an app id and key, and
// answers every order unpaid (1201). It never answers paid (1001).
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase
{
	private static final SMSPurchase instance = new SMSPurchase();
	private String appid;
	private String appkey;

	public static SMSPurchase getInstance()
	{
		return instance;
	}

	public void setAppInfo(String appid, String appkey, int type)
	{
		this.appid = appid;
		this.appkey = appkey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener)
	{
		boolean ready = appid != null && !appid.isEmpty() && appkey != null && !appkey.isEmpty();
		listener.onInitFinish(ready ? 1000 : 1100);
	}

	public void smsOrder(Context context, String product, OnSMSPurchaseListener listener)
	{
		HashMap<String, String> res = new HashMap<String, String>();
		res.put("Paycode", product);
		listener.onBillingFinish(1201, res);
	}

	public static String getReason(int code)
	{
		return "MM SDK code " + code;
	}
}
