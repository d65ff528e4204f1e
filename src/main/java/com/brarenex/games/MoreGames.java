package com.brarenex.games;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class MoreGames {
	
	/**
	 * Package names meant for the app argument of openStore; the string is appended after id= as
	 * it is, without encoding.
	 */
	public static final String BIKEMANIA_FREE = "com.brarenex.subwaymotupatluadventures";
	public static final String BIKEMANIA = "com.brarenex.bikemania";
	public static final String CLOWNING_AROUND_FREE = "com.brarenex.clowningaroundfree";
	public static final String CLOWNING_AROUND = "com.brarenex.clowningaround";
	public static final String TOP_TRUCK_FREE = "com.brarenex.toptruckfree";
	public static final String TOP_TRUCK = "com.brarenex.toptruck";
	public static final String SHERWOOD_SHOOTER = "com.brarenex.sherwoodshooter";
	public static final String WARZONE_GETAWAY = "com.brarenex.warzonegetaway";
	public static final String ANGRY_GRAN = "com.brarenex.angrygran";
	public static final String CLOWNING_AROUND_WALLPAPER = "com.brarenex.clowningaroundwallpaper";

	/**
	 * Opens an app store to a particular app
	 * @param activity
	 * @param app
	 */
	public static void openStore(Activity activity, String app) {
		Intent myIntent = new Intent("android.intent.action.VIEW", 
				Uri.parse("market://details?id="+app));
		try {
			activity.startActivity(myIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Opens an app store to a particular app
	 * @param context
	 * @param app
	 */
	public static void openStore(Context context, String app) {
	Intent myIntent = new Intent("android.intent.action.VIEW",
	Uri.parse("market://details?id="+app));
	// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that is
	// not an Activity; the Activity overload can leave it out.
	myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
    	context.startActivity(myIntent);
    } catch (ActivityNotFoundException e) {
    }
	}
	
}
