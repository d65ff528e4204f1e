/*
 * Posts a status-bar notification whenever this receiver gets a broadcast, using the intent's
 * "title" and "message" extras as its text. Tapping the notification opens the title screen and
 * dismisses it.
 */
package com.brarenex.avactivities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarenex.subwaymotupatluadventures.R;
import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;

public class AlarmReceiver extends BroadcastReceiver {  
	@Override  
	public void onReceive(Context context, Intent intent) {  
		showNotification(context,intent);  
	}

	/**
	 * The suppression covers the old Notification constructor and setLatestEventInfo used below.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context,Intent intent) {  
		// The extra must hold a String, or the cast throws ClassCastException.
		String message=(String) intent.getExtras().get("message");
		int icon = R.drawable.icon;                                // icon from resources
		long when = System.currentTimeMillis();
		NotificationManager mNotificationManager = 
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);      
		String title=(String) intent.getExtras().get("title");
		Intent myIntent = new Intent(context, TitleScreen.class);
		// Request code 0 and no flags, so each notification opens the same TitleScreen target.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
		notification.setLatestEventInfo(context, title, message, pIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;       // Will clear the notification once the user clicks on it.
		// Fixed id 0 makes each new broadcast replace the previous notification instead of adding
		// another.
		mNotificationManager.notify(0, notification);              // Pass the Notification to the NotificationManager:
	}  
}
