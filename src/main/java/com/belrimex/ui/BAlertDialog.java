/*
 * Shows a non-cancelable dialog built from a custom layout, with a title, a message, and up to two
 * buttons. The constructor shows the dialog at once, then finds the views in its window. The
 * setters return the instance so calls can be chained. Both buttons share one listener, which
 * dismisses the dialog and then runs the callback stored for the clicked button. isWarn is a
 * one-shot flag: setWarn(true) must come before setMessage for the title to turn red.
 */
package com.belrimex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.ddstechnician.R;

public class BAlertDialog {
	private AlertDialog alertDialog;
	/**
	 * text_line_v is shown only when the negative button is set, and is hidden by
	 * setPositiveButton and onlyNegativeButton.
	 */
	private TextView titleView, messageView, text_line_v;
	private Button positiveButton, negativeButton;
	private View.OnClickListener positiveClickListener;
	private View.OnClickListener negativeButtonClickListener;
	/**
	 * setWarn sets this flag, and the next setMessage reads it and then clears it.
	 */
	private boolean isWarn = false;

	/**
	 * AlertDialog
	 * 
	 * @param context
	 */
	public BAlertDialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window gets the custom layout, so a new BAlertDialog is
		// visible at once. Calling show() is needed only after dismiss().
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.balertdialog);
		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		text_line_v = (TextView) window.findViewById(R.id.text_line_v);
		positiveButton = (Button) window.findViewById(R.id.ok);
		negativeButton = (Button) window.findViewById(R.id.no);
		// Both buttons are wired from the start, so a click dismisses the dialog even when no
		// callback was set.
		positiveButton.setOnClickListener(onClickListener);
		negativeButton.setOnClickListener(onClickListener);
	}

	/**
	 * 确认提示框tital
	 * 
	 * @param resId
	 * @return
	 */
	public BAlertDialog setTitle(int resId) {
		titleView.setText(resId);
		return this;
	}

	/**
	 * 确认提示框tital
	 * 
	 * @param title
	 * @return
	 */
	public BAlertDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * 确认提示框内容
	 * 
	 * @param resId
	 * @return
	 */
	public BAlertDialog setMessage(int resId) {
		messageView.setText(resId);
		// Each setMessage resets the title to the white background, then switches it to red if a
		// warning was flagged.
		titleView.setBackgroundResource(R.drawable.dialog_top_white);
		if(isWarn){
			titleView.setBackgroundResource(R.drawable.dialog_top_red);
			// Clearing the flag sends a later setMessage on this dialog back to the white title.
			isWarn=false;
		}
		
		return this;
	}

	/**
	 * 确认提示框内容
	 * 
	 * @param message
	 * @return
	 */
	public BAlertDialog setMessage(String message) {
		messageView.setText(message);
        titleView.setBackgroundResource(R.drawable.dialog_top_white);
        if(isWarn){
        	titleView.setBackgroundResource(R.drawable.dialog_top_red);
        	isWarn=false;
        }
		return this;
	}

	/**
	 * 确定按钮
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public BAlertDialog setPositiveButton(String text,
			View.OnClickListener listener) {
		// This hides the negative button and separator, so to show both buttons call
		// setNegativeButton after setPositiveButton.
		text_line_v.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		positiveButton.setText(text);
		positiveClickListener = listener;
		positiveButton.setOnClickListener(onClickListener);
		positiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 确定按钮
	 * 
	 * @param resId
	 * @param listener
	 * @return
	 */
	public BAlertDialog setPositiveButton(int resId,
			View.OnClickListener listener) {
		text_line_v.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		positiveButton.setText(resId);
		positiveClickListener = listener;
		positiveButton.setOnClickListener(onClickListener);
		positiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 取消按钮
	 * 
	 * @param text
	 * @param listener
	 * @return
	 */
	public BAlertDialog setNegativeButton(String text,
			View.OnClickListener listener) {
		// This shows the separator and negative button, and leaves the positive button as it is.
		text_line_v.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		negativeButtonClickListener = listener;
		negativeButton.setOnClickListener(onClickListener);
		negativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 取消按钮
	 * 
	 * @param resId
	 * @param listener
	 * @return
	 */
	public BAlertDialog setNegativeButton(int resId,
			View.OnClickListener listener) {
		text_line_v.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButtonClickListener = listener;
		negativeButton.setOnClickListener(onClickListener);
		negativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 只显示取消按钮
	 * 
	 * @return
	 */
	public BAlertDialog onlyNegativeButton() {//居中显示
		// The negative button is stretched across the row by replacing its layout params. The
		// positive button is left as it is.
		text_line_v.setVisibility(View.GONE);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		negativeButton.setLayoutParams(params);
		return this;
	}

	/**
	 * 是否是警告信息
	 * 
	 * @param isWarn
	 */
	public void setWarn(boolean isWarn) {
		this.isWarn = isWarn;
	}

	public void show() {
		alertDialog.show();
	}
	public void dismiss() {
		alertDialog.dismiss();
	}

	public boolean isShowing() {
		return alertDialog.isShowing();
	}

	/**
	 * Dismisses first, then runs the callback whose button id matches the clicked view. A null
	 * callback only dismisses.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			if (positiveClickListener != null && v.getId() == R.id.ok) {
				positiveClickListener.onClick(v);
			}

			if (negativeButtonClickListener != null && v.getId() == R.id.no) {
				negativeButtonClickListener.onClick(v);
			}
		}
	};
}
