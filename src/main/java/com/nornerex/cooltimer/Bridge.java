/*
 * Static helpers that schedule and cancel per-timer alarms, clear this app's notifications, and
 * copy text to the clipboard. ScheduleNotification packs the timer details into an intent aimed at
 * CTReceiver, which builds the notification when the alarm fires. CancelNotification rebuilds an
 * intent with the same target and request code, so the alarm manager matches and drops the alarm
 * for that timer. The timer id is the request code, so each id keeps at most one pending alarm.
 */
package com.nornerex.cooltimer;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.Toast;

public class Bridge {
	public static void ScheduleNotification(Context context, long secFromNow, String timerName, int timerId, int timerType, String soundName, String bundleName)
	{
		// alarm for next timer to fire, with pending intent on notification service
		Intent myIntent = new Intent(context, CTReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("TimerName", timerName);
		bundle.putInt("TimerId", timerId);
		bundle.putInt("TimerType", timerType);
		bundle.putString("soundName", soundName);
		bundle.putString("bundleName", bundleName);
		myIntent.putExtras(bundle);
		
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this timerId and replaces its
		// extras, so a rescheduled timer carries the new name, type and sound.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, timerId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Any alarm already queued for this id is removed before the new one is set. The trigger
		// time is wall-clock milliseconds: secFromNow 90 fires at now plus 90000 ms.
		alarmManager.cancel(pendingIntent);
		
		// schedulling exact alarm need API >= 19
		// cancel any previous notification that would have been scheduled
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secFromNow * 1000, pendingIntent);
		else			
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secFromNow * 1000, pendingIntent);
		
		
	}
	
	public static void CancelNotification(Context context, int timerId)
	{
		// cancel the alarm scheduled for this timer
		Intent myIntent = new Intent(context, CTReceiver.class);
		// Extras are left out on purpose: PendingIntent matching ignores them, so the same target
		// class and request code are enough to find the alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, timerId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	public static void HideAllVisibleNotifications(Context context)
	{
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This clears every notification the app has posted, not just those from timers.
		mNotificationManager.cancelAll();		
	}
	
	public static void CopyTextToClipboard(Context context, String text)
	{	
		// Posting to the main looper runs the clipboard call and the Toast on the UI thread,
		// whatever thread the caller is on.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			public void run(){
				int sdk = android.os.Build.VERSION.SDK_INT;
				// Below Honeycomb only the older text clipboard exists; newer versions get a
				// plain-text ClipData.
				if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					android.text.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(text);
				} 
				else 
				{
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					android.content.ClipData clip = android.content.ClipData.newPlainText("text label",text);
					clipboard.setPrimaryClip(clip);
				}
				Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
			}			
		});
	}
}
