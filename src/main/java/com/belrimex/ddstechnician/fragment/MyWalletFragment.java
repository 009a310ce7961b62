/*
 * Shows the wallet screen: a balance from GetPersonalInfo and a paged, pull-to-refresh list of
 * money records from GetTechnicianMoneyRecordList. Each onResume starts both tasks and restarts
 * the records at page 1 in a new list. Pulling down also restarts at page 1, and pulling up
 * fetches the next page. The record task appends rows to getMoneyRecordList and creates or
 * refreshes the adapter, while the info task writes the balance text. Title-bar buttons toggle the
 * host MainActivity or open the withdrawal screen, and the help icon opens WalletExplainActivity.
 */
package com.belrimex.ddstechnician.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.GetMoneyRecordListAdapter;
import com.belrimex.ddstechnician.app.AccountWithdrawalActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.WalletExplainActivity;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.GetTechnicianMoneyRecordList;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.PersonalInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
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

/**
 * 我的钱包
 */
public class MyWalletFragment extends BaseFragment {

	/**
	 * Host activity, cast in onCreateView and used as the Context for the adapter, toasts, intents
	 * and the divider dimension; setView reads it, so it is set first.
	 */
	MainActivity mMain = null;

	TextView tv_mywallet_balance;
	ImageView iv_mywallet_help;

	PullToRefreshListView mPullListView;
	private ListView mXlistView;
	/**
	 * Last data returned by a successful GetPersonalInfoTask; it feeds the balance shown by
	 * setPersonalInfo.
	 */
	PersonalInfo personalInfo;
	ArrayList<GetTechnicianMoneyRecordList> getMoneyRecordList;
	GetMoneyRecordListAdapter moneyRecordListAdapter;
	/**
	 * One-based page number read by the record task. Pull-up raises it before the request, and an
	 * empty page takes it back down.
	 */
	int pageindex = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so its fields keep their values; the
		// adapter is dropped in onCreateView, and onResume starts the records again at page 1.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_mywallet, null);

		mMain = (MainActivity) getActivity();
		// The new list view gets its own adapter on the next load.
		moneyRecordListAdapter = null;

