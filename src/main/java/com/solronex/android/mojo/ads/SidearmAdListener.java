/*
 * Callbacks reporting whether an ad request produced an ad or none.
 */
package com.solronex.android.mojo.ads;

public abstract class SidearmAdListener {

	public abstract void onNoAdReceived();
	
	public abstract void onAdReceived();
}
