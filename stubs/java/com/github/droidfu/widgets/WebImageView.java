/*
 * Stand-in for droid-fu's WebImageView, which no registry serves: an ImageView that fetches its
 * image URL off the main thread and shows the bitmap. Only the members the app calls are here.
 */
package com.github.droidfu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Extends ImageView and shows nothing while loading, unlike droid-fu's WebImageView, a
 * ViewSwitcher that shows a progress spinner until the image arrives.
 */
public class WebImageView extends ImageView {

	private String imageUrl;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, String imageUrl, boolean autoLoad) {
		super(context);
		this.imageUrl = imageUrl;
		if (autoLoad) {
			loadImage();
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Clears the view, then shows the image once it has arrived, unless the URL changed meanwhile.
	 * A URL that fails leaves the view empty.
	 */
	public void loadImage() {
		final String url = imageUrl;
		setImageDrawable(null);
		if (url == null) {
			return;
		}
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainThread.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap fetch(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
