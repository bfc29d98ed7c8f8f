/*
 * Adapts a list of items for an AdapterView but leaves every row's view to a ViewDelegate, passing
 * the adapter itself so the delegate can read the context, layout id and items.
 */
package com.solronex.android.mojo.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	protected Context context;
	protected List<?> items;
	protected int layoutResourceId;
	protected ViewDelegate viewDelegate;

	public ListViewAdapter(Context context, int layoutResourceId, List<?> items, ViewDelegate viewDelegate) {
		super();
		this.setContext(context);
		this.items = items;
		this.layoutResourceId = layoutResourceId;
		this.viewDelegate = viewDelegate;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// All view building lives in the delegate; the adapter only supplies the count, the items
		// and the ids.
		return viewDelegate.getView(position, convertView, parent, this);
	}

	public int getLayoutResourceId() {
		return layoutResourceId;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
}
