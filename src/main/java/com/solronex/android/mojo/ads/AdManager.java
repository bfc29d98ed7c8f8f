/*
 * Fills the activity's view with id ad with a banner. It first asks SidearmAdManager for an ad
 * and, when that yields none, enables and loads an AdMob banner in the same container as a
 * fallback. The AdMob view is added at construction but stays disabled until the fallback fires,
 * and onAdReceived disables it again.
 */
package com.solronex.android.mojo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.solronex.android.alasu.R;

public class AdManager {
	// Codes for Test Devices
    private static final String JOEFS_HTC_HERO = "6272D010825AB3CD69CC06D379D31778";
	
    private String adUnitId;
    private Activity activity;
    private ViewGroup adPlaceholder;
    private AdView adMobAdView;
    
    private SidearmAdManager sidearmAdManager;
 
    public static void InitializeApplication() {
    }
	
	/**
	 * With no sport given, the ad request URL carries no path parameter.
	 */
	public static AdManager InitializeAdInView(Activity activity) {
		return InitializeAdInView(activity, null);
	}
	
	public static AdManager InitializeAdInView(Activity activity, String sportShortname) {
		return new AdManager(activity, sportShortname);
	}
		
	/**
	 * The activity's layout must already be set and contain a ViewGroup with id ad, otherwise
	 * adPlaceholder is null and addView throws.
	 */
	private AdManager(Activity activity, String sportShortname) {
		adUnitId = activity.getString(R.string.admob_id);
		this.activity = activity;
		adPlaceholder = (ViewGroup) activity.findViewById(R.id.ad);
		
        adMobAdView = new AdView(activity, AdSize.BANNER, adUnitId);
        adMobAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adMobAdView.setEnabled(false);
        adMobAdView.setAdListener(adMobListener);
        adPlaceholder.addView(adMobAdView);
        
        // The request starts at once; its outcome arrives later through sidearmAdListener in
        // onPostExecute.
        sidearmAdManager = new SidearmAdManager(adPlaceholder, sidearmAdListener);
        RequestAd(sportShortname);
	}
	
	public void RequestAd(String sportShortname) {
		sidearmAdManager.RequestAd(sportShortname);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor hands it over.
	 */
	private SidearmAdListener sidearmAdListener =  new SidearmAdListener() {
		@Override
		public void onNoAdReceived() {
			// Fall back to AdMob only when an ad unit ID is configured
			if (!activity.getString(R.string.admob_id).equals("")) {
				AdRequest adMobAdRequest = new AdRequest();
				// Requests from the emulator and from the listed test device code are served AdMob
				// test ads.
				adMobAdRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adMobAdRequest.addTestDevice(JOEFS_HTC_HERO);
				adMobAdView.setEnabled(true);
				adMobAdView.loadAd(adMobAdRequest);
			}
		}
		
		@Override
		public void onAdReceived() {
			adMobAdView.setEnabled(false);
		}
	};
	
	/**
	 * Every callback is empty, so AdMob outcomes are not reported anywhere.
	 */
	private AdListener adMobListener = new AdListener() {
		@Override public void onDismissScreen(Ad ad) {}

		@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}

		@Override public void onLeaveApplication(Ad ad) {}

		@Override public void onPresentScreen(Ad ad) {}

		@Override public void onReceiveAd(Ad ad) {}
	};
}
