/*
 * Checks how the adapter inserts one-letter section headers between sorted items and which rows
 * are enabled.
 */
package com.solronex.android.mojo.view.adapters;

import com.solronex.android.mojo.Host;
import com.solronex.data.SortableItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SortedListViewAdapterTest {

	@Test
	public void oneLetterHeaderStartsEachRunWhateverTheCaseAndItemsWithoutASortFieldGetNone() {
		List<SortableItem> items = new ArrayList<SortableItem>();
		// The names mix case, and one is empty, which tests items that have no sort letter.
		for (final String name : new String[] { "apple", "Avocado", "", "banana" }) {
			items.add(new SortableItem() {
				public String getSortField() {
					return name;
				}
			});
		}
		SortedListViewAdapter adapter = new SortedListViewAdapter(Host.app(), 0, 0, items, null);
		// 6 rows = 4 items + headers [A] and [B]. "apple" and "Avocado" share [A] whatever their
		// case, and "" gets no header, so it stays in the A run.
		assertEquals(6, adapter.getCount());
		String rows = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			rows += (item instanceof SortedListViewAdapter.Header ? "[" + ((SortedListViewAdapter.Header) item).label + "]"
					: ((SortableItem) item).getSortField()) + ",";
		}
		assertEquals("[A],apple,Avocado,,[B],banana,", rows);
		// Header rows are not clickable; item rows are.
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(1));
		// Position 4 is the [B] header.
		assertEquals(SortedListViewAdapter.HEADER_OBJECT, adapter.getItemViewType(4));
	}
}
