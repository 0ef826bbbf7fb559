/*
 * Runs the app under Robolectric and checks the static Bridge calls and CTReceiver against
 * shadowed Android services. It covers the launcher activity, alarm scheduling and cancelling, the
 * notification posted when an alarm fires, hiding notifications and copying to the clipboard. Each
 * test drives either Bridge or a direct broadcast, then idles the main looper so queued work runs.
 * Results are read back from the alarm and notification shadows held in fields. Timer ids serve
 * both as notification ids and as the request codes of the alarms' pending intents.
 */
package com.nornerex.cooltimer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * JUnit makes a fresh instance for every test method, so these fields are read from that
	 * test's application.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final String pkg = context.getPackageName();
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
	private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));

	/**
	 * Sends the broadcast an alarm would send straight to CTReceiver, so notification behaviour is
	 * tested without scheduling anything; idling the main looper makes the receiver run before the
	 * caller asserts.
	 */
	private void receive(int timerId, Integer timerType, String soundName) {
		Intent intent = new Intent(context, CTReceiver.class).putExtra("TimerId", timerId)
				.putExtra("soundName", soundName).putExtra("bundleName", pkg);
		// Null leaves the TimerType extra out entirely, to exercise the receiver's handling of a
		// missing type.
		if (timerType != null) intent.putExtra("TimerType", timerType);
		context.sendBroadcast(intent);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void launcherStartsMainActivityWithItsLayout() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(MainActivity.class, launch).setup().get().findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void scheduledAlarmGoesOffAsTheTimersNotification() throws Exception {
		long before = System.currentTimeMillis();
		// Scheduling timer 5 twice must leave a single alarm, the later 90 s one, so rescheduling
		// a timer replaces its alarm rather than adding another.
		Bridge.ScheduleNotification(context, 30, "Tea", 5, 2, "alarm", pkg);
		Bridge.ScheduleNotification(context, 90, "Tea", 5, 2, "alarm", pkg);
		long after = System.currentTimeMillis();
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
		// The trigger is the current time plus 90 × 1000 ms, taken somewhere between before and
		// after; for example, before 1000 and after 1003 allow only 91000 to 91003.
		assertTrue(alarm.getTriggerAtMs() >= before + 90000 && alarm.getTriggerAtMs() <= after + 90000);

		// Firing the stored PendingIntent delivers the broadcast, and the idle lets it be handled,
		// so notification 5, keyed by the timer id, exists afterwards.
		alarm.operation.send();
		shadowOf(getMainLooper()).idle();
		Notification posted = notifications.getNotification(5);
		assertEquals("Tea", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Timer is up", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Type 2 selects ic_notification2, and the sound name "alarm" resolves to that raw
		// resource inside an android.resource URI.
		assertEquals(R.drawable.ic_notification2, posted.icon);
		assertEquals(Uri.parse("android.resource://" + pkg + "/" + R.raw.alarm), posted.sound);
		assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void typeChoosesIconAndUnknownSoundGivesResourceZero() {
		int[] icons = {R.drawable.ic_notification, R.drawable.ic_notification1, R.drawable.ic_notification2, R.drawable.ic_notification3};
		for (int type = 0; type < icons.length; type++) {
			// Type 0 is sent with no TimerType extra, so a missing type must give the same icon as
			// type 0; each timer id doubles as the notification id.
			receive(type, type == 0 ? null : type, "none");
			assertEquals(icons[type], notifications.getNotification(type).icon);
		}
		// A sound name with no matching raw resource yields id 0 in the URI instead of failing.
		assertEquals(Uri.parse("android.resource://" + pkg + "/0"), notifications.getNotification(0).sound);
	}

	@Test
	public void cancelRemovesOnlyThatTimersAlarm() {
		Bridge.ScheduleNotification(context, 60, "A", 1, 1, "alarm", pkg);
		Bridge.ScheduleNotification(context, 60, "B", 2, 1, "alarm", pkg);
		Bridge.CancelNotification(context, 1);
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The surviving alarm carries request code 2, showing that cancel matched timer 1 by the
		// timer id used as its request code.
		assertEquals(2, shadowOf(scheduled.get(0).operation).getRequestCode());
	}

	@Test
	public void hideRemovesEveryPostedNotification() {
		receive(1, 1, "alarm");
		receive(2, 2, "alarm");
		assertEquals(2, notifications.size());
		Bridge.HideAllVisibleNotifications(context);
		assertEquals(0, notifications.size());
	}

	@Test
	public void copyPutsTextOnClipboardAndShowsToast() {
		Bridge.CopyTextToClipboard(context, "Tea 12:30");
		// Idling runs any work Bridge posted to the main looper before the clipboard and the toast
		// are read.
		shadowOf(getMainLooper()).idle();
		assertEquals("Tea 12:30", context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast());
	}
}
