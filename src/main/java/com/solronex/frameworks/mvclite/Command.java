/*
 * Base class for commands that keep the Android Application and send notifications through it,
 * treating it as the facade. setApplication must be called before any sendNotification overload.
 */
package com.solronex.frameworks.mvclite;

import android.app.Application;

public abstract class Command implements ICommand {

	private Application application;

	public void sendNotification(String notificationName) {
		this.facade().sendNotification(notificationName);
	}
	
	public void sendNotification(String notificationName, Object body) {
		this.facade().sendNotification(notificationName, body);
	}
	
	public void sendNotification(String notificationName, Object body, String type) {
		this.facade().sendNotification(notificationName, body, type);
	}	
	
	public void setApplication(Application application) {
		this.application = application;
	}

	protected Application application() {
		return application;
	}
	
	/**
	 * The cast throws ClassCastException unless the Application object also implements IFacade.
	 */
	protected IFacade facade() {
		return (IFacade)this.application();
	}
	
	public abstract void execute(Notification notification);

}
