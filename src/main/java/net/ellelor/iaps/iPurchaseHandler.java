/*
 * Contract each payment handler meets: set up from JSON, check an item, start a purchase.
 */
package net.ellelor.iaps;

import org.json.JSONObject;

public interface iPurchaseHandler
{
	boolean init(JSONObject cfg);
	boolean isItemEnabled(String pid);
	boolean purchase(String pid);
}
