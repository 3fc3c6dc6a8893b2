/*
 * Two linear lookups between an item's id and its product code in a JSON array of objects; each
 * returns null for a null array, no match, or a JSONException.
 */
package net.ellelor.iaps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iapUtils {
	static String getProductById(JSONArray items, String id)
	{
		if (items == null) {
			return null; 
		}
		
		try 
		{
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject obj = items.getJSONObject(i);
				// Exact, case-sensitive match; when ids repeat, the first matching entry wins.
				if (obj.getString("id").compareTo(id) == 0)
				{
					return obj.getString("product");
				}
			}
			
		} catch (JSONException e){
			e.printStackTrace();		
		} 
		
		return null;
	}
	
	static String getIdByProduct(JSONArray items, String product)
	{
		if (items == null) {
			return null; 
		}
		
		try
		{
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject obj = items.getJSONObject(i);
				if (obj.getString("product").compareTo(product) == 0)
				{
					return obj.getString("id");
				}
			}
			
		} catch (JSONException e){
			e.printStackTrace();		
		}
		
		return null;
	}
}
