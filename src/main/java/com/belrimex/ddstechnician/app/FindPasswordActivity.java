/*
 * Runs the forgot-password flow: request an SMS code, then set a new password. A get-code click
 * validates the phone, starts a 60-second countdown and fires GetyzmTask. The countdown runs on a
 * Timer thread and passes each tick through handler, so the button label changes on the UI thread.
 * A confirm click re-reads all fields and requires the phone to match the one used for the code.
 * It also requires two matching 6–12 character passwords, then runs PasswordResetTask. Failed
 * replies call cancelTimer to stop the countdown and re-enable the button, and onDestroy cancels
 * any running timer.
 */
package com.belrimex.ddstechnician.app;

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
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {

	// 控件部分
	EditText et_findpwd_phone, et_findpwd_inputyzm, et_findpwd_inputpassword,
			et_findpwd_confirmpassword;
	Button btn_findpwd_getyzm, btn_findpwd_confirm;
	// 变量部分
	private String phone = "";
	private String phoneCode = "";
	private String newPassword = "";
	private String confirmpassword = "";
	/**
	 * Decremented by the timer thread; the UI reads only the copy carried in each message's what
	 * field.
	 */
	int count; // 重发验证码的倒计时秒数
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Created without a Looper argument while the activity is built, so handleMessage runs on the
	 * main thread and may change the button while the Timer ticks on its own thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int count = msg.what;
			// startCount sends 60, 59, … 1, which show as a countdown label; the final 0 restores
			// the default label, background and clickability.
			if (count > 0) {
				btn_findpwd_getyzm.setText("重发(" + count + ")秒");
			} else {
				btn_findpwd_getyzm.setText("获取验证码");
				btn_findpwd_getyzm.setBackgroundResource(R.drawable.grxx_yqmbg);
				btn_findpwd_getyzm.setClickable(true);
			}
			super.handleMessage(msg);
		}
	};

	// 点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_findpwd_getyzm:
				// The button text acts as state: during a countdown it reads "重发(n)秒", so clicks
				// are ignored until the text returns to "获取验证码".
				if (btn_findpwd_getyzm.getText().toString().equals("获取验证码")) {
					GoToGetYzm();	//获取验证码
				}
				break;
			case R.id.btn_findpwd_confirm:
				GoToConfirm(); // 提交
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// timer stays null if no code was ever requested; cancelling stops ticks from posting to
		// the handler after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("找回密码");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		et_findpwd_phone = (EditText) findViewById(R.id.et_findpwd_phone);
		et_findpwd_inputyzm = (EditText) findViewById(R.id.et_findpwd_inputyzm);
		et_findpwd_inputpassword = (EditText) findViewById(R.id.et_findpwd_inputpassword);
		et_findpwd_confirmpassword = (EditText) findViewById(R.id.et_findpwd_confirmpassword);
		btn_findpwd_getyzm = (Button) findViewById(R.id.btn_findpwd_getyzm);
		btn_findpwd_confirm = (Button) findViewById(R.id.btn_findpwd_confirm);
	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
		btn_findpwd_getyzm.setOnClickListener(onClickListener);
		btn_findpwd_confirm.setOnClickListener(onClickListener);
	}

	// 获取验证码
	private void GoToGetYzm() {
		phone = et_findpwd_phone.getText().toString().trim();
		if (phone.equals("")) {
			CustomToast.show("请输入手机号码");
		} else {
			if (!CommonUtils.checkPhoneNo(phone)) {
				CustomToast.show("请输入正确的手机号码");
			} else {
				// The countdown starts before the request is sent, and a non-200 reply stops it
				// through cancelTimer.
				startCount();
				// The text set here is replaced by "重发(60)秒" once the first tick, posted by
				// startCount, is handled after this click returns.
				btn_findpwd_getyzm
						.setBackgroundResource(R.drawable.button_gray);
				btn_findpwd_getyzm.setText("获取验证码");
				btn_findpwd_getyzm.setClickable(false);
				new GetyzmTask().execute();
			}
		}

	}

	// 提交
	private void GoToConfirm() {
		// No code requested yet leaves lastphone as "", so any non-empty phone, such as
		// "13800000000", hits the re-request prompt below.
		String lastphone = phone;//获取验证码时的手机号
		phone = et_findpwd_phone.getText().toString().trim();
		phoneCode = et_findpwd_inputyzm.getText().toString().trim();
		newPassword = et_findpwd_inputpassword.getText().toString().trim();
		confirmpassword = et_findpwd_confirmpassword.getText().toString()
				.trim();
		if (phone.length() == 0) {
			CustomToast.show("请输入手机号码");
		} else if (lastphone != null && !lastphone.equals(phone)) {
			CustomToast.show("修改手机号码后请重新获取验证码！");
		} else if (phoneCode.equals("")) {
			CustomToast.show("请输入验证码");
		} else if (newPassword.equals("")) {
			CustomToast.show("请输入新密码");
		} else if (newPassword.length() < 6 || newPassword.length() > 12) {
			CustomToast.show("请输入6~12位密码！");
		} else if (confirmpassword.equals("")) {
			CustomToast.show("请再次输入新密码");
		} else if (confirmpassword.length() < 6 || confirmpassword.length() > 12) {
			CustomToast.show("请输入6~12位密码！");
		} else if (!newPassword.equals(confirmpassword)) {
			CustomToast.show("两次密码输入不一致");
		} else {
			new PasswordResetTask().execute();
		}
	}

	// 获取验证码异步
	class GetyzmTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(FindPasswordActivity.this);
			pdialog.setMessage(getString(R.string.fasong_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult doInBackground(Void... params) {
			// 指定要返回的数据类型
			Type classtype = new TypeToken<DataResult>() {
			}.getType();
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			// phone was set by GoToGetYzm just before this task was started.
			map.put("phone", phone);
			DataResult result = NetUtils.getData(ApiConfig.Name.GetForgetCode,
					classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// 判断soap数据是否存在异常
			CommonUtils.disposeSoapDataException(result);
			// A null reply and a non-200 status both stop the countdown; a 200 reply leaves it
			// running, so the user waits before resending.
			if (result == null) {
				CustomToast.show("无数据!");
				cancelTimer();
			} else {
				if (result.getStatus().equals("200")) {
					CustomToast.show(FindPasswordActivity.this,
							result.getMessage());
				} else {
					CustomToast.show(FindPasswordActivity.this,
							result.getMessage());
					cancelTimer();
				}
			}
		}
	}

	// 提交修改密码异步
	class PasswordResetTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(FindPasswordActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult doInBackground(Void... params) {
			// 指定要返回的数据类型
			Type classtype = new TypeToken<DataResult>() {
			}.getType();
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("code", phoneCode);
			// Only the password is hashed, with CommonUtils.toMD5; phone and code are sent as
			// typed.
			map.put("password", CommonUtils.toMD5(newPassword));
			DataResult result = NetUtils.getData(
					ApiConfig.Name.ChangePassword, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// 判断soap数据是否存在异常
			CommonUtils.disposeSoapDataException(result);
			if (result == null) {
				CustomToast.show("无数据!");
			} else {
				// After success the screen opens LogActivity and finishes, and onDestroy then
				// cancels the countdown timer.
				if (result.getStatus().equals("200")) {
					CustomToast.show("密码修改成功，请登录");
					Intent intent = new Intent(FindPasswordActivity.this,
							LogActivity.class);
					startActivity(intent);
					finish();
				} else {
					CustomToast.show(FindPasswordActivity.this,
							result.getMessage());
					// A failed reset unlocks the get-code button at once so that a new code can be
					// requested.
					cancelTimer();
				}
			}
		}
	}

	/**
	 * The first tick fires at once, then once every 1000 ms; 61 messages are sent (60 down to 0)
	 * before the run that sees -1 cancels the timer.
	 */
	public void startCount() {
		count = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// count becomes -1 only after the tick that sent 0, so this branch stops the
				// schedule one second after the reset message.
				if (count < 0) {
					timer.cancel();
				} else {
					Message message = new Message();
					message.what = count;
					handler.sendMessage(message);
					count--;
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Called from onPostExecute on the main thread; it restores the button just as the handler
	 * does on a 0 tick, without waiting for the countdown.
	 */
	private void cancelTimer() {
		// 未获取过验证码时计时器尚未创建
		if (timer != null) {
			timer.cancel();
		}
		btn_findpwd_getyzm.setText("获取验证码");
		btn_findpwd_getyzm.setBackgroundResource(R.drawable.grxx_yqmbg);
		btn_findpwd_getyzm.setClickable(true);
	}

}