		setView(view);
		setListener();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a stored token, the title-bar image is loaded from the pic_logo preference, which
		// defaults to an empty string; otherwise the built-in drawable is shown.
		if (LocalData.getInstance().getUserInfo().getToken() != null) {
			String iconlogo = PreferencesUtils.getStringPreferences(
					"pic_logo", "pic_logo", "");
			imageLoader.displayImage(iconlogo, titlebar_left, options);
		} else {
			titlebar_left.setImageResource(R.drawable.schedule_touxiangimg);
		}
		// AsyncTask.execute runs onPreExecute at once on this thread, so this task sets pdialog
		// before the record task starts. The record task then finds pdialog non-null, shows no
		// dialog of its own, and both tasks dismiss the same dialog.
		new GetPersonalInfoTask().execute();
		// Every resume reloads the balance and replaces the record list, starting again at page 1.
		pageindex = 1;
		// The adapter is not reset here. If one already exists, the next load passes this new list
		// to onDateChange instead of creating another adapter.
		getMoneyRecordList = new ArrayList<GetTechnicianMoneyRecordList>();
		new GetTechnicianMoneyRecordListTask().execute();
	}

	private void setView(View view) {

		titlebar_name = (TextView) view.findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("我的钱包");
		titlebar_left = (RoundImageView) view.findViewById(R.id.titlebar_left);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right = (Button) view.findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_right.setText("提现");

		tv_mywallet_balance = (TextView) view
				.findViewById(R.id.tv_mywallet_balance);
		iv_mywallet_help = (ImageView) view.findViewById(R.id.iv_mywallet_help);

		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_mywallet_goldrecord);
		mPullListView.setPullLoadEnabled(true);
		// Further pages load only through the pull-up gesture, not automatically while scrolling.
		mPullListView.setScrollLoadEnabled(false);
		mXlistView = mPullListView.getRefreshableView();
		// The divider drawable is removed but a height is kept, so records are separated by a
		// blank gap of the middlePadding1 dimension, truncated to whole pixels.
		mXlistView.setDivider(null);
		mXlistView.setDividerHeight((int) (mMain.getResources()
				.getDimension(R.dimen.middlePadding1)));
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 with an emptied list and no adapter, so
						// the next result gets a newly created adapter.
						pageindex = 1;
						moneyRecordListAdapter = null;
						getMoneyRecordList.clear();
						new GetTechnicianMoneyRecordListTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex = pageindex + 1;
						new GetTechnicianMoneyRecordListTask().execute();
					}
				});
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		iv_mywallet_help.setOnClickListener(onClickListener);
		titlebar_right.setOnClickListener(onClickListener);
	}

	class GetTechnicianMoneyRecordListTask
			extends
			AsyncTask<Void, Void, DataResult<ArrayList<GetTechnicianMoneyRecordList>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog is created only while pdialog is null. After GetPersonalInfoTask has set
			// it, this task shows none of its own.
			if (pdialog == null) {
				pdialog = new ProgressDialog(getActivity());
				pdialog.setMessage(getString(R.string.msg_loading));
				pdialog.setCancelable(ApiConfig.isCancelable);
				pdialog.show();
			}
		}

		@Override
		protected DataResult<ArrayList<GetTechnicianMoneyRecordList>> doInBackground(
				Void... params) {

			final String token = LocalData.getInstance().getUserInfo()
					.getToken();
			Type classtype = new TypeToken<DataResult<ArrayList<GetTechnicianMoneyRecordList>>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("pageindex", pageindex + "");
			// Each request asks for 20 records of the current page; the number is sent as a string
			// like the other parameters.
			map.put("pagesize", 20 + "");
			System.out.println("获取技师的金币、余额记录 ===>" + pageindex);
			DataResult<ArrayList<GetTechnicianMoneyRecordList>> result = NetUtils
					.getData(ApiConfig.Name.GetTechnicianMoneyRecordList,
							classtype, map, true);

			return result;
		}

		@Override
		protected void onPostExecute(
				DataResult<ArrayList<GetTechnicianMoneyRecordList>> result) {
			super.onPostExecute(result);
			try {
				// The refresh indicators are completed before the status check, so the pull
				// gesture ends whatever the outcome. A null result or null data throws inside the
				// try and ends in the catch toast.
				pdialog.dismiss();
				mPullListView.setLastUpdatedLabel(setLastUpdateTime());
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();

				if (result.getStatus().equals("200")) {
					// An empty page leaves the list unchanged and takes pageindex back, so the next
					// pull-up asks for the same page again.
					if (result.getData().size() != 0) {
						getMoneyRecordList.addAll(result.getData());
						setMoneyRecordListAdapter();
					} else if (getMoneyRecordList != null) {
						pageindex = pageindex - 1;
						CustomToast.show("无更多数据！");
					}
				} else if (result.getStatus().equals("100")) {
					CustomToast.show(mMain, "您的账号在其他地方登录，请重新登录!");
					ApiConfig.gotologin(mMain);
				} else {
					CustomToast.show(mMain, result.getMessage());
				}
			} catch (Exception e) {
				CustomToast.show("网络异常");
			}
		}

	}

	private void setMoneyRecordListAdapter() {
		// The first successful load creates the adapter over getMoneyRecordList and attaches it;
		// later loads hand the current list to onDateChange.
		if (moneyRecordListAdapter == null) {
			moneyRecordListAdapter = new GetMoneyRecordListAdapter(mMain,
					getMoneyRecordList, R.layout.item_wallet_getmoneyrecordlist);
			mXlistView.setAdapter(moneyRecordListAdapter);
		} else
			moneyRecordListAdapter.onDateChange(getMoneyRecordList);
	}

	class GetPersonalInfoTask extends
			AsyncTask<Void, Void, DataResult<PersonalInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the record task, this always builds and shows a new dialog and stores it in
			// pdialog.
			pdialog = new ProgressDialog(getActivity());
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult<PersonalInfo> doInBackground(Void... params) {

			final String token = LocalData.getInstance().getUserInfo()
					.getToken();
			Type classtype = new TypeToken<DataResult<PersonalInfo>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			DataResult<PersonalInfo> result = NetUtils
					.getData(ApiConfig.Name.GetPersonalInfo, classtype, map,
							true);

			return result;
		}

		@Override
		protected void onPostExecute(DataResult<PersonalInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			// A null result gives a no-data toast. Success needs status 200 and non-null data, and
			// any other case shows the server's message.
			if (result == null) {
				CustomToast.show("无数据!");
			} else if (result.getStatus().equals("200")
					&& result.getData() != null) {
				personalInfo = result.getData();
				setPersonalInfo(personalInfo);
			} else {
				CustomToast.show(getActivity(), result.getMessage());
			}
		}

	}

	private void setPersonalInfo(PersonalInfo info) {

		// The money string must parse as a number and is divided by 100 for display. For example,
		// "1234" shows 12.34元, and "1200" shows 12.0元 because the double keeps its trailing .0.
		String balance = info.getMoney().trim();
		tv_mywallet_balance
				.setText(Double.valueOf(balance) / 100 + "元");
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			// Dispatches on the clicked view's id: the title-bar image toggles the host
			// MainActivity, the help icon opens WalletExplainActivity, and the right title-bar
			// button opens AccountWithdrawalActivity.
			switch (v.getId()) {
			case R.id.titlebar_left:
				((MainActivity) getActivity()).toggle();
				break;
			case R.id.iv_mywallet_help:
				intent = new Intent(mMain, WalletExplainActivity.class);
				startActivity(intent);
				break;
			case R.id.titlebar_right:
				intent = new Intent(mMain, AccountWithdrawalActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

}
