/*
 * Runs the launch screen and decides where the app goes next. A timer fires after 100 ms. The
 * handler acts only once: it either shows a no-network dialog or starts StartRequestTask. That
 * task silently logs in again with the phone and MD5 password saved under "LastLogin", refreshing
 * LocalData and the saved record on success. It then fetches update JSON and compares its version
 * code with the installed one. A newer version shows an update dialog. Otherwise, or if the user
 * declines, goToMainActivity waits 2 s and opens the guide, MainActivity or LogActivity.
 */
package com.belrimex.ddstechnician.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.UpdateInfo;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.HttpUtils;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.JsonMethed;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.JsonUtils;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {
	ImageView item_img;//启动页的那张图
	long stime,etime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_start);
		item_img = (ImageView) findViewById(R.id.item_img);
		stime = System.currentTimeMillis();
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The timer waits 100 ms and repeats every 500 ms. Only the first tick does work, because
		// the handler clears isStart and cancels the timer.
		timer.schedule(task, 100, 500);
	}
	
	/**
	 * These ids are passed to showDialog and matched in onCreateDialog.
	 */
	private final int DIALOG_NONETWORK = 0;
	private final int DIALOG_VERSIONUPDATE = 1;
	
	/**
	 * The destination is chosen when the delayed runnable runs, 2 s later, so it sees any login
	 * state StartRequestTask wrote. The preference defaults to true, so a missing key counts as a
	 * first launch and opens the guide.
	 */
	public void goToMainActivity() {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					boolean isFirstOpenSoft = PreferencesUtils.getBoolean(StartActivity.this, "isfirstopensoft",true);
					if (isFirstOpenSoft) {
						intent = new Intent(StartActivity.this,NewGuidePageActivity.class);
					}else {
						// A non-null token, such as one set by a successful auto-login, goes to
						// MainActivity. Otherwise the user is sent to log in.
						if (LocalData.getInstance().getUserInfo().getToken()!=null) {
							intent.setClass(StartActivity.this, MainActivity.class);
						} else {
							intent.setClass(StartActivity.this, LogActivity.class);
						}
					}
					startActivity(intent);
				}
			}, 2000L);
	}

	protected void goToLogActivity() {
		Intent intent = new Intent();
		intent.setClass(StartActivity.this, LogActivity.class);
		startActivity(intent);
	}

	int ret = 1;
	float versionCode = 1;
	/**
	 * Filled on the background thread when an update is found, and read later by
	 * gotoUpdateListener.
	 */
	String apkUrl = "";
	private final Timer timer = new Timer();
	private TimerTask task;
	boolean isStart = true;
	boolean isLogin = true;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A tick queued before cancel() took effect can still arrive here. The flag turns it
			// into a no-op, so the task starts only once.
			if (isStart) {
				isStart = false;
				timer.cancel();
				if (!NetworkUtils.isNetworkAvailable()) {
					showDialog(DIALOG_NONETWORK);
				} else {
					new StartRequestTask().execute();
				}
			}
			super.handleMessage(msg);
		}
	};

	public void gotoActivity() {
		goToMainActivity();
	}

	public class StartRequestTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			String lastlogininfo = PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "");
			if (lastlogininfo != null && !lastlogininfo.equals("")) {
				// The saved record is the JSON of a UserInfo. It is checked to be a JSON object
				// before Gson maps it.
				JsonObject jsonObject = JsonMethed.getJsonObject(JsonMethed.getJsonElement(lastlogininfo));
				if (jsonObject != null) {
					UserInfo userInfo = new Gson().fromJson(lastlogininfo, UserInfo.class);
					if (userInfo.getPhone() != null && userInfo.getPassword() != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("phone", userInfo.getPhone());
						map.put("password", userInfo.getPassword());//已是MD5
						Type classtype = new TypeToken<DataResult<UserInfo>>() {
						}.getType();
						DataResult<UserInfo> result = NetUtils
								.getData(ApiConfig.Name.LoginByPassword, classtype, map, true);
						if (result != null && result.getStatus().equals("200")) {
							isLogin = true;
							UserInfo uInfo = result.getData();
							uInfo.setLogin(true);
							// The stored phone and hash are copied onto the returned user, so the
							// rewritten "LastLogin" record can log in again next launch.
							uInfo.setPhone(userInfo.getPhone());
							uInfo.setPassword(userInfo.getPassword());
							LocalData.getInstance().setUserInfo(uInfo);
							PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin",
									new Gson().toJson(uInfo));
									PreferencesUtils.setStringPreferences("isCanAutoLogin", "isCanAutoLogin", "1");
									LocalData.getInstance().setUserInfo(uInfo);
						}
					}
				}
			}

			// The update check runs whether or not login succeeded. Any exception from the
			// network, parsing or the package lookup is only printed, which leaves isUpdate false
			// so start-up continues normally.
			boolean isUpdate = false;
			try {
				InputStream is = HttpUtils.readXMLDataFromInternet(ApiConfig.updateUrl());
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}

				JsonObject jsonObject_update = JsonUtils.getJsonObject(JsonUtils.getJsonElement(buffer.toString()));
				updateInfo = UpdateInfo.getFromJsonObject(jsonObject_update);

				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				// Uses strict greater-than, so server 5 against installed 4 offers the update,
				// while 5 against 5 goes straight on.
				if (updateInfo != null && updateInfo.getLastVerCode() > pi.versionCode) {
					isUpdate = true;
					apkUrl = updateInfo.getApkUrl();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return isUpdate;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			CommonUtils.disposeSoapDataException(result);
			if (result) {
				showDialog(DIALOG_VERSIONUPDATE);
			}else {
				gotoActivity();
			}
		}
	}

	UpdateInfo updateInfo;

	/**
	 * showDialog creates each id's dialog here once and reuses it afterwards.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_NONETWORK:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.hint_Msg).setMessage(R.string.msg_isSetNetwork)
					.setPositiveButton(R.string.ok, networkListener).setNegativeButton(R.string.cancel, null)
					.create();
			break;
		case DIALOG_VERSIONUPDATE:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.hint_Msg).setMessage("版本更新")
					.setPositiveButton(R.string.ok, gotoUpdateListener).setNegativeButton(R.string.cancel, gotoMainListener)
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	DialogInterface.OnClickListener networkListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK opens the wireless settings, and Cancel only dismisses. Neither button continues
			// to the next screen.
			startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	};
	DialogInterface.OnClickListener gotoMainListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			gotoActivity();
		}
	};
	DialogInterface.OnClickListener gotoUpdateListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With a URL, the APK link is opened through ACTION_VIEW and the app does not move on.
			// Without one, a toast is shown and normal navigation follows.
			if (apkUrl != null && !apkUrl.equals("")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
				startActivity(intent);
			} else {
				CustomToast.show("无更新下载链接！");
				gotoActivity();
			}
		}
	};
}
