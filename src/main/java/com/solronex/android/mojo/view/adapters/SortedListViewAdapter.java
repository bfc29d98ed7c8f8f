/*
 * Extends the list adapter by turning an already sorted list into one where a Header object comes
 * before each run of items sharing a first letter. Headers are reported as a second view type, so
 * the delegate can render them with the header layout, and they cannot be clicked.
 */
package com.solronex.android.mojo.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solronex.data.SortableItem;

import java.util.ArrayList;
import java.util.List;

public class SortedListViewAdapter extends ListViewAdapter {

	public static final int DATA_OBJECT = 0;
	public static final int HEADER_OBJECT = 1;
	protected int headerLayoutResourceId;

	public SortedListViewAdapter(Context context, int layoutResourceId,
			int headerLayoutResourceId, List<? extends SortableItem> items,
			ViewDelegate viewDelegate) {
		super(context, layoutResourceId, items, viewDelegate);
		// Replaces the raw list stored by the superclass, so the count, getItem and every position
		// refer to the grouped list, headers included.
		this.items = generateGroupedItems(items);
		this.headerLayoutResourceId = headerLayoutResourceId;
	}

	/**
	 * Example: sort fields apple, Avocado, berry give Header A, apple, Avocado, Header B, berry,
	 * since letters are compared uppercased. Items with a null or empty sort field are added
	 * without a header and leave the last letter unchanged.
	 */
	private List<?> generateGroupedItems(List<? extends SortableItem> sortedItems) {
		Character lastLetter = null;
		Character currentLetter = null;
		String currentString = null;

		List<Object> result = new ArrayList<Object>();

		for (SortableItem item : sortedItems) {
			currentString = item.getSortField();
			if (currentString != null && currentString.length() > 0) {
				currentLetter = currentString.toUpperCase().charAt(0);
				if (lastLetter == null) {
					lastLetter = currentLetter;
					result.add(new Header(lastLetter));
				} else if (!currentLetter.equals(lastLetter)) {
					lastLetter = currentLetter;
					result.add(new Header(lastLetter));
				}
				result.add(item);
			} else {
				result.add(item);
			}

		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewDelegate.getView(position, convertView, parent, this);
	}

	public int getHeaderLayoutResourceId() {
		return headerLayoutResourceId;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		return item instanceof Header ? HEADER_OBJECT : DATA_OBJECT;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling header rows keeps them from being selected or clicked.
		return getItemViewType(position) != HEADER_OBJECT;
	}

	public class Header {
		public Character label;
		public Header(Character label) {
			this.label = label;
		}
	}
}
