/*
 * Sends the reminder broadcast to AlarmReceiver with a title and a message extra, then checks what
 * it posts. It must post exactly one notification carrying those two texts and the auto-cancel
 * flag, and its tap intent must open TitleScreen.
 */
package com.brarenex.avactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;

/** The reminder broadcast shows a notification that opens the title screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	@Test
	public void reminderOpensTitle() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("title", "Ride again").putExtra("message", "New levels"));
		// The broadcast is only queued by sendBroadcast. Idling the main looper delivers it, so
		// the notification manager is not read before the receiver has run.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification note = shadowOf(manager).getNotification(0);
		assertEquals("Ride again", shadowOf(note).getContentTitle());
		assertEquals("New levels", shadowOf(note).getContentText());
		// With auto-cancel set, tapping the notification also dismisses it.
		assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The content intent is a PendingIntent, and getSavedIntent reads the Intent it wraps so
		// that its target class can be checked.
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(TitleScreen.class.getName(), opens.getComponent().getClassName());
	}
}
