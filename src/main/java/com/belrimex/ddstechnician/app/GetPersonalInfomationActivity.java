/*
 * Shows the logged-in technician's profile and offers editing and logout. Each time the screen
 * resumes, GetPersonalInfoTask posts the stored token to the personal-info API on a background
 * thread. On status "200" it fills the avatar, the text fields and the photo grid. The edit button
 * opens SavePersonalInfoActivity, and the reload on resume makes saved edits appear on return.
 * Logout asks for confirmation, then LogOutTask calls the logout API, clears the remembered login
 * and restarts at LogActivity in a fresh task. Both tasks share the inherited pdialog field: each
 * creates it in onPreExecute and dismisses it in onPostExecute.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.TechnicianPicListAdapter;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.PersonalInfo;
import com.belrimex.ddstechnician.bean.TechnicianPicListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GetPersonalInfomationActivity extends BaseActivity{
	
	//用于显示图片参数设置
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	//个人信息
	PersonalInfo personalInfo;
	
	//控件
	Button btn_personalinfo_changecode,btn_personalinfo_logout;
	RoundImageView roundImage_photo;
	GridView gv_personalinfo_pics;
	TextView tv_personalinfo_name,
			 tv_personalinfo_account,
			 tv_personalinfo_chenhao,
			 tv_personalinfo_age,
			 tv_personalinfo_sex,
			 tv_personalinfo_invitecode,
			 tv_personalinfo_type,
			 tv_personalinfo_xiangmu;
	
	//照片列表
	ArrayList<TechnicianPicListInfo> picList;
	
	/**
	 * Created lazily on the first successful load and attached to the grid; later loads hand it
	 * the new list through onDateChange instead of building another adapter.
	 */
	TechnicianPicListAdapter picListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpersonalinformation);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setView();
		setListener();
		// Only a placeholder until the first load, because onPostExecute replaces picList with the
		// server's list rather than filling this one.
		picList = new ArrayList<TechnicianPicListInfo>();
	}
	
	@Override 
	protected void onResume(){
		super.onResume();
		// Loading here rather than in onCreate makes the profile refresh whenever the screen comes
		// back to the foreground, for example after returning from the edit screen.
		new GetPersonalInfoTask().execute();
	}
	
	private void setView(){
		titlebar_name = (TextView)findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("个人信息");
		titlebar_left = (RoundImageView)findViewById(R.id.titlebar_left);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right = (Button)findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_right.setText("编辑");
		roundImage_photo = (RoundImageView)findViewById(R.id.roundImage_photo);
		gv_personalinfo_pics = (GridView)findViewById(R.id.gv_personalinfo_pics);
		tv_personalinfo_name = (TextView)findViewById(R.id.tv_personalinfo_name);
		tv_personalinfo_account = (TextView)findViewById(R.id.tv_personalinfo_account);
		tv_personalinfo_chenhao = (TextView)findViewById(R.id.tv_personalinfo_chenhao);
		tv_personalinfo_age = (TextView)findViewById(R.id.tv_personalinfo_age);
		tv_personalinfo_sex = (TextView)findViewById(R.id.tv_personalinfo_sex);
		tv_personalinfo_invitecode = (TextView)findViewById(R.id.tv_personalinfo_invitecode);
		tv_personalinfo_type = (TextView)findViewById(R.id.tv_personalinfo_type);
		tv_personalinfo_xiangmu = (TextView)findViewById(R.id.tv_personalinfo_xiangmu);
		btn_personalinfo_logout = (Button)findViewById(R.id.btn_personalinfo_logout);
	}
	
	/**
	 * Only the name is null-guarded (null becomes ""); every other getter is trimmed directly, so
	 * those fields must arrive as non-null strings.
	 */
	private void setPersonalInfoData(PersonalInfo info){
		String iconurl = info.getPic_logo().trim();
		String name = info.getName() == null ? "" : info.getName().trim();
		String account = info.getPhone().trim();
		String chenghao = info.getTitle().trim();
		String age = info.getAge().trim();
		String sex = info.getSex_name().trim();
		String code = info.getO_shop_code().trim();
		String typehome = info.getIs_home().trim();
		String typeshop = info.getIs_shop().trim();
		
		
		// An empty avatar URL uses the bundled default drawable instead of asking the image
		// loader.
		if (iconurl.equals("")){
			roundImage_photo.setImageResource(R.drawable.leftbar_touxiang);
		}else{
			//利用imageLoader加载图片
			imageLoader.displayImage(iconurl, roundImage_photo, options);
		}
		tv_personalinfo_name.setText(name);
		tv_personalinfo_account.setText(account);
		tv_personalinfo_chenhao.setText(chenghao);
		tv_personalinfo_age.setText(age);
		tv_personalinfo_sex.setText(sex);
		tv_personalinfo_invitecode.setText(code);
		// Each flag maps "1" to its service label and "0" to ""; any other value is shown
		// unchanged. With is_home "1" and is_shop "0" only the home label shows; with both "1" the
		// two labels are joined with no separator.
		if (typehome.equals("1")){
			typehome = "上门服务";
		}else if (typehome.equals("0")){
			typehome = "";
		}
		if (typeshop.equals("1")){
			typeshop = "到店卡位";
		}else if (typeshop.equals("0")){
			typeshop = "";
		}
		tv_personalinfo_type.setText(typehome + typeshop);
	}
	
	/**
	 * Must run after picList has been replaced, so that both the new adapter and onDateChange
	 * receive the list just loaded.
	 */
	private void setAdapter(){
		if (picListAdapter == null){
			picListAdapter = new TechnicianPicListAdapter(this, 
														  picList,
														  R.layout.item_technicianpiclist);
			gv_personalinfo_pics.setAdapter(picListAdapter);
			
		}else{
			picListAdapter.onDateChange(picList);
		}
	}
	
	private void setListener(){
		titlebar_left.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
		btn_personalinfo_logout.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.titlebar_right:
				Intent intent = new Intent(GetPersonalInfomationActivity.this,SavePersonalInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_personalinfo_logout:
				// Declared final so the negative button's listener can dismiss this same dialog.
				final BAlertDialog bAlertDialog = new BAlertDialog(GetPersonalInfomationActivity.this);
				bAlertDialog.setTitle("提示")
							.setMessage("您是否确定退出登录！")
							.setPositiveButton("确认", new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									new LogOutTask().execute();
								}
								
							})
							.setNegativeButton("取消", new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									bAlertDialog.dismiss();
								}
								
							})
							.show();
				break;
			}
		}
		
	};
	
	//获取用户的个人信息
	class GetPersonalInfoTask extends AsyncTask<Void, Void, DataResult<PersonalInfo>>{
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Overwrites the shared pdialog; if two tasks overlapped, the first one's dialog would
			// no longer be reachable for dismissal.
			pdialog = new ProgressDialog(GetPersonalInfomationActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}		
		
		@Override
		protected DataResult<PersonalInfo> doInBackground(Void... params) {
			// The token comes from the LocalData singleton filled at login, so getUserInfo must
			// not be null when this runs.
			String token = LocalData.getInstance().getUserInfo().getToken();
			// The anonymous TypeToken subclass keeps the full generic type, letting NetUtils
			// deserialize into DataResult<PersonalInfo> instead of a raw DataResult.
			Type classtype = new TypeToken<DataResult<PersonalInfo>>(){}.getType();
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("token", token);
			DataResult<PersonalInfo> result = NetUtils.getData(ApiConfig.Name.GetPersonalInfo, classtype, map, true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult<PersonalInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result == null) 
				CustomToast.show("网络异常，请查看网络配置！");
			else if (result.getStatus().equals("200") && result.getData()!=null){
				personalInfo = result.getData();
				// Reassigning the field before setAdapter is what lets the grid show the new
				// photos.
				picList = result.getData().getTechnician_pic_list();
				setAdapter();
				setPersonalInfoData(personalInfo);
			}else{
				CustomToast.show(GetPersonalInfomationActivity.this, result.getMessage());
			}
		}

	}
	
	
	
	//退出登录
	class LogOutTask extends AsyncTask<Void, Void, DataResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(GetPersonalInfomationActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}
		
		@Override
		protected DataResult doInBackground(Void... params) {
			String token = LocalData.getInstance().getUserInfo().getToken();
			Type classtype = new TypeToken<DataResult>(){}.getType();
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("token", token);
			DataResult result = NetUtils.getData(ApiConfig.Name.LogOut, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result == null) 
				CustomToast.show("网络异常，请查看网络配置！");
			else if (result.getStatus().equals("200")){
				// Emptying LastLogin removes the saved phone and password hash, so LogActivity's
				// prefill finds nothing to restore.
				PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "");
				//返回登录页面
				Intent intent = new Intent(GetPersonalInfomationActivity.this,LogActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
				// from the login screen cannot return to this profile.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}else{
				CustomToast.show(GetPersonalInfomationActivity.this, result.getMessage());
			}
		}
		
	}

}
