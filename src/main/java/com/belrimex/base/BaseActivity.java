/*
 * Base activity that the app's screens extend. On creation it registers itself with the
 * application object and registers two broadcast receivers: one that subclasses supply through
 * mListenerID, and one that passes push-message broadcasts to the overridable onJpushReceive hook.
 * Pause and resume are forwarded to the JPush SDK. On destroy it dismisses the loading dialog and
 * unregisters both receivers. The title-bar helpers look up their views by id, so they only work
 * after a layout containing those ids has been set. The dialogs are created on first request and
 * then reused.
 */
package com.belrimex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrimex.application.BaseApplication;
import com.belrimex.ddstechnician.R;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.LoadingDialog;
import com.belrimex.ui.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	protected BAlertDialog bAlertDialog;
	protected LoadingDialog lDialog;
	protected BroadcastReceiver mListenerID;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ProgressDialog pdialog;

	protected LinearLayout titlebar;
	protected RoundImageView titlebar_left;
	protected TextView titlebar_name;
	protected Button titlebar_back;
	protected Button titlebar_right;

	/**
	 * Shared by setBack() so that the back button closes this activity.
	 */
	protected OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Registered in onCreate for the push-message action; each broadcast it receives is handed to
	 * onJpushReceive, which does nothing unless a subclass overrides it.
	 */
	private BroadcastReceiver mJPushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onJpushReceive(context, intent);
		}
	};
	/**
	 * Looks the view up on every call and makes it visible, so it may be called again to change
	 * the title.
	 */
	protected void setName(String name) {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText(name);
		titlebar_name.setVisibility(View.VISIBLE);
	}

	protected void setBack() {
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		titlebar_back.setOnClickListener(backClickListener);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Done before the receivers are registered, so the application object knows of this
		// activity even if registration fails.
		BaseApplication.getInstance().addActivity(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.broadcast_action));
		// Subclasses must assign mListenerID before calling super.onCreate, or no receiver of
		// theirs is registered for broadcast_action.
		registerReceiver(mListenerID, filter);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(getString(R.string.broadcast_action_jpushmsg));
		// The default category is added to match broadcasts that carry it as well as those with
		// the action alone.
		filter1.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(mJPushReceiver, filter1);
	}

	@Override
	public void onSaveInstanceState(Bundle outStat) {
		super.onSaveInstanceState(outStat);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Any exception here, such as unregistering a receiver that was never registered, is
		// swallowed so that super.onDestroy still runs.
		try {
			// If no dialog was shown yet, this creates one just to dismiss it.
			getlDialog().dismiss();
			if (mListenerID != null) {
				unregisterReceiver(mListenerID);
			}
			if(mJPushReceiver != null){
				unregisterReceiver(mJPushReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public LoadingDialog getlDialog() {
		if (lDialog == null) {
			lDialog = new LoadingDialog(this);
		}
		return lDialog;
	}

	/**
	 * 设置返回事件
	 * @param listener
	 */
	protected void setBack(android.view.View.OnClickListener listener) {
		// The view is cast to TextView, which also accepts the Button declared in the field. A
		// null listener falls back to closing the activity.
		TextView back = (TextView) findViewById(R.id.titlebar_back);
		back.setVisibility(View.VISIBLE);
		if (listener != null) {
			back.setOnClickListener(listener);
		} else
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	/**
	 * 设置title右边的按钮
	 * @param listener
	 */
	protected void setRight(android.view.View.OnClickListener listener) {

		// As with setBack, a null listener makes the right button close the activity.
		TextView back = (TextView) findViewById(R.id.titlebar_right);
		back.setVisibility(View.VISIBLE);
		if (listener != null) {
			back.setOnClickListener(listener);
		} else
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	/**
	 * The context is used only on the first call. Later calls return the cached dialog whatever
	 * context they pass.
	 */
	public BAlertDialog getBAlertDialog(Context context) {
		if (bAlertDialog == null) {
			bAlertDialog = new BAlertDialog(context);
		}
		return bAlertDialog;
	}

	public void setBAlertDialog(BAlertDialog bAlertDialog) {
		this.bAlertDialog = bAlertDialog;
	}
	protected void onJpushReceive(Context context, Intent intent){}

}
