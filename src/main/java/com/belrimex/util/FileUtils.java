/*
 * File helpers for image uploads and cache cleanup. compressImg downsamples a picture and
 * re-encodes it into a new timestamped JPEG in the temporary image folder. delFile removes a file
 * or a whole directory tree.
 */
package com.belrimex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrimex.ddstechnician.bean.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 压缩时图片的最大边长(像素) */
	private static final int IMG_MAX_SIDE = 1280;

	/**
	 * 压缩上传用的图片: 采样解码, 再降低 JPEG 质量直到小于 ApiConfig.FILE_IMAGE_MAXSIZE,
	 * 存到 ApiConfig.CACHE_IMG_TEMP_PATH。
	 * @return 压缩后的文件, 图片无法解码时返回 null
	 */
	public static File compressImg(File src) throws IOException {
		String path = src.getAbsolutePath();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit within 1280 pixels. A 4000 x 3000 photo
		// needs sampleSize 4, decoding at about 1000 x 750.
		while (opts.outWidth / sampleSize > IMG_MAX_SIDE || opts.outHeight / sampleSize > IMG_MAX_SIDE) {
			sampleSize *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Each pass resets the buffer so it holds only the latest encoding. The loop stops at
		// quality 10, so the result can still exceed the size limit.
		while (out.size() > ApiConfig.FILE_IMAGE_MAXSIZE && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();

		File dir = new File(ApiConfig.CACHE_IMG_TEMP_PATH);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			out.writeTo(fos);
		} finally {
			fos.close();
		}
		return file;
	}

	/**
	 * 删除文件或目录(连同其内容), 不存在时什么也不做
	 */
	public static void delFile(File dir) {
		if (!dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because File.delete only removes an empty directory; on a
				// plain file listFiles is null and the recursion ends.
				delFile(f);
			}
		}
		dir.delete();
	}
}
