/*
 * Side menu with a profile header and a list of entries. Every resume starts GetPersonalInfoTask,
 * which shows a progress dialog and requests the profile with the stored token. On status "200" it
 * fills the header and stores the avatar URL in preferences for CalendarOrderFragment. Statuses
 * "100" and "101" send the user back to login. Each list entry is gated by checkLogin and either
 * swaps MainActivity's content fragment or clears the caches.
 */
package com.belrimex.ddstechnician.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.LeftAdapter;
import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.SavePersonalInfoActivity;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class LeftMenuFragment extends BaseFragment {

	LinearLayout layout_menu_touxiang;
	RoundImageView roundimage_menu;
	TextView tv_menu_name;
	ListView lv_leftmenu;

	/**
	 * Holds the last profile returned with status "200".
	 */
	UserInfo userInfo;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Holds the absolute avatar URL and keeps its value across refreshes. If a later profile has
	 * no logo, the previous URL is still shown and stored.
	 */
	String iconLogoUrl="";
	
	LeftAdapter leftMenuAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps this object and its fields across activity recreation, while
		// its views are still rebuilt through onCreateView.
		setRetainInstance(true);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, null);
		setView(view);
		setListener();

		return view;
	}
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter needs the activity, so it is created here after the view exists and the
        // fragment is attached.
        leftMenuAdapter = new LeftAdapter(getActivity());
		lv_leftmenu.setAdapter(leftMenuAdapter);
    }
	@Override
	public void onResume() {
		super.onResume();
		
		// The profile is fetched again on every resume, so edits made in SavePersonalInfoActivity
		// show once the menu returns.
		new GetPersonalInfoTask().execute();

	}
	/**
	 * 设置个人详细信息
	 */
	private void setPersonalInfoData(UserInfo userInfo) {
		
		// The name is only shown when the profile has a logo value; a missing name shows as empty.
		String name = userInfo.getName() == null ? "" : userInfo.getName().trim();

		if(userInfo.getPic_logo()!=null){
			String iconlogo = userInfo.getPic_logo().trim();
			// Values starting with "http" are used as they are. Any other value is treated as a
			// path under ApiConfig.url: "img/a.png" becomes ApiConfig.url + "img/a.png".
			if (iconlogo.startsWith("http")) {
				iconLogoUrl=iconlogo;
			}else {
				iconLogoUrl=ApiConfig.url+iconlogo;
			}

			tv_menu_name.setText(name);
		}
		

		// This runs even when the profile has no logo, in which case it uses the previous or empty
		// URL.
		imageLoader.displayImage(iconLogoUrl, roundimage_menu, options);
		
	}

	private void setView(View view) {
		layout_menu_touxiang = (LinearLayout) view
				.findViewById(R.id.layout_menu_touxiang);
		roundimage_menu = (RoundImageView) view.findViewById(R.id.roundimage_menu);
		tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
		lv_leftmenu = (ListView) view.findViewById(R.id.lv_leftmenu);

	}

	private void setListener() {

		lv_leftmenu.setOnItemClickListener(onItemClickListener);

		layout_menu_touxiang.setOnClickListener(onClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Fragment newContent = null;
			// Positions 0 to 5 map to menu entries. When checkLogin fails it has already shown its
			// prompt, so newContent stays null and nothing switches. Other positions do nothing.
			switch (position) {

			case 0:
				if(checkLogin()){
					newContent = new MyMainPageFragement();
				}
					
				break;
			case 1:
				if(checkLogin()){
					newContent = new CalendarOrderFragment();
				}
				
				break;
			case 2:
				if(checkLogin()){
					newContent = new MyWalletFragment();
				}
				
				break;
			case 3:
				if(checkLogin()){
					newContent = new MyMessageFragment();
				}
				
				break;

			case 4:
				if(checkLogin()){
					// Cache clearing shows a dialog instead of a fragment, so newContent stays
					// null for this entry.
					goToClearCache();
				}
				
				break;

			case 5:
				if(checkLogin()){
					newContent = new AboutUsFragment();
				}
				
				break;

			}
			if (newContent != null)
				switchFragment(newContent);

			
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.layout_menu_touxiang:
				// This checks only for a token, unlike checkLogin, which also requires the isLogin
				// flag.
				if(LocalData.getInstance().getUserInfo().getToken()!=null){
					Intent intent=new Intent(getActivity(),SavePersonalInfoActivity.class);
					startActivity(intent);
				}else {
					Intent intent=new Intent(getActivity(),LogActivity.class);
					startActivity(intent);
				}
				break;

			}

		}
	};

	/**
	 * 清除缓存
	 */
	protected void goToClearCache() {
		final BAlertDialog bAlertDialog = new BAlertDialog(getActivity());
		bAlertDialog.setTitle("提示").setMessage("是否清除缓存?")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming clears the saved-image directory, the application ACache, the
						// temporary image directory, and the image loader's disk and memory
						// caches, then shows a toast.
						FileUtils.delFile(new File(ApiConfig.CACHE_SAVE_IMG_PATH));
						BaseApplication.getInstance().getACache().clear();
						FileUtils.delFile(new File(ApiConfig.CACHE_IMG_TEMP_PATH));
						imageLoader.clearDiscCache();
						imageLoader.clearMemoryCache();
						CustomToast.show("清除成功");
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						bAlertDialog.dismiss();
					}
				}).show();

	}
	/**
	 * 切换fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Detached fragments and hosts other than MainActivity are ignored, so the menu tap has no
		// effect there.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof MainActivity) {
			MainActivity mMain = (MainActivity) getActivity();
			mMain.switchContent(fragment);
		} 
	}

	/** 获取个人信息 */
	class GetPersonalInfoTask extends
			AsyncTask<Void, Void, DataResult<UserInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This fills the public pdialog field inherited from BaseFragment, and each run
			// replaces it. onPostExecute dismisses that same instance.
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();

		}

		@Override
		protected DataResult<UserInfo> doInBackground(Void... arg0) {
			// A logged-out user has a null token, which is still put in the request map.
			String token = LocalData.getInstance().getUserInfo().getToken();

			Type classtype = new TypeToken<DataResult<UserInfo>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			DataResult<UserInfo> result = NetUtils.getData(ApiConfig.Name.GetPersonalInfo,
					classtype, map, true);
			return result;
		}
		@Override		
		protected void onPostExecute(DataResult<UserInfo> result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before any result handling, so it closes on every
			// outcome, including a null result.
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);

			if (result == null) {
				CustomToast.show("无数据!");
			} else {
				// Status codes are compared as strings. "200" counts as success only when data is
				// present, and a "200" with null data falls to the final branch.
				if (result.getStatus().equals("200") && result.getData()!=null) {
					userInfo = result.getData();
					setPersonalInfoData(userInfo);
					
					// This repeats the URL resolution done in setPersonalInfoData so the value
					// written to preferences matches what the header shows.
					if (userInfo.getPic_logo()!=null) {
						String iconlogo = userInfo.getPic_logo().trim();
						if (iconlogo.startsWith("http")) {
							iconLogoUrl=iconlogo;
						}else {
							iconLogoUrl=ApiConfig.url+iconlogo;
						}
					}
					// Stored under key "pic_logo" in preference file "pic_logo", which
					// CalendarOrderFragment.onResume reads.
					PreferencesUtils.setStringPreferences("pic_logo", "pic_logo", iconLogoUrl);	
					
				} else if (result.getStatus().equals("100")) {
					// Status "100" is an authentication failure. Confirm opens LogActivity and
					// finishes the host activity.
					new BAlertDialog(getActivity()).setTitle("提示")
							.setMessage("认证失败，请重新登录!")
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											LogActivity.class); 
									startActivity(intent);
									getActivity().finish();
								}
							}).onlyNegativeButton().show();
				} else if (result.getStatus().equals("101")) {
					// Status "101" marks a frozen account and is handled the same way as an
					// authentication failure.
					new BAlertDialog(getActivity()).setTitle("提示")
							.setMessage("该用户已被冻结!")
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											LogActivity.class);
									startActivity(intent);
									getActivity().finish();
								}
							}).onlyNegativeButton().show();
				} else {
					// Any other status shows the server's own message.
					CustomToast.show(getActivity(), result.getMessage());
				}

			}
		}
	}
}
