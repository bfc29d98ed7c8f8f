/*
 * Carries a notification's name, body and type, all fixed by the constructor. Only the name and
 * the body have getters, and the body may be any object or null.
 */
package com.solronex.frameworks.mvclite;

/**
 * A named message with an optional body and type, passed from the facade to commands and views.
 */
public class Notification {

	private String name;
	private Object body;
	private String type;

	public Notification(String name, Object body, String type) {
		this.name = name;
		this.body = body;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Object getBody() {
		return body;
	}
}
