/*
 * Callback that builds or recycles one row view for the adapter that calls it.
 */
package com.solronex.android.mojo.view.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface ViewDelegate {
	public View getView(int position, View convertView, ViewGroup parent,
			ListViewAdapter adapter);
}
