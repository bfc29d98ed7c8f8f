package com.solronex.android.mojo.controller;

import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;

public class LoadPreferencesCommand extends Command {

	@Override
	public void execute(Notification note) {

		// Mode 0 is Context.MODE_PRIVATE, and the preferences file is named after the package.
		this.application()
			.getSharedPreferences(this.application().getPackageName(),0);
	
	}

}
