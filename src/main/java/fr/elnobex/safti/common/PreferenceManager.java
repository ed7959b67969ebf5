/*
 * Reads and writes single app settings in the private SharedPreferences file named settings, with
 * one static setter and getter per key. Each call looks the file up again from the given Context.
 * Setters write with commit, and getters fall back to 0 for the two integer keys or to an empty
 * string for the text keys when nothing is stored.
 */
package fr.elnobex.safti.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	/**
	 * RatingsCount and State are stored as ints; if either key has been written as another type,
	 * reading it makes getInt throw a ClassCastException.
	 */
	public static void setRatingsCount(int count, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; that result is not used here.
		prefs.edit().putInt("RatingsCount", count).commit();
	}

	public static int getRatingsCount(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Returns 0 both when the count was never set and when it was set to 0, so the two cases
		// cannot be told apart.
		return prefs.getInt("RatingsCount", 0);
	}

	public static void setState(int count, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		prefs.edit().putInt("State", count).commit();
	}

	public static int getState(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		return prefs.getInt("State", 0);
	}

	/**
	 * Whatever the parameter name suggests, the value is saved under the key TrackerClass and read
	 * back by getTrackerClass.
	 */
	public static void setTrackerClass(String mapurl, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("TrackerClass", mapurl).commit();
		}

	public static String getTrackerClass(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		// An empty string is returned when no value was saved, as with every other text getter in
		// this class.
		return prefs.getString("TrackerClass", "");
		}


	public static void setDeviceID(String deviceID, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("DeviceID", deviceID).commit();
		}

	public static String getDeviceID(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("DeviceID", "");
		}

	public static void setNextRequest(String nextRequest, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("NextRequest", nextRequest).commit();
		}

	public static String getNextRequest(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("NextRequest", "");
		}

	public static void setAcheterLouer(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("AcheterLouer", Value).commit();
		}

	public static String getAcheterLouer(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("AcheterLouer", "");
		}

	/**
	 * MesSelection holds any string the caller supplies; no format is checked before it is
	 * written.
	 */
	public static void setMesSelection(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("MesSelection", Value).commit();
		}

	public static String getMesSelection(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("MesSelection", "");
		}

	public static void setCurrent_OrderBy(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("Current_OrderBy", Value).commit();
		}

	public static String getCurrent_OrderBy(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("Current_OrderBy", "");
		}

	public static void setCurrent_Ordertype(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("Current_Ordertype", Value).commit();
		}

	public static String getCurrent_Ordertype(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("Current_Ordertype", "");
		}

	/**
	 * The Current_ keys are independent entries; writing one does not clear or change the others.
	 */
	public static void setCurrent_Request(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("Current_Request", Value).commit();
		}

	public static String getCurrent_Request(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("Current_Request", "");
		}

	public static void setCurrent_Filters(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("Current_Filters", Value).commit();
		}

	public static String getCurrent_Filters(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		return prefs.getString("Current_Filters", "");
		}

	/**
	 * Stores under the key order_by, which is a separate entry from Current_OrderBy because
	 * preference keys are case-sensitive and spelled differently.
	 */
	public static void setcurrentconseiller_id(String Value, Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		prefs.edit().putString("order_by", Value).commit();
		}

	public static String getcurrentconseiller_id(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("settings",
				Context.MODE_PRIVATE);

		// Reads the same order_by key, so this pair round-trips whatever the Current_OrderBy
		// methods hold.
		return prefs.getString("order_by", "");
		}

}
