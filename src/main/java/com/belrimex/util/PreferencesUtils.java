/*
 * Reads and writes single values in private SharedPreferences files. The Context overloads always
 * use the file named PREFERENCE_NAME. The fileName overloads open any named file through the
 * application instance, so the same key in different files holds separate values.
 */
package com.belrimex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrimex.application.BaseApplication;

/**
 * 两组方法: (Context, key, value) 都存在同一个文件 PREFERENCE_NAME 中;
 * (fileName, key, value) 以 fileName 为文件名, 使用 BaseApplication。
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "ddstechnician";

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning, so a read right after sees the value; its
		// success flag is ignored.
		settings.edit().putBoolean(key, value).commit();
	}

	/**
	 * The application context lets these methods run without a caller's Context; fileName is a
	 * preference file name such as CommonUtils.SETTING_NAME.
	 */
	private static SharedPreferences getPreferences(String fileName) {
		return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getStringPreferences(String fileName, String key, String defaultValue) {
		return getPreferences(fileName).getString(key, defaultValue);
	}

	public static void setStringPreferences(String fileName, String key, String value) {
		getPreferences(fileName).edit().putString(key, value).commit();
	}

	public static boolean getBooleanPreferences(String fileName, String key, boolean defaultValue) {
		return getPreferences(fileName).getBoolean(key, defaultValue);
	}

	public static void setBooleanPreferences(String fileName, String key, boolean value) {
		getPreferences(fileName).edit().putBoolean(key, value).commit();
	}
}
