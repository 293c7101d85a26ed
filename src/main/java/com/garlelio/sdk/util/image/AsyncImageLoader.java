package com.garlelio.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a bitmap off the main thread into an ImageView: a local file path is decoded; an http
 * URL is read from the file cache or fetched and saved there.
 */
public class AsyncImageLoader {
	public static final String TAG = "AsyncImageLoader";
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MemoryCacheStatic memoryCache;
	private File fileCacheDir;

	public AsyncImageLoader(Context context, MemoryCacheStatic memoryCache, File fileCacheDir) {
		this.memoryCache = memoryCache;
		this.fileCacheDir = fileCacheDir;
	}

	/**
	 * Returns the bitmap if it is in memory; else null, and the view gets it when it is loaded
	 * (unless the view was bound to another path meanwhile). cache keeps a fetched image in the
	 * file cache.
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String path, final boolean cache) {
		Bitmap bitmap = memoryCache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		imageView.setTag(path);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(path, cache);
				if (loaded == null) {
					return;
				}
				memoryCache.put(path, loaded);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(String path, boolean cache) {
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			return BitmapFactory.decodeFile(path);
		}
		File file = new File(fileCacheDir, CryptogramUtil.encryptMD5(path));
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			byte[] data = HttpConnectionUtil.readAll(conn.getInputStream());
			if (cache) {
				fileCacheDir.mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			LogUtil.e(TAG, "load " + path + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
