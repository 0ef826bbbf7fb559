/*
 * Handles alarm broadcasts from Bridge.ScheduleNotification and posts a "Timer is up" notification
 * built from the intent's extras. The timer type picks the small icon, and soundName names a raw
 * resource that is played as the alert sound. Tapping the notification starts the launch activity
 * of the package named in bundleName.
 */
package com.nornerex.cooltimer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class CTReceiver extends BroadcastReceiver 
{
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// A missing extra falls back to 0, so such a broadcast posts under notification id 0 with
		// the default icon.
		int timerId = intent.getIntExtra("TimerId", 0);
		int timerType = intent.getIntExtra("TimerType", 0);
		
		int imageResId;
		// Types 1, 2 and 3 pick numbered icons. Any other value, including the default 0, uses
		// ic_notification.
		if(timerType == 1) imageResId = context.getResources().getIdentifier("ic_notification1", "drawable", context.getPackageName()); 
		else if(timerType == 2) imageResId = context.getResources().getIdentifier("ic_notification2", "drawable", context.getPackageName());
		else if(timerType == 3) imageResId = context.getResources().getIdentifier("ic_notification3", "drawable", context.getPackageName());
		else imageResId = context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
		
		int soundResId = context.getResources().getIdentifier(intent.getStringExtra("soundName"), "raw", context.getPackageName());
		Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			    .setSmallIcon(imageResId)
			    .setContentTitle(intent.getStringExtra("TimerName"))
			    .setWhen(System.currentTimeMillis())
			    .setAutoCancel(true)
			    .setSound(alarmSound)
			    .setLights(Color.GREEN, 500, 500)
			    .setUsesChronometer(true)
			    .setContentText("Timer is up");
		
		
		// Request code 0 with no flags means every timer's notification shares one content
		// PendingIntent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
				context.getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("bundleName")), 0);
		
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// timerId allows updating the notification later on.
		mNotificationManager.notify(timerId, mBuilder.build());

	}

}
