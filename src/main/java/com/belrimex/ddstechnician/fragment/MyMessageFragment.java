/*
 * Shows a paged, pull-to-refresh list of notices fetched from the GetNoticeList API with the
 * stored token. onCreateView builds the views, resets the list and starts the first
 * MyMessageListTask. Pulling down restarts at page 1, and pulling up asks for the next page. Each
 * task sends token, pageindex and a page size in the background, then on the UI thread appends the
 * rows to myMessageList and creates or refreshes the adapter. Tapping a row opens
 * NewsDetailsActivity with that notice's content and type id.
 */
package com.belrimex.ddstechnician.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.MyMessageListAdapter;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.NewsDetailsActivity;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.MyMessageListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.pullrefresh.PullToRefreshBase;
import com.belrimex.pullrefresh.PullToRefreshListView;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyMessageFragment extends BaseFragment {

	/**
	 * Host activity, cast in onCreateView and used as the Context for the adapter, toasts and the
	 * divider dimension, so it has to be set before setView runs.
	 */
	MainActivity mMain = null;

	PullToRefreshListView mPullListView;
	private ListView mXlistView;
	/**
	 * Holds every page loaded so far, in display order. The adapter is built on this same list,
	 * and item clicks index into it by row position.
	 */
	ArrayList<MyMessageListInfo> myMessageList;
	MyMessageListAdapter myMessageListAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * One-based page number sent with each request. For example, after pages 1 and 2 have loaded,
	 * a pull-up raises it to 3 before the task starts.
	 */
	int pageindex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so its fields keep their values; the list,
		// its adapter and pageindex are still reset in onCreateView.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_mynews, null);

		mMain = (MainActivity) getActivity();

		// setListener attaches listeners to titlebar_left and mXlistView, which setView looks up,
		// so setView has to run first.
		setView(view);
		setListener();

		// A fresh list, adapter and page on every view creation mean the first load starts empty at
		// page 1 and is shown in the new list view.
		pageindex = 1;
		myMessageListAdapter = null;
		myMessageList = new ArrayList<MyMessageListInfo>();
		new MyMessageListTask().execute();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a stored token, the title-bar image is loaded from the pic_logo preference, which
		// defaults to an empty string; without one, the built-in drawable is shown.
		if (LocalData.getInstance().getUserInfo().getToken() != null) {
			String iconlogo = PreferencesUtils.getStringPreferences(
					"pic_logo", "pic_logo", "");
			imageLoader.displayImage(iconlogo, titlebar_left, options);
		} else {
			titlebar_left.setImageResource(R.drawable.schedule_touxiangimg);
		}
	}

	private void setView(View view) {

		titlebar_name = (TextView) view.findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("我的消息");
		titlebar_left = (RoundImageView) view.findViewById(R.id.titlebar_left);
		titlebar_left.setVisibility(View.VISIBLE);

		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_mynews);
		mPullListView.setPullLoadEnabled(true);
		// Further pages load only through the pull-up gesture, not automatically while scrolling.
		mPullListView.setScrollLoadEnabled(false);
		mXlistView = mPullListView.getRefreshableView();
		// The divider drawable is removed but a divider height is still set, so rows are separated
		// by a blank gap of the middlePadding dimension, truncated to whole pixels.
		mXlistView.setDivider(null);
		mXlistView.setDividerHeight((int) (mMain.getResources()
				.getDimension(R.dimen.middlePadding)));
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from page 1 with an emptied list and no adapter, so
						// the next result is bound to a newly created adapter.
						pageindex = 1;
						myMessageListAdapter = null;
						myMessageList.clear();
						new MyMessageListTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageindex = pageindex + 1;
						new MyMessageListTask().execute();
					}
				});
	}

	private void setListener() {
		titlebar_left.setOnClickListener(onClickListener);
		mXlistView.setOnItemClickListener(onItemClickListener);
	}

	private void setMyMessageListAdapter() {
		// The first successful load creates the adapter over myMessageList and attaches it; later
		// loads pass the same list to onDateChange.
		if (myMessageListAdapter == null) {
			myMessageListAdapter = new MyMessageListAdapter(mMain,
					myMessageList, R.layout.item_mynews);
			mXlistView.setAdapter(myMessageListAdapter);
		} else
			myMessageListAdapter.onDateChange(myMessageList);
	}

	class MyMessageListTask extends
			AsyncTask<Void, Void, DataResult<ArrayList<MyMessageListInfo>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A dialog is created and shown only while pdialog is null; otherwise this task shows
			// none, and onPostExecute dismisses whatever pdialog holds.
			if (pdialog == null) {
				pdialog = new ProgressDialog(getActivity());
				pdialog.setMessage(getString(R.string.msg_loading));
				pdialog.setCancelable(ApiConfig.isCancelable);
				pdialog.show();
			}
		}

		@Override
		protected DataResult<ArrayList<MyMessageListInfo>> doInBackground(
				Void... params) {

			final String token = LocalData.getInstance().getUserInfo()
					.getToken();
			Type classtype = new TypeToken<DataResult<ArrayList<MyMessageListInfo>>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("pageindex", pageindex + "");
			map.put("pagesize", 20 + "");
			System.out.println("pageindex=====>" + pageindex);
			DataResult<ArrayList<MyMessageListInfo>> result = NetUtils
					.getData(ApiConfig.Name.GetNoticeList, classtype, map, true);

			return result;
		}

		@Override
		protected void onPostExecute(
				DataResult<ArrayList<MyMessageListInfo>> result) {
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
					// On an empty page the list is left unchanged and pageindex goes back, so the
					// next pull-up asks for the same page again.
					if (result.getData().size() != 0) {
						myMessageList.addAll(result.getData());
						setMyMessageListAdapter();
					} else if (myMessageList != null) {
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

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left:
				((MainActivity) getActivity()).toggle();
				break;
			default:
				break;
			}
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position is used directly as the list index. Content and type_id are
			// trimmed, so both must be non-null, and are passed as the content and typeId extras.
			String content = myMessageList.get(position).getContent().trim();
			String typeId = myMessageList.get(position).getType_id().trim();
			Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("typeId", typeId);
			startActivity(intent);

		}

	};

}
