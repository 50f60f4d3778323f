/*
 * Loads images by URL into ImageViews. A hit in the shared LruCache is set at once. A miss is
 * downloaded and decoded on ThreadPool, stored in the cache, then posted to the main thread
 * through the Handler built from the context's main looper.
 */
package com.telvebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The app's own image loader: fetches on the shared ThreadPool, keeps the bitmaps in a memory
 * cache shared by all instances, and sets them on the main thread.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	/**
	 * The cap is an eighth of the heap limit in bytes, the same unit sizeOf returns: a 256 MB
	 * limit allows about 32 MB of bitmaps, with the least recently used dropped first.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/** Shows the cached bitmap at once; otherwise fetches it, unless onlyFromCache. */
	public void DisplayImage(final String url, final ImageView imageView,
			boolean onlyFromCache) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else if (!onlyFromCache) {
			ThreadPool.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream in = new URL(url).openStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						// A reply that doesn't decode as an image is dropped uncached, and the
						// view keeps what it showed.
						if (bitmap == null) {
							return;
						}
						cache.put(url, bitmap);
						// Views may only be touched on the main thread, hence the post.
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					} catch (IOException e) {
						LogUtil.e(TAG, "load failed: " + url);
					}
				}
			});
		}
	}
}
