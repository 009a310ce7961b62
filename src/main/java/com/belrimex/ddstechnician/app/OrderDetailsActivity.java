/*
 * Shows one order's details, reloading them from the server on every resume. The order id and a
 * service duration come from the intent. GetOrderDetailsTask sends the user token and the order id
 * in the background. On status "200" the returned product packages fill the list, and the order
 * fields fill the name, state, price, order number, start and finish times and picture. Tapping
 * the assessment label opens AssessCustomerActivity for the same order.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.ProductPackageListAdapter;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.GetHealthAssessmentInfo;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.OrderDetailsInfo;
import com.belrimex.ddstechnician.bean.ProductInsidePackageListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.ListViewForScrollView;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/** 订单详情页 */
public class OrderDetailsActivity extends BaseActivity {
	ProductPackageListAdapter packageListAdapter;
	
	ListViewForScrollView lv_orderdetails;
	TextView tv_order_state, tv_order_name, tv_order_price, tv_order_ordernum,
			tv_order_timestart, tv_order_timeend;
	TextView tv_orderdetails_pingu;
	RatingBar ratingBar_orderdetails;
	ImageView iv_order_pic;
	
	LinearLayout layout_details_pinggu;
	String orderId = "",serviceTime = "";

	ArrayList<GetHealthAssessmentInfo> healthAssessmentList;
	OrderDetailsInfo orderDetailsInfo;
	ArrayList<ProductInsidePackageListInfo> packageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);

		setView();

		getData();

		setListener();
		
		// packageList is created here, before onResume runs. onResume clears it before each
		// reload, so repeated resumes do not append the same packages twice.
		packageList = new ArrayList<ProductInsidePackageListInfo>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		packageList.clear();
		// Runs on the first showing and on every return, for example from AssessCustomerActivity,
		// so the state and the assessment label are refreshed.
		new GetOrderDetailsTask().execute();
		
	}
	
	class GetOrderDetailsTask extends AsyncTask<Void, Void, DataResult<OrderDetailsInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pdialog is a BaseActivity field. It is shown here and dismissed in onPostExecute on
			// every outcome.
			pdialog = new ProgressDialog(OrderDetailsActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult<OrderDetailsInfo> doInBackground(Void... arg0) {
			// Runs off the UI thread. The TypeToken keeps the generic DataResult<OrderDetailsInfo>
			// type, so NetUtils can parse the response into it.
			String token = LocalData.getInstance().getUserInfo().getToken();

			Type classtype = new TypeToken<DataResult<OrderDetailsInfo>>() {
			}.getType();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("order_id", orderId);
			System.out.println("orderId-->"+orderId);
			DataResult<OrderDetailsInfo> result = NetUtils
					.getData(ApiConfig.Name.GetOrderDetails, classtype, map, true);

			return result;
		}

		@Override
		protected void onPostExecute(DataResult<OrderDetailsInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);

			// A null result is reported as a network failure. A non-"200" status or missing data
			// shows the server's own message instead.
			if (result == null) {

				CustomToast.show("网络异常，请查看网络配置！");
			} else {
				if (result.getStatus().equals("200")
						&& result.getData() != null) {
					orderDetailsInfo = result.getData();
					// The packages are appended to the list cleared in onResume, then setAdapter
					// pushes that list to the ListView.
					packageList.addAll(result.getData().getProduct_package_list());

					setAdapter();
					
					setOrderDetailsData(orderDetailsInfo);
				} else {
					CustomToast.show(OrderDetailsActivity.this,
							result.getMessage());
				}
			}
		}

	}

	private void getData() {
		// Missing extras leave orderId and serviceTime as empty strings.
		if (getIntent().getStringExtra("orderId") != null) {
			orderId = getIntent().getStringExtra("orderId");

			System.out.println("详情=orderId==" + orderId);
		}
		if(getIntent().getStringExtra("serviceTime")!=null){
		serviceTime = getIntent().getStringExtra("serviceTime");
		System.out.println("传过来的服务时长serviceTime===>>>>"+serviceTime);
		}
	}

	private void setOrderDetailsData(OrderDetailsInfo orderdetailsInfo) {

		String orderStateId = orderdetailsInfo.getTechnician_order_state_id().trim();//订单状态ID
		String orderstate = orderdetailsInfo.getTechnician_order_state_name()
				.trim();// 订单状态
		String ordername = orderdetailsInfo.getProduct_name().trim();// 产品名称
		String price = orderdetailsInfo.getPrice_total().trim(); // 产品价格
		String pic = ApiConfig.url
				+ orderdetailsInfo.getProduct_pic_logo().trim();// 产品logo

		orderdetailsInfo.getHealth_assessment().trim();//1：已评估
		String orderid = orderdetailsInfo.getOrder_id().trim();// 订单id
		String serviceStatrTime = orderdetailsInfo.getService_start_time().trim();// 开始服务时间
		orderdetailsInfo.getShop_end_time().trim();//结束时间

		if(orderdetailsInfo.getHealth_assessment().equals("1")){//为1的时候用户已经被评估
			tv_orderdetails_pingu.setText("已评估");
		}

		// States 1 and 2 hide the assessment section and states 3 and 4 show it. Any other id
		// leaves its visibility unchanged, and a non-numeric id makes parseInt throw.
		switch (Integer.parseInt(orderStateId)) {
		case 1:layout_details_pinggu.setVisibility(View.GONE);break;
		
		case 2:layout_details_pinggu.setVisibility(View.GONE);break;
		
		case 3:layout_details_pinggu.setVisibility(View.VISIBLE);break;
		
		case 4:layout_details_pinggu.setVisibility(View.VISIBLE);break;
		
		}

		// Needs a numeric serviceTime extra. Integer division by 60 drops the remainder, so "90"
		// becomes 1 and "150" becomes 2. That value and the start time go to DateUtils.getPreTime
		// to produce the finish time.
		int timelength1 = Integer.parseInt(serviceTime)/60;
		String serviceTime2 = String.valueOf(timelength1);
		String serviceEndTime = DateUtils.getPreTime(serviceStatrTime,serviceTime2);

		System.out.println("serviceEndTime=====>>>>" + serviceEndTime);

		tv_order_name.setText(ordername);
		tv_order_state.setText(orderstate);

		// price_total is divided by 100 for display, so "12345" shows ￥123.45.
		tv_order_price.setText("￥"
				+ Double.valueOf(price) / 100);
		tv_order_ordernum.setText("订  单 号："+orderid);
		tv_order_timestart.setText("开始时间："+serviceStatrTime);
		
		tv_order_timeend.setText("完成时间："+serviceEndTime);
		// The finish time is hidden for states "1" and "2" and shown for every other state.
		if(orderStateId.equals("1")){
			tv_order_timeend.setVisibility(View.GONE);
		}else{
		if(orderStateId.equals("2")){
			tv_order_timeend.setVisibility(View.GONE);
		}else {
			tv_order_timeend.setVisibility(View.VISIBLE);}
		}
		
		
		
		// An empty logo path shows the bundled logo drawable. Otherwise ImageLoader loads
		// ApiConfig.url followed by the path.
		if(orderdetailsInfo.getProduct_pic_logo().trim().equals("")) {
			
			iv_order_pic.setImageResource(R.drawable.logo);
			
		}else {
		
			ImageLoader.getInstance().displayImage(pic, iv_order_pic);
		}
	}

	private void setView() {

		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("订单详情");
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);

		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);

		lv_orderdetails = (ListViewForScrollView) findViewById(R.id.lv_orderdetails);

		tv_order_ordernum = (TextView) findViewById(R.id.tv_order_ordernum);
		tv_order_timestart = (TextView) findViewById(R.id.tv_order_timestart);

		

		iv_order_pic = (ImageView) findViewById(R.id.iv_order_pic);

		

		ratingBar_orderdetails = (RatingBar) findViewById(R.id.ratingBar_orderdetails);

		tv_orderdetails_pingu = (TextView) findViewById(R.id.tv_orderdetails_pingu);
		
		tv_order_timeend = (TextView) findViewById(R.id.tv_order_timeend);
		layout_details_pinggu = (LinearLayout) findViewById(R.id.layout_details_pinggu);
	}

	private void setListener() {

		titlebar_back.setOnClickListener(backClickListener);

		tv_orderdetails_pingu.setOnClickListener(onClickListener);

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_orderdetails_pingu:
				Intent intent = new Intent(OrderDetailsActivity.this,
						AssessCustomerActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	/** 设置适配器 */
	private void setAdapter() {
		// The adapter is created on the first successful load. Later loads pass the refreshed list
		// to onDateChange instead of building a new adapter.
		if (packageListAdapter == null) {
			packageListAdapter = new ProductPackageListAdapter(OrderDetailsActivity.this, packageList,
					R.layout.item_orderdetails_list);
			lv_orderdetails.setAdapter(packageListAdapter);

		} else {
			packageListAdapter.onDateChange(packageList);
		}

	}
}
