/*
 * Shared base for the app's fragments. It holds the title-bar view fields that subclasses look up
 * and fill in, lazily builds the loading and alert dialogs, and checks the login state held in
 * LocalData. It also builds a "last updated" label from the current time. checkLogin both returns
 * the login state and, when the user is logged out, shows a prompt to log in, so callers only need
 * to act on a true result. The lifecycle overrides only call super.
 */
package com.belrimex.ddstechnician.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.LoadingDialog;
import com.belrimex.ui.RoundImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment {
	private SlidingActivityHelper mHelper;
	/**
	 * The pattern gives minute precision on a 24-hour clock. It is used only by formatDateTime.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected SlidingMenu mSlidingMenu;
	/** 标题栏 */
	protected LinearLayout titlebar;
	/** 返回画面的按钮 */
	protected Button titlebar_back;
	/** 显示名称 */
	protected TextView titlebar_name;
	/** 标题栏 按钮 */
	protected Button titlebar_right;
	
	/** 标题栏 头像 按钮 */
	protected RoundImageView titlebar_left;
	protected LoadingDialog lDialog;
	protected BAlertDialog bAlertDialog;

	public ProgressDialog pdialog;
	
	protected boolean isinit =false;
	
	private boolean instanceStateSaved;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	
	}
	@Override
	public void onResume() {
		super.onResume();

		
	}
	@Override
	public void onPause() {

		super.onPause();

	}

	/**
	 * The dialog is created on the first call with the current activity and reused on later calls,
	 * so the first call must happen while the fragment is attached.
	 */
	public LoadingDialog getlDialog() {
		if (lDialog == null) {
			lDialog = new LoadingDialog(getActivity());					
		}
		return lDialog;
	}
	/**
	 * A user counts as logged in only when the stored token is non-null and the isLogin flag is
	 * set. If either check fails, the result is false.
	 */
	protected boolean checkLogin(){
		boolean isLogin=false;
		
		if(LocalData.getInstance().getUserInfo().getToken()!=null
				&&LocalData.getInstance().getUserInfo().isLogin()){
			isLogin=true;
		}
		if(!isLogin){
			// Each failed check builds a new dialog rather than reusing the bAlertDialog field.
			// Confirm opens LogActivity and cancel dismisses the dialog.
			final BAlertDialog bAlertDialog=new BAlertDialog(getActivity());
			bAlertDialog.setTitle("提示").setMessage("您还未登录,请先登录！").setPositiveButton("确认",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				Intent intent=new Intent(getActivity(),LogActivity.class);
				startActivity(intent);
				}}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bAlertDialog.dismiss();
					}
				}).show();
		}
		
		return isLogin;
	}
	/**
	 * The context passed on the first call is the one the cached dialog keeps. Later calls ignore
	 * their argument until setBAlertDialog replaces the instance.
	 */
	public BAlertDialog getBAlertDialog(Context context) {
		if(bAlertDialog==null){
			bAlertDialog=new BAlertDialog(context);
		}
		return bAlertDialog;
	}
	public void setBAlertDialog(BAlertDialog bAlertDialog) {
		this.bAlertDialog = bAlertDialog;
	}
	/**
	 * An empty hook; subclasses can override it to handle a push intent.
	 */
	public void onJPushReceive(Context ctx, Intent intent) {
		
	}
	
	/**
	 * 设置最后更新时间
	 */
	public String setLastUpdateTime() {
		// The label is built from the moment of the call, not from any stored refresh time.
		String text = formatDateTime(System.currentTimeMillis());
		return "最后更新时间 :"+text; 
	}
	private String formatDateTime(long time) {
        // A zero timestamp yields an empty string, so the label would be only the prefix.
        // currentTimeMillis never gives zero here.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

}
