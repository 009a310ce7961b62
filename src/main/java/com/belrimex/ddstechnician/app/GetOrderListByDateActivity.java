/*
 * Lists the orders for the day passed in the "date" intent extra. onCreate reads the date, binds
 * the views and creates the backing list. Each onResume empties the list and runs
 * GetOrderListByDateTask, which posts the token and date and appends the returned orders. It then
 * creates the adapter on the first load or refreshes it with onDateChange later. Tapping a row
 * opens OrderDetailsActivity with the order id and the service time of the order's first product.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.OrderListByDateAdapter;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.OrderListByDateInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GetOrderListByDateActivity extends BaseActivity {

	// 控件部分
	ListView lv_myorder_list;

	// 变量部分
	String date, serviceTime;
	/**
	 * The same list object goes to the adapter constructor and to onDateChange; it is emptied and
	 * refilled on each resume.
	 */
	ArrayList<OrderListByDateInfo> dateOrderList;
	OrderListByDateInfo dateListInfo;
	OrderListByDateAdapter orderListByDateAdapter;

	// 点击事件
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.lv_myorder_list:
				// 订单Id
				String orderId = dateOrderList.get(position).getId().trim();
				// Takes the service time from the first product only, so the order must have at
				// least one product.
				serviceTime = dateOrderList.get(position).getProduct().get(0)
						.getService_time().trim();
				Intent intent = new Intent(GetOrderListByDateActivity.this,
						OrderDetailsActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("serviceTime", serviceTime);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getorderlistbydate);
		// Must run in onCreate so date is set before onResume starts the first request.
		getData();
		setView();
		setListener();
		// Must run before onResume, which clears this list; onResume always follows onCreate, so
		// the list exists by then.
		dateOrderList = new ArrayList<OrderListByDateInfo>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before each reload stops duplicates when returning from the detail screen: 3
		// orders come back as 3 rows, not 6.
		dateOrderList.clear();
		new GetOrderListByDateTask().execute();
	}

	private void getData() {
		date = getIntent().getStringExtra("date");
	}

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("订单");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		lv_myorder_list = (ListView) findViewById(R.id.lv_myorder_list);
	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
		lv_myorder_list.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 订单列表适配器
	 */
	private void setOrderListByDateAdapter() {
		// The adapter is built once with the list and row layout; later loads only tell it the
		// data changed.
		if (orderListByDateAdapter == null) {
			orderListByDateAdapter = new OrderListByDateAdapter(
					GetOrderListByDateActivity.this, dateOrderList,
					R.layout.item_orderlistbydate);
			lv_myorder_list.setAdapter(orderListByDateAdapter);
		} else {
			orderListByDateAdapter.onDateChange(dateOrderList);
		}
	}

	// 获取某个日期的订单异步
	class GetOrderListByDateTask extends
			AsyncTask<Void, Void, DataResult<ArrayList<OrderListByDateInfo>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(GetOrderListByDateActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult<ArrayList<OrderListByDateInfo>> doInBackground(
				Void... params) {
			String token = LocalData.getInstance().getUserInfo().getToken();
			// 指定要返回的数据类型
			Type classtype = new TypeToken<DataResult<ArrayList<OrderListByDateInfo>>>() {
			}.getType();
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("date", date);
			// Writes the requested date to standard output on each load.
			System.out.println("date---->" + date);
			DataResult<ArrayList<OrderListByDateInfo>> result = NetUtils
					.getData(ApiConfig.Name.GetOrderListByDate, classtype, map,
							true);
			return result;
		}

		@Override
		protected void onPostExecute(
				DataResult<ArrayList<OrderListByDateInfo>> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// 判断soap数据是否存在异常
			CommonUtils.disposeSoapDataException(result);

			if (result == null) {
				CustomToast.show("无数据!");
			} else {
				// A non-200 status, or a 200 with null data, shows the server message and leaves
				// the list untouched.
				if (result.getStatus().equals("200") && result.getData() != null) {
					// New orders are appended to the list, which was emptied on resume, and only
					// then is the adapter created or refreshed.
					if (result.getData().size() != 0) {
						dateOrderList.addAll(result.getData());
						setOrderListByDateAdapter();
					} else {
						// dateOrderList is assigned in onCreate and never set to null, so an empty
						// reply always shows the "no more data" toast and skips the adapter
						// update.
						if (dateOrderList != null) {
							CustomToast.show("无更多数据！");
						}
					}
				} else {
					CustomToast.show(GetOrderListByDateActivity.this,
							result.getMessage());
				}
			}

		}
	}

}
