/*
 * Contract for commands that receive the Application and then handle notifications.
 */
package com.solronex.frameworks.mvclite;

import android.app.Application;

public interface ICommand  {
	public void setApplication(Application mainApplication);
	public void execute(Notification notification);
}
