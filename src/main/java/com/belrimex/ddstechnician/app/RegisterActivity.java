/*
 * Runs the registration screen, which collects a phone number, an SMS code, a password entered
 * twice and a shop invite code. Tapping the code button checks the phone number, starts a
 * 60-second countdown on the button and requests a code in the background. An empty or non-"200"
 * reply stops the countdown and restores the button. Tapping next validates every field locally,
 * sends them with the password MD5-hashed to a check endpoint, and on success passes the same
 * values plus the returned CheckRegisterInfo to CompleteInfoActivity. The countdown ticks on a
 * Timer thread, and only the main-thread handler changes the button.
 */
package com.belrimex.ddstechnician.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.CheckRegisterInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity
{
	EditText et_register_phone;
	EditText et_register_inputyzm;
	EditText et_register_inputpassword;
	EditText et_register_confirmpassword;
	EditText et_register_shopsinvitecode;
	Button btn_register_getyzm;
	Button btn_register_next;
	
	/**
	 * The trimmed input is stored here when a button is clicked. The background tasks read these
	 * fields, so they must be assigned before execute() is called.
	 */
	String phone = "";
	String phoneCode = "";
	String password = "";
	String passwordconfirm = "";
	String YZM = "";
	String shopsinvitecode = "";
	
	CheckRegisterInfo checkRegisterInfo;
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * Holds the seconds left in the countdown. startCount sets it on the main thread, and the
	 * timer thread decrements it.
	 */
	private int count;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		// msg.what carries the seconds remaining. A positive value shows "N 秒". Zero restores the
		// idle label, the normal background and clickability, which lets a new request happen.
		public void handleMessage(Message msg)
		{
			if (msg.what>0) {
				btn_register_getyzm.setText(msg.what+" 秒");
			}else {
				btn_register_getyzm.setText("获取验证码");
				btn_register_getyzm.setBackgroundResource(R.drawable.grxx_yqmbg);
				btn_register_getyzm.setClickable(true);
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("注册");
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_inputyzm = (EditText) findViewById(R.id.et_register_inputyzm);
		et_register_inputpassword = (EditText) findViewById(R.id.et_register_inputpassword);
		et_register_confirmpassword = (EditText) findViewById(R.id.et_register_confirmpassword);
		et_register_shopsinvitecode = (EditText) findViewById(R.id.et_register_shopsinvitecode);
		
		btn_register_getyzm = (Button) findViewById(R.id.btn_register_getyzm);
		btn_register_next = (Button) findViewById(R.id.btn_register_next);
	}
	
	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
		btn_register_getyzm.setOnClickListener(onClickListener);
		btn_register_next.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View item) {
			switch (item.getId()) {
			case R.id.btn_register_getyzm:
				// The button text doubles as state: only the idle label starts a request, so taps
				// during the countdown do nothing.
				if (btn_register_getyzm.getText().toString().equals("获取验证码")) {
					GoToGetYzm();
				}
				break;
			case R.id.btn_register_next:
				GoToNextSubmit();
				break;
			default:
				break;
			}
		}
	};
	
	private void GoToGetYzm() {
		phone = et_register_phone.getText().toString().trim();
		if (phone.equals("")) {
			CustomToast.show(this, "请输入手机号码");
		}else {
			boolean flag = CommonUtils.checkPhoneNo(phone);
			if (flag==false) {
				CustomToast.show(this, "请输入正确的手机号码");
			}else
			{
				// The countdown starts before the request so the button locks at once. If the
				// request fails, onPostExecute undoes this through cancelTimer.
				startCount();
				btn_register_getyzm.setBackgroundResource(R.drawable.button_gray);
				btn_register_getyzm.setClickable(false);
				new GetyzmTask().execute();
			}
		}
	}
	
	class GetyzmTask extends AsyncTask<Void, Void, DataResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(RegisterActivity.this);
			pdialog.setMessage(getString(R.string.fasong_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		};

		@Override
		protected DataResult doInBackground(Void... params) {
			Type classtype = new TypeToken<DataResult>(){}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			DataResult result = NetUtils.getData(ApiConfig.Name.GetCode, classtype, map, true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result==null) {
				CustomToast.show("无数据!");
				cancelTimer();
			}else
			{
				// The status is compared as the string "200". Any other status shows the server
				// message and stops the countdown so the user can retry straight away.
				if (result.getStatus().equals("200")) {
					CustomToast.show(RegisterActivity.this, result.getMessage());
				}else
				{
					CustomToast.show(RegisterActivity.this, result.getMessage());
					cancelTimer();
				}
			}
		}
	}
	
	/**
	 * The first run is immediate and the period is 1000 ms, so the handler receives 60, 59, … 0,
	 * which is 61 messages over about 60 s. After sending 0, count becomes -1, and the next tick
	 * cancels the timer.
	 */
	public void startCount() {
		this.count = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (count < 0) {   //读秒结束时，停止计时
					timer.cancel();
				}else {
					// The value is handed to the handler instead of setting the text here, because
					// this runs on the timer thread and views may only be changed on the main
					// thread.
					Message message = new Message();
					message.what = count;
					handler.sendMessage(message);
					count--;
				}
			}
		};
		timer.schedule(timerTask, 0l, 1000);
	}
	
	/**
	 * This expects startCount to have created timer already, which GoToGetYzm guarantees before
	 * any request. It restores the same idle label that onClick checks, so a new code can be
	 * requested.
	 */
	private void cancelTimer()
	{
		timer.cancel();
		btn_register_getyzm.setText("获取验证码");
		btn_register_getyzm.setBackgroundResource(R.drawable.grxx_yqmbg);
		btn_register_getyzm.setClickable(true);
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure with a toast: phone empty,
	 * phone format, code, password empty, password length, confirmation empty, confirmation
	 * length, mismatch, and then the invite code. The request is sent only if all of them pass.
	 */
	private void GoToNextSubmit() {
		phone = et_register_phone.getText().toString().trim();
		phoneCode = et_register_inputyzm.getText().toString().trim();
		password = et_register_inputpassword.getText().toString().trim();
		passwordconfirm = et_register_confirmpassword.getText().toString().trim();
		shopsinvitecode = et_register_shopsinvitecode.getText().toString().trim();
		
		if (phone.equals("")) {
			CustomToast.show(this, "请输入手机号码");
		}else {
			boolean flag = CommonUtils.checkPhoneNo(phone);
			if (flag==false) {
				CustomToast.show(this, "请输入正确的手机号码");
			}else
			{
				if (phoneCode.equals("")) {
					CustomToast.show(this, "请输入验证码");
				}else if (password.equals("")) {
					CustomToast.show(this, "请输入密码");
				}else if (password.length()<6||password.length()>12) {
					CustomToast.show(this, "请输入6~12位的密码");
				}else
				{
					if (passwordconfirm.equals("")) {
						CustomToast.show(this, "请确认密码");
					}else if (passwordconfirm.length()<6||passwordconfirm.length()>12) {
						CustomToast.show(this, "请输入6~12位的密码");
					}else if (!passwordconfirm.equals(password)) {
						CustomToast.show("两次密码输入不一致！");
					}else if (shopsinvitecode.equals("")) {
						CustomToast.show("请输入店铺邀请码！");
					}else
					{
						new CheckRegisterTask().execute();
					}
				}
			}
		}
	}
	
	class CheckRegisterTask extends AsyncTask<Void, Void, DataResult<CheckRegisterInfo>> 
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(RegisterActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}
		
		@Override
		protected DataResult<CheckRegisterInfo> doInBackground(Void... params) {
			Type classtype = new TypeToken<DataResult<CheckRegisterInfo>>(){}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("code", phoneCode);
			// The server receives the MD5 of the password, never the typed text. The same hash is
			// forwarded to the next screen.
			map.put("password", CommonUtils.toMD5(password));
			map.put("invite_code", shopsinvitecode);
			DataResult<CheckRegisterInfo> result = NetUtils.getData(ApiConfig.Name.CheckRegister, classtype, map, true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult<CheckRegisterInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			System.out.println(result==null);
			if (result==null) {
				CustomToast.show("无数据!");
			}else
			{
				if (result.getStatus().equals("200")) {
					checkRegisterInfo = result.getData();
					// checkRegisterInfo is put into the Intent as an extra, so its type must be
					// Serializable or Parcelable. This screen is not finished, so it stays on the
					// back stack behind CompleteInfoActivity.
					Intent intent = new Intent(RegisterActivity.this, CompleteInfoActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("code", phoneCode);
					intent.putExtra("password", CommonUtils.toMD5(password));
					intent.putExtra("invite_code", shopsinvitecode);
					intent.putExtra("checkRegisterInfo", checkRegisterInfo);
					startActivity(intent);
				}else {
					CustomToast.show(RegisterActivity.this, result.getMessage());
				}
			}
		}
	}
}
