/*
 * Declares a broadcast receiver whose onReceive handler takes no action on any intent it gets.
 */
package com.solronex.android.mojo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
