/*
 * Does nothing when executed; execute has an empty body, so any notification routed here has no
 * effect.
 */
package com.solronex.android.mojo.controller;

import com.solronex.frameworks.mvclite.Command;
import com.solronex.frameworks.mvclite.Notification;

public class StartupCommand extends Command {

	@Override
	public void execute(Notification note) {
		
	}

}
