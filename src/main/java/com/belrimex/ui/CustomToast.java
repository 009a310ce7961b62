package com.belrimex.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示, 由 BToast 显示
 */
public class CustomToast {

	/**
	 * 使用 BaseApplication, 不需要 Context
	 */
	public static void show(String text) {
		BToast.show(text);
	}

	public static void show(Context context, String text) {
		BToast.makeText(context, text, Toast.LENGTH_SHORT, false).show();
	}
}
