/*
 * Lets the signed-in user submit a new shop invite code. onCreate loads the layout, keeps the soft
 * keyboard hidden, then binds the views and listeners. A submit click trims the input into the
 * shared code field and starts ChangeShopCodeTask only if the result is non-empty. The task posts
 * the stored token and the code to the ChangeShopCode endpoint on a worker thread. Back on the
 * main thread it shows the server message and closes the screen only when the reply has status
 * "200" and non-null data.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ChangeInviteCodeActivity extends BaseActivity {

	// 控件部分
	Button btn_invitecode_submit;
	EditText et_invitecode;
	// 变量部分
	String code = "";

	// 点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_invitecode_submit:
				// Because of trim, input that is only whitespace counts as empty and shows the
				// prompt instead of sending a request.
				code = et_invitecode.getText().toString().trim();
				if (code.equals("")) {
					CustomToast.show("请输入店铺邀请码！");
				} else {
					// Each submit needs a fresh task object, since an AsyncTask instance can be
					// executed only once.
					new ChangeShopCodeTask().execute();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeinvitecode);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setView();
		setListener();
	}

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("更换邀请码");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);

		et_invitecode = (EditText) findViewById(R.id.et_invitecode);

		btn_invitecode_submit = (Button) findViewById(R.id.btn_invitecode_submit);
	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
		btn_invitecode_submit.setOnClickListener(onClickListener);
	}

	// 提交修改邀请码异步
	class ChangeShopCodeTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pdialog is a field from BaseActivity that is replaced for each run; onPostExecute
			// dismisses whichever dialog is stored there.
			pdialog = new ProgressDialog(ChangeInviteCodeActivity.this);
			pdialog.setMessage(getString(R.string.fasong_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult doInBackground(Void... params) {
			// Reads the session token on the worker thread, so LocalData must already hold user
			// info from a login.
			String token = LocalData.getInstance().getUserInfo().getToken();
			// 指定要返回的数据类型
			Type classtype = new TypeToken<DataResult>() {
			}.getType();
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("code", code);
			DataResult result = NetUtils.getData(
					ApiConfig.Name.ChangeShopCode, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// 判断soap数据是否存在异常
			CommonUtils.disposeSoapDataException(result);

			// disposeSoapDataException runs before this null check, so it is also handed a null
			// result.
			if (result == null) {
				CustomToast.show("网络异常，请查看网络配置！");
			} else {
				// Success needs both status "200" and non-null data; a 200 reply with null data
				// shows its message but keeps the screen open.
				if (result.getStatus().equals("200") && result.getData() != null) {
					CustomToast.show(ChangeInviteCodeActivity.this,
							result.getMessage());
					finish();
				} else {
					CustomToast.show(ChangeInviteCodeActivity.this,
							result.getMessage());
				}
			}

		}
	}

}
