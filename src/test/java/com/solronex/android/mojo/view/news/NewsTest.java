/*
 * Tests the news list and a single story. The list test checks the stories, opening one by
 * position, sharing one by long click, and refreshing. The story test waits for the description,
 * then checks the title, category, picture URL and the share subject.
 */
package com.solronex.android.mojo.view.news;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.android.alasu.R;
import com.solronex.android.mojo.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsListsEveryStoryOpensAndSharesThemAndRefreshes() throws Exception {
		NewsView news = Host.start(NewsView.class);
		Host.loaded(news);
		ListView list = (ListView) news.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		String shown = Host.texts(news);
		// The timestamp after "LAST UPDATED: " changes, so only the prefix is compared; the full
		// text is the failure message.
		assertTrue(shown, shown.startsWith("Latest Headlines\nLAST UPDATED: "));
		assertTrue(shown.contains("Falcons Top Rivals 78-70\nMEN'S BASKETBALL\n"));

		ShadowActivity shadow = shadowOf(news);
		// Position 2 opens the article with articleId "id2".
		list.performItemClick(null, 2, 2);
		Intent story = shadow.getNextStartedActivity();
		assertEquals(NewsItemView.class.getName(), story.getComponent().getClassName());
		assertEquals("id2", story.getStringExtra("articleId"));

		// Long clicking starts a chooser whose EXTRA_INTENT is the share intent. Its subject is
		// the title and its text is the story URL.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Soccer Advances to Semifinal", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://localhost:8765/story/2", share.getStringExtra(Intent.EXTRA_TEXT));

		shadow.clickMenuItem(R.id.refresh);
		// Refresh shows the loading state; after the reload, the list holds the same 5 stories.
		assertTrue(Host.loading(news.getWindow().getDecorView()));
		Host.loaded(news);
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void storyShowsTitleCategoryPictureAndTextAndShares() throws Exception {
		Host.loaded(Host.start(NewsView.class));
		final NewsItemView story = Host.start(NewsItemView.class, "articleId", "id0");
		final TextView description = (TextView) story.findViewById(R.id.description);
		// The description loads after the screen starts, so the test polls until it has text;
		// trimming removes surrounding whitespace.
		Host.until(() -> description.length() > 0);
		assertEquals("The Falcons won at home on Saturday.", description.getText().toString().trim());
		assertTrue(Host.texts(story).startsWith("Falcons Top Rivals 78-70\nMEN'S BASKETBALL\n"));
		assertEquals("http://localhost:8765/images/blue.png",
				((com.github.droidfu.widgets.WebImageView) story.findViewById(R.id.thumbnail)).getImageUrl());

		// The share menu item puts the story title in the subject.
		shadowOf(story).clickMenuItem(R.id.share);
		Intent share = shadowOf(story).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Falcons Top Rivals 78-70", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
