/*
 * Stand-in for the Google AdMob SDK's ad sizes: the banner size the app asks for.
 */
package com.google.ads;

public class AdSize {
	/**
	 * Holds no width or height, unlike the SDK's BANNER, which is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
