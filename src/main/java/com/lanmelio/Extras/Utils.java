/*
 * JSON helpers that treat missing keys and JSON null values alike as absent.
 */
package com.lanmelio.Extras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	private static int screenHeight;
	private static int screenWidth;

	public static boolean contains(JSONObject jsnobject, String key) {
		return jsnobject != null && jsnobject.has(key) && !jsnobject.isNull(key);
	}

	/**
	 * Returns 1 when the key holds an object, 0 when it holds an array, and 2 otherwise.
	 */
	public static int isarrayorObject(JSONObject jObj,String Key)
	{

		try
		{
		if(jObj != null && jObj.get(Key) instanceof JSONObject && !jObj.isNull(Key))
			{

				return 1;
			}
			else if(jObj != null && jObj.get(Key) instanceof JSONArray&& !jObj.isNull(Key))
			{
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for a null jObj, a missing key (get throws and is caught), JSON null, or a plain
		// value such as a string.
		return 2;

	}

}
