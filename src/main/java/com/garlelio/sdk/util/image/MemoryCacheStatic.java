package com.garlelio.sdk.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps in memory by path or URL. The cache is static, so every instance (the SDK's and the
 * image loaders') sees the same bitmaps.
 */
public class MemoryCacheStatic {

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public Bitmap get(String path) {
		return CACHE.get(path);
	}

	public void put(String path, Bitmap bitmap) {
		CACHE.put(path, bitmap);
	}
}
