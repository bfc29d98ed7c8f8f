/*
 * Stand-in for the Google AdMob SDK's ad request: no ad is ever requested, so it holds nothing.
 */
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";

	public enum ErrorCode {
		NO_FILL
	}

	/**
	 * Ignores the device, unlike the SDK, which registers it for test ads.
	 */
	public void addTestDevice(String device) {
	}
}
