/*
 * Login screen: checks the phone and password, sends the phone and an MD5 hash to the
 * password-login API, and on success stores the returned UserInfo in LocalData. It then uploads
 * the push registration id, saves or clears the remembered credentials according to the checkbox,
 * and opens MainActivity. If "remember" was checked at the last login, setView prefills the phone
 * and the stored hash from the LastLogin JSON. gotoLogin recognises that prefilled hash by
 * comparing it with lastpassword and sends it as is instead of hashing it again. The fields
 * username and pswmd5 are set in gotoLogin on the UI thread and read later by the background task.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.JsonMethed;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LogActivity extends BaseActivity{
	
	//布局变量
	Button btn_log;
	Button btn_log_register;
	EditText et_log_inputphone;
	EditText et_log_inputpassword;
	CheckBox cb_log_rememberpsw;
	TextView tv_forgetpassword;
	
	
	//接收的变量
	boolean isCanAutoLogin = true;
	
	
	//参数变量
	String username = "";
	String password = "";
	/**
	 * Stays "" when nothing is remembered; because empty input is rejected before any comparison,
	 * an empty lastpassword never matches.
	 */
	String lastpassword = "";//记住的密码, 只存其MD5
	String pswmd5 = "";//发送与记住的密码MD5
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initData();
		setView();
		setListener();
	}
	
	
	private void initData(){
		isCanAutoLogin = getIntent().getBooleanExtra("isCanAutoLogin", true);
	}
	
	
	private void setView(){
		titlebar_name = (TextView)findViewById(R.id.titlebar_name);
		titlebar_name.setText("登录");
		titlebar_name.setVisibility(View.VISIBLE);
		et_log_inputphone = (EditText)findViewById(R.id.et_log_inputphone);
		et_log_inputpassword = (EditText)findViewById(R.id.et_log_inputpassword);
		cb_log_rememberpsw = (CheckBox)findViewById(R.id.cb_log_rememberpsw);
		tv_forgetpassword = (TextView)findViewById(R.id.tv_forgetpassword);
		btn_log = (Button)findViewById(R.id.btn_log);
		btn_log_register = (Button)findViewById(R.id.btn_log_register);
		
		
		//判断复选框的状态是否选中状态，如果为true那么进行赋值给控件显示
		boolean rememberpsw = PreferencesUtils.getBooleanPreferences("cb_log_rememberpsw", "cb_log_rememberpsw", false);
		if (rememberpsw){
			String lastlogininfo = PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "");
			if (lastlogininfo != null && !lastlogininfo.equals("")){
				// The text is deserialized into UserInfo only when it parses to a JSON object;
				// otherwise the fields stay blank.
				JsonObject jsonObject = JsonMethed.getJsonObject(JsonMethed.getJsonElement(lastlogininfo));
				if (jsonObject != null ){
					UserInfo info = new Gson().fromJson(lastlogininfo, UserInfo.class);
					if (info.getPhone()!=null && info.getPassword()!=null){
						et_log_inputphone.setText(info.getPhone());
						lastpassword = info.getPassword();
						// The password box now holds the stored hash itself, which gotoLogin later
						// recognises by equality.
						et_log_inputpassword.setText(lastpassword);
					}
				}
			}
		}
	}
	
	private void setListener(){
		btn_log.setOnClickListener(onClickListener);
		btn_log_register.setOnClickListener(onClickListener);
		tv_forgetpassword.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.tv_forgetpassword:
				//到找回密码页面
				gotoForgetPsw();
				break;
			case R.id.btn_log:
				//登录
				gotoLogin();
				break;
			case R.id.btn_log_register:
				//到注册页面
				gotoRegister();
				break;
			}
		}
		
	};
	
	private void gotoLogin(){
		//1.判断用户名与密码框是否为空
		username = et_log_inputphone.getText().toString().trim();
		password = et_log_inputpassword.getText().toString().trim();
		
		if (username.equals("")){
			CustomToast.show(this, "请输入用户名！");
		}else if (!CommonUtils.checkPhoneNo(username)){
			CustomToast.show(this, "请输入正确的用户名！");
		}else if (password.equals("")){
			CustomToast.show(this, "请输入密码！");
		}else if (!password.equals(lastpassword) && (password.length() < 6 || password.length() > 12)){
			CustomToast.show(this, "请输入6~12位密码！");
		}else{
			//登录接口
			pswmd5 = password.equals(lastpassword) ? password : CommonUtils.toMD5(password);
			new LogByPwdUrlTsak().execute();
		}
	}
	
	private void gotoRegister(){
		Intent intent = new Intent(this,RegisterActivity.class);
		startActivity(intent);
	}
	
	private void gotoForgetPsw(){
		Intent intent = new Intent(this,FindPasswordActivity.class);
		startActivity(intent);
	}
	
	
	//密码登录接口
	class LogByPwdUrlTsak extends AsyncTask<Void, Void, DataResult<UserInfo>>{
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pdialog = new ProgressDialog(LogActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}
		
		@Override
		protected DataResult<UserInfo> doInBackground(Void... params) {
			Type classtype = new TypeToken<DataResult<UserInfo>>(){}.getType();
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("phone", username);
			map.put("password", pswmd5);
			DataResult<UserInfo> result = NetUtils.getData(ApiConfig.Name.LoginByPassword, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult<UserInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			if (result == null)
				CustomToast.show("无数据!");
			else if (!CommonUtils.disposeSoapDataException(result)){
				if (result.getStatus().equals("200")){
					CustomToast.show(LogActivity.this, result.getMessage());
					//按框选择保存用户信息
					UserInfo userInfo = result.getData();
					userInfo.setLogin(true);
					// Stored before SetPushIdTask starts, because that task reads the token back
					// from LocalData.
					LocalData.getInstance().setUserInfo(userInfo);
					new SetPushIdTask().execute();
					
					if (cb_log_rememberpsw.isChecked()){
						// This local variable shadows the username field and re-reads the phone
						// box.
						String username = et_log_inputphone.getText().toString().trim();
						userInfo.setPhone(username);
						// The hash is saved, not the typed text; on the next launch it becomes
						// lastpassword.
						userInfo.setPassword(pswmd5);
						LocalData.getInstance().setUserInfo(userInfo);
						PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", 
								new Gson().toJson(userInfo));
						PreferencesUtils.setStringPreferences("isCanAutoLogin", "isCanAutoLogin", "1");
					}else{
						PreferencesUtils.setStringPreferences("isCanAutoLogin", "isCanAutoLogin", "0");
						// Unchecking clears LastLogin, so the next setView fills in nothing.
						PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "");
					}
					
					//记录复选框的状态
					PreferencesUtils.setBooleanPreferences("cb_log_rememberpsw", "cb_log_rememberpsw", cb_log_rememberpsw.isChecked());
					//登录成功，进入到首页
					Intent intent = new Intent(LogActivity.this,MainActivity.class);
					startActivity(intent);
					// Finishing removes the login screen from the back stack once MainActivity is
					// open.
					finish();
				}else{
					CustomToast.show(LogActivity.this,result.getMessage());
				}
			}
		}

	}
	
	//上传推送唯一标识的接口
	class SetPushIdTask extends AsyncTask<Void, Void, DataResult>{

		@Override
		protected DataResult doInBackground(Void... params) {
			String token = LocalData.getInstance().getUserInfo().getToken();
			Type classtype = new TypeToken<DataResult>(){}.getType();
			// Falls back to "" when no push id has been stored, and the request is still sent.
			String registrationId = PreferencesUtils.getStringPreferences(CommonUtils.CONTACTS_NAME, "PushId", "");
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("token", token);
			map.put("registration_id", registrationId);
			DataResult result = NetUtils.getData(ApiConfig.Name.SetPushId, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			// Success stays silent; getStatus is evaluated only after disposeSoapDataException
			// returns false, and only a non-"200" status shows the message.
			if (!CommonUtils.disposeSoapDataException(result) && !result.getStatus().equals("200"))
				CustomToast.show(LogActivity.this, result.getMessage());
		}
	}
	
}
