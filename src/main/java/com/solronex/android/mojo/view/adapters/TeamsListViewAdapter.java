/*
 * Extends SimpleExpandableListAdapter so each group row and child row shows the text of one map
 * entry. The base adapter inflates and binds the row first, and each override then replaces that
 * row's text with the value under the first group or child key. Every row layout must therefore
 * inflate to a TextView.
 */
package com.solronex.android.mojo.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Expandable list of sports and their options. Each row layout is a single TextView, which gets
 * the value under the row's first "from" key.
 */
public class TeamsListViewAdapter extends SimpleExpandableListAdapter {

	/**
	 * Kept here because only the first key of each array is read when rows are built, so each
	 * array needs at least one entry.
	 */
	private String[] groupFrom;
	private String[] childFrom;

	public TeamsListViewAdapter(Context context, List<? extends Map<String, ?>> groupData,
			int groupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
			String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout,
				childFrom, childTo);
		this.groupFrom = groupFrom;
		this.childFrom = childFrom;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The cast throws ClassCastException unless the group layout's root view is a TextView.
		TextView view = (TextView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// A key that is missing from the group map, or maps to null, shows as the text "null",
		// because String.valueOf prints a null reference that way.
		view.setText(String.valueOf(((Map<?, ?>) getGroup(groupPosition)).get(groupFrom[0])));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
		// The child row follows the same rule as the group row, reading only childFrom[0], so a
		// missing child value also shows as "null".
		view.setText(String.valueOf(((Map<?, ?>) getChild(groupPosition, childPosition)).get(childFrom[0])));
		return view;
	}
}
