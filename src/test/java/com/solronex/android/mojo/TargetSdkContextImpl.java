/*
 * A Robolectric shadow of the platform ContextImpl that runs the service-intent check only for
 * apps targeting above KitKat. It otherwise inherits ShadowContextImpl unchanged.
 */
package com.solronex.android.mojo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part: Robolectric rejects every implicit service intent, while Android does so only for
 * apps that target a later SDK than KitKat. The app targets KitKat and registers for push with
 * such an intent. Named in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class TargetSdkContextImpl extends ShadowContextImpl {

	@RealObject
	private Context realContext;

	@Override
	protected void validateServiceIntent(Intent service) {
		// With a targetSdkVersion of 19 or lower the check is skipped and implicit intents pass.
		// Above 19 the base check runs as usual.
		if (realContext.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.KITKAT) {
			super.validateServiceIntent(service);
		}
	}
}
