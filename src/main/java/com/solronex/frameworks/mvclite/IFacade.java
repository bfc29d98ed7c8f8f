/*
 * Contract for an object that dispatches notifications by name, optionally with a body and a type
 * string.
 */
package com.solronex.frameworks.mvclite;

public interface IFacade {
	public void sendNotification(String notificationName);
	public void sendNotification(String notificationName, Object body);
	public void sendNotification(String notificationName, Object body, String type);
}
