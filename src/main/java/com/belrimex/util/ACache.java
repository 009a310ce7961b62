/*
 * Reads and clears small string values kept one file per key in an "ACache" folder under the app's
 * cache directory. get builds a new instance on each call and creates no folder. getAsString reads
 * a key's whole file as UTF-8 text, and clear deletes the files in the folder.
 */
package com.belrimex.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 简单的文件缓存: 每个键一个文件, 放在应用缓存目录的 ACache 文件夹下。
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	/**
	 * 读取缓存的字符串, 没有时返回 null
	 */
	public String getAsString(String key) {
		File file = new File(cacheDir, key);
		// A missing file and a failed read both give null, so callers cannot tell the two apart.
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 清除所有缓存
	 */
	public void clear() {
		// listFiles gives null when the folder does not exist yet, so clearing before anything was
		// cached does nothing.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
