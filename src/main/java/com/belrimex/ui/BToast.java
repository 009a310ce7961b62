/*
 * Builds toasts from a custom layout that holds a message under a title bar, which turns red for
 * warnings. The toast is centered vertically. The shorter overloads use the application context
 * and LENGTH_SHORT.
 */
package com.belrimex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.application.BaseApplication;
import com.belrimex.ddstechnician.R;

public class BToast extends Toast {

	public BToast(Context context) {
		super(context);
	}

	/**
	 * BToast
	 * 
	 * @param context
	 * @param text
	 * @param duration
	 * @param isWarn
	 * @return
	 */
	public static Toast makeText(Context context, CharSequence text,
			int duration,boolean isWarn) {
		// A plain Toast is built, not a BToast, so the custom view is the only difference.
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, because setView attaches it.
		View v = inflate.inflate(R.layout.btoast, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView message = (TextView) v.findViewById(R.id.message);
		message.setText(text);
		if(isWarn){
			title.setBackgroundResource(R.drawable.dialog_top_red);
		}
		result.setView(v);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		return result;
	}

	
	/**
	 * BToast
	 * 
	 * @param text
	 * @param isWarn
	 * @return
	 */
	public static Toast makeText(CharSequence text,boolean isWarn){
		// The application context lets callers show a toast without holding an Activity.
		return makeText(BaseApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT,isWarn);
	}
	
	/**
	 * BToast
	 * 
	 * @param text
	 * @param isWarn
	 */
	public static void show(CharSequence text,boolean isWarn){
		makeText(text,isWarn).show();
	}

	public static void show(CharSequence text) {
		makeText(text,false).show();
	}
}
