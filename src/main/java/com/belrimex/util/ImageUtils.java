/*
 * Image helpers for the camera, the gallery and the network. They resolve a picked image's URI to
 * a file path, name a new camera file, and download a bitmap.
 */
package com.belrimex.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrimex.ddstechnician.bean.ApiConfig;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

	/**
	 * 相册图片的文件路径(file: 直接取路径); 查不到时返回 uri.toString()
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// For content URIs the path comes from the MediaStore DATA column of the first row. A null
		// or empty cursor leaves path null, and the URI string is returned instead.
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path != null ? path : uri.toString();
	}

	/**
	 * 拍照保存用的新文件路径(.jpg), 目录不存在时创建
	 */
	public static String getCameraFileName() {
		File dir = new File(ApiConfig.CACHE_SAVE_IMG_PATH);
		dir.mkdirs();
		String name = "IMG_" + System.currentTimeMillis() + ".jpg";
		// Only the directory is created here; the returned path names a file that does not exist
		// yet.
		return new File(dir, name).getAbsolutePath();
	}

	/**
	 * 下载网络图片, 失败时返回 null
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			// Runs the request on the calling thread. Any exception, from a bad URL to a timeout,
			// is printed and gives null; a body that does not decode also ends as null.
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			connection.setConnectTimeout(ApiConfig.TimeoutConnection);
			connection.setReadTimeout(ApiConfig.TimeoutSocket);
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
