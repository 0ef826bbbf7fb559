/*
 * Walks through a host's typical use of Bridge as one runnable sequence and prints each result
 * instead of asserting. It launches MainActivity, schedules two timers and cancels one, then fires
 * the remaining alarm to see its notification. After that it copies text to the clipboard and
 * hides all notifications. The launched activity is passed as the Context to every Bridge call,
 * and print reads the alarm shadow after each scheduling step.
 */
package com.nornerex.cooltimer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/** Example, no test: it plays the host game calling Bridge, Robolectric plays Android. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void play() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity game = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		System.out.println("Launcher started " + game.getLocalClassName());
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));

		// Timer 1 is due in 60 s and timer 2 in 300 s; the type argument picks the icon shown
		// later.
		Bridge.ScheduleNotification(game, 60, "Tea", 1, 1, "alarm", game.getPackageName());
		Bridge.ScheduleNotification(game, 300, "Bread", 2, 2, "alarm", game.getPackageName());
		print("Alarms set", alarms);
		Bridge.CancelNotification(game, 1);
		print("Alarms left after cancelling timer 1", alarms);

		// With timer 1 cancelled, the only alarm left is timer 2's, so firing index 0 posts
		// notification 2; the idle lets the receiver run.
		alarms.getScheduledAlarms().get(0).operation.send();
		shadowOf(getMainLooper()).idle();
		NotificationManager notifications = game.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(notifications).getNotification(2);
		// getResourceEntryName turns the icon id back into its drawable name for printing.
		System.out.println("Timer 2 went off: title " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ ", text " + posted.extras.getCharSequence(Notification.EXTRA_TEXT)
				+ ", icon " + game.getResources().getResourceEntryName(posted.icon) + ", sound " + posted.sound);

		Bridge.CopyTextToClipboard(game, "Bread is ready");
		shadowOf(getMainLooper()).idle();
		System.out.println("Clipboard: " + game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText()
				+ "; toast: " + ShadowToast.getTextOfLatestToast());

		Bridge.HideAllVisibleNotifications(game);
		// Reads the count through the real manager, which the shadow backs, so it reflects the
		// hide call above.
		System.out.println("Notifications left after hiding all: " + notifications.getActiveNotifications().length);
	}

	/**
	 * Lists each alarm by its request code, which is the timer id, and rounds the remaining time
	 * to whole seconds by adding 500 ms before the integer division; for example, 299,700 ms left
	 * prints 300.
	 */
	private static void print(String step, ShadowAlarmManager alarms) {
		System.out.println(step + ":");
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			System.out.println("  timer " + shadowOf(alarm.operation).getRequestCode() + " in "
					+ (alarm.getTriggerAtMs() - System.currentTimeMillis() + 500) / 1000 + " s");
	}
}
