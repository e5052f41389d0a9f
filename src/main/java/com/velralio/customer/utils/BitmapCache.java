/*
 * Loads the small pictures of the album grid off the main thread and keeps them in memory. The
 * caller tags each ImageView with the picture's path before asking; a loaded bitmap is only set
 * if the view still carries that tag, so a recycled grid cell never shows an older picture.
 */
package com.velralio.customer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

public class BitmapCache {

	/**
	 * Pictures are decoded down to about this many pixels on their shorter side.
	 */
	private static final int TARGET_SIZE = 200;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Sized in kilobytes: an eighth of the memory the app may use.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};

	/**
	 * Shows the thumbnail file if there is one, else a scaled-down copy of the picture itself.
	 * Cached by imagePath, which is also the tag the ImageView must carry.
	 */
	public void displayBmp(final ImageView iv, final String thumbnailPath, final String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			iv.setImageBitmap(null);
			return;
		}
		Bitmap cached = cache.get(imagePath);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageBitmap(null);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!StringUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists()) {
					bitmap = decode(thumbnailPath);
				}
				if (bitmap == null) {
					bitmap = decode(imagePath);
				}
				if (bitmap == null) {
					return;
				}
				cache.put(imagePath, bitmap);
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (imagePath.equals(iv.getTag())) {
							iv.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	// Decodes with the largest power-of-two sample size that keeps the shorter side at least
	// TARGET_SIZE; null when the file is missing or not a picture.
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int shorter = Math.min(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (shorter / (sampleSize * 2) >= TARGET_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
