// Stand-in for the MM SMS billing SDK's listener: how the SDK answers an init and an order.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener
{
	void onBillingFinish(int code, HashMap arg1);
	void onInitFinish(int code);
}
