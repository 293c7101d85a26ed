package com.garlelio.sdk.util.image;

import android.content.Context;

import java.io.File;

/**
 * The memory cache and the file cache dir of the downloaded images.
 */
public class ImageCacheManager {

	private MemoryCacheStatic memoryCache = new MemoryCacheStatic();
	private File placardFileCache;

	public ImageCacheManager(Context context) {
		placardFileCache = new File(context.getCacheDir(), "torveria_images");
		placardFileCache.mkdirs();
	}

	public MemoryCacheStatic getMemoryCache() {
		return memoryCache;
	}

	public File getPlacardFileCache() {
		return placardFileCache;
	}
}
