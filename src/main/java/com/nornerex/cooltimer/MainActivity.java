/*
 * Activity that inflates the activity_main layout in onCreate, after the required super call, and
 * adds no further logic.
 */
package com.nornerex.cooltimer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@SuppressWarnings("unused")
	private PendingIntent pendingIntent;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}	
}
