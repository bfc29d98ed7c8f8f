/*
 * Tests the photo album, the gallery grid and the slideshow against a generated data folder. The
 * album and gallery tests page through galleries and photos with the "more" menu item. The
 * slideshow test steps past the first loaded page of photos and toggles the panes by tapping. Each
 * test loads the album before opening gallery g1.
 */
package com.solronex.android.mojo.view.gallery;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** A data folder with 12 galleries (a page is 10) and 14 photos in the first (a page is 12). */
	private static File manyPhotos() throws Exception {
		// One JSON object per line, with ids g1..g12. The date "11/1/2026" is shown as "Nov 1,
		// 2026", and the sport is shown in capitals.
		StringBuilder galleries = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			galleries.append("{\"gallery_id\":\"g" + i + "\",\"title\":\"Gallery " + i
					+ "\",\"sport\":\"Football\",\"date\":\"11/1/2026\",\"photo\":\"\"}\n");
		}
		StringBuilder photos = new StringBuilder();
		// Titles run from "Photo 1" to "Photo 14"; the slideshow caption asserts these.
		for (int i = 1; i <= 14; i++) {
			photos.append("{\"Title\":\"Photo " + i + "\",\"Summary\":\"\",\"URL\":\"\",\"Thumbnail\":{\"URL\":\"\"}}\n");
		}
		// Arguments pair file names with contents. The "gallery-g1" name holds the photos for
		// gallery g1.
		return Host.folder("gallery.jsonl", galleries.toString(), "gallery-g1.jsonl", photos.toString());
	}

	@Test
	public void albumShowsGalleriesAPageAtATimeAndOpensOne() throws Exception {
		Host.serve(manyPhotos());
		AlbumView album = Host.start(AlbumView.class);
		Host.loaded(album);
		// The first page shows 10 of the 12 galleries.
		assertTrue(Host.texts(album).startsWith("Photo Galleries\nVIEWING 10 OF 12 GALLERIES\nGallery 1\nFOOTBALL\nNov 1, 2026\n"));
		ListView list = (ListView) album.findViewById(R.id.list);
		// Position 1 is the second gallery, so galleryId is "g2".
		list.performItemClick(null, 1, 1);
		Intent gallery = shadowOf(album).getNextStartedActivity();
		assertEquals(GalleryView.class.getName(), gallery.getComponent().getClassName());
		assertEquals("g2", gallery.getStringExtra("galleryId"));

		shadowOf(album).clickMenuItem(R.id.more);
		final TextView subtitle = (TextView) album.findViewById(R.id.sub_title);
		// "More" loads the next page later, so the subtitle is polled until it reads 12 of 12.
		Host.until(() -> subtitle.getText().toString().equals("VIEWING 12 OF 12 GALLERIES"));
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void galleryShowsPhotosAPageAtATimeAndOpensTheSlideshow() throws Exception {
		Host.serve(manyPhotos());
		Host.loaded(Host.start(AlbumView.class));
		GalleryView gallery = Host.start(GalleryView.class, "galleryId", "g1");
		Host.loaded(gallery);
		// The title "Gallery 1" comes from gallery.jsonl, and the first photo page holds 12 of 14.
		assertTrue(Host.texts(gallery).startsWith("Gallery 1\nVIEWING 12 OF 14 PHOTOS\n"));
		shadowOf(gallery).clickMenuItem(R.id.more);
		final GridView grid = (GridView) gallery.findViewById(R.id.gallery);
		Host.until(() -> grid.getAdapter().getCount() == 14);
		assertTrue(Host.texts(gallery).startsWith("Gallery 1\nVIEWING 14 OF 14 PHOTOS\n"));

		// Position 13 is the 14th photo and is passed unchanged as the "position" extra.
		grid.performItemClick(null, 13, 13);
		Intent slideshow = shadowOf(gallery).getNextStartedActivity();
		assertEquals(SlideshowView.class.getName(), slideshow.getComponent().getClassName());
		assertEquals("g1", slideshow.getStringExtra("galleryId"));
		assertEquals(13, slideshow.getIntExtra("position", -1));

		GalleryView again = Host.start(GalleryView.class, "galleryId", "g1");
		// A new GalleryView for g1 shows all 14 photos at once, so loaded pages outlast the
		// activity that loaded them.
		assertEquals(14, ((GridView) again.findViewById(R.id.gallery)).getAdapter().getCount());
	}

	@Test
	public void slideshowStepsThroughPhotosLoadsTheNextPageAndTogglesPanesOnTap() throws Exception {
		Host.serve(manyPhotos());
		Host.loaded(Host.start(AlbumView.class));
		Host.loaded(Host.start(GalleryView.class, "galleryId", "g1"));
		// Position 10 is zero-based, so it is shown as "11 of 14". Only the first 12 photos are
		// loaded at this point.
		Intent intent = new Intent(Host.app(), SlideshowView.class).putExtra("galleryId", "g1").putExtra("position", 10);
		SlideshowView slideshow = org.robolectric.Robolectric.buildActivity(SlideshowView.class, intent).setup().get();
		final TextView navigation = (TextView) slideshow.findViewById(R.id.navigationText);
		assertEquals("11 of 14", navigation.getText());
		assertEquals("Photo 11", ((TextView) slideshow.findViewById(R.id.caption)).getText());

		slideshow.findViewById(R.id.nextButton).performClick();
		assertEquals("12 of 14", navigation.getText());
		// Going from 12 to 13 needs the next page, so this step is polled; the next step to 14 is
		// immediate.
		slideshow.findViewById(R.id.nextButton).performClick();
		Host.until(() -> navigation.getText().toString().equals("13 of 14"));
		slideshow.findViewById(R.id.nextButton).performClick();
		assertEquals("14 of 14", navigation.getText());
		// At the last photo, the next button is disabled.
		assertFalse(slideshow.findViewById(R.id.nextButton).isEnabled());
		slideshow.findViewById(R.id.prevButton).performClick();
		assertEquals("13 of 14", navigation.getText());

		View touchArea = slideshow.findViewById(R.id.touch_area);
		// A down and up at the same point count as a tap; after one second of looper time, both
		// panes are hidden.
		touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, slideshow.findViewById(R.id.navigationPane).getVisibility());
		assertEquals(View.INVISIBLE, slideshow.findViewById(R.id.captionPane).getVisibility());

		// Going down at x=250 and up at x=100 is a 150 px leftward swipe, which advances from 13
		// to 14.
		touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 100, 0));
		touchArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals("14 of 14", navigation.getText());
	}
}
