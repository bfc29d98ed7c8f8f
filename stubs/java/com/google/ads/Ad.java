/*
 * Stand-in for the Google AdMob SDK (com.google.ads), which is not rebuilt here: what the app
 * calls, with an AdView that never shows an ad. See AdView.
 */
package com.google.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares loading calls.
 */
public interface Ad {
}
