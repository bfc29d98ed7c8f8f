package com.solronex.android.mojo.view;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.view.news.NewsView;

/**
 * Tab container whose tabs each host a full activity.
 */
public class NavigatorView extends TabActivity {
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.navigator_view);
		
		Resources res = getResources(); // Resource object to get Drawables
	    TabHost tabHost = getTabHost();  // The activity TabHost
	    TabSpec spec;  // Reusable TabSpec for each tab
	    Intent intent;  // Reusable Intent for each tab
	    
	    intent = new Intent().setClass(this, HomeView.class);
	    // Both tabs use the stock star drawable as their icon. The tags "home" and "news" identify
	    // the tabs.
	    spec = tabHost.newTabSpec("home").setIndicator("Home", res.getDrawable(android.R.drawable.btn_star)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Do the same for the other tabs	    
	    intent = new Intent().setClass(this, NewsView.class);
	    spec = tabHost.newTabSpec("news").setIndicator("News", res.getDrawable(android.R.drawable.btn_star)).setContent(intent);
	    tabHost.addTab(spec);
	    
	    // Opens on the first tab added, Home.
	    tabHost.setCurrentTab(0);
	}
	
}
