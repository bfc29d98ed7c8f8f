/*
 * Asks the Android context for this application's private shared preferences when the command
 * runs; MODE_PRIVATE limits the file to this application's own user ID.
 */
package com.solronex.android.mojo.controller;

import android.content.Context;

import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;

public class LoadPreferencesCommand extends Command {

	@Override
	public void execute(Notification note) {

		// The preferences file is named after the package.
		this.application()
			.getSharedPreferences(this.application().getPackageName(), Context.MODE_PRIVATE);
	
	}

}
