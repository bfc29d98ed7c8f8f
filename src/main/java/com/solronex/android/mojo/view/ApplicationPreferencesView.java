/*
 * Settings screen that points the PreferenceManager at the package-named SharedPreferences file,
 * which is where the service and MojoActivity read the values, then inflates the live-stats
 * preferences only when the feature flag resource is true.
 */
package com.solronex.android.mojo.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.remotemessages.C2DMReceiver;

public class ApplicationPreferencesView extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE); 
		// Must precede addPreferencesFromResource so the inflated preferences read and write this
		// file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(getPackageName());
		
		if (getResources().getBoolean(R.bool.feature_live_stats)) {	
			addPreferencesFromResource(R.xml.livestats_preferences); 
		}
		
		// Remote message settings are added only while no registration id is stored, or it is
		// empty.
		if (prefs.getString(C2DMReceiver.PREFS_KEY, "").equals("")) {
			addPreferencesFromResource(R.xml.remote_messages_preferences);
		}
	}
}
