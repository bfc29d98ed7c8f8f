/*
 * Shows one news article whose id arrives as the "articleId" intent extra, which the headline list
 * sends. onCreate binds the layout's views and starts ShowArticleTask. The task fetches the
 * article and parses its HTML description off the UI thread, then fills the thumbnail, action bar
 * and description on the UI thread. The loaded article is then kept on the activity for the share
 * menu item, which does nothing until that happens.
 */
package com.solronex.android.mojo.view.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.solronex.android.alasu.R;
import com.solronex.android.mojo.ads.AdManager;
import com.solronex.android.mojo.view.MojoActivity;
import com.solronex.android.mojo.view.widgets.ActionBar;
import com.solronex.frameworks.mvclite.Notification;
import com.solronex.media.Article;

public class NewsItemView extends MojoActivity {
    private WebImageView thumbnailView;
    private TextView titleText;
    private TextView categoryText;
    private TextView descriptionText;
    /**
     * Null until ShowArticleTask finishes with a loaded article; onOptionsItemSelected checks it
     * before sharing.
     */
    private Article article;
    private ActionBar actionBar;
    private TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_item_view);

        thumbnailView = (WebImageView) findViewById(R.id.thumbnail);
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        actionBar = (ActionBar) findViewById(R.id.action_bar);
        descriptionText = (TextView) findViewById(R.id.description);
        // LinkMovementMethod makes links inside the HTML description tappable once the spanned
        // text is set.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        /* ADS INSTANTIATION */
        AdManager.InitializeAdInView(this);
        
        // The intent is handed to the task, so the article lookup runs in doInBackground rather
        // than blocking onCreate.
        new ShowArticleTask().execute(getIntent());
    }
    
    private class ShowArticleTask extends AsyncTask<Intent, Void, Void> {
        /**
         * Task-local result, written on the background thread and read in onPostExecute; it stays
         * null when the intent has no article id.
         */
        Article article = null;
        Spanned description;

        @Override
        protected Void doInBackground(Intent... params) {
            Intent intent = params[0];
            if (intent.hasExtra("articleId")) {
                String articleId = intent.getExtras().getString("articleId");
                article = application().applicationProxy().getArticle(articleId);
                
                // Parsing the HTML here keeps that work off the UI thread; the resulting Spanned
                // is only applied to the view in onPostExecute.
                description = Html.fromHtml(article.getDescription(), null, null);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (article != null) {
                // Make the loaded article available to the share menu item
                NewsItemView.this.article = article;

                thumbnailView.setImageUrl(article.getThumbnail().getThumbnail());
                thumbnailView.loadImage();

                // The category is upper-cased for the subtitle, so "sports" shows as "SPORTS".
                actionBar.setValues(article.getTitle(), article.getCategory().toUpperCase());
                descriptionText.setText(description, TextView.BufferType.SPANNABLE);
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.news_item_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.share:
            if (article != null) {
                share("Share article", article.getTitle(), article.getLink());
            }
            break;
        default:
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including ones passed on to the superclass.
        return true;
    }
    
    @Override
    public String[] listNotifications() {
        return null;
    }

    @Override
    public void handleNotification(Notification note) {

    }
}
