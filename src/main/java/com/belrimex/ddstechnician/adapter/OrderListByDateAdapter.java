/*
 * Binds each order to a row. It shows the order number, the state name coloured by state id, and a
 * start–end time range computed from the start time and the first product's service time. It also
 * shows the first product's name and its logo, falling back to a bundled drawable when no logo
 * path is given.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.OrderListByDateInfo;
import com.belrimex.ddstechnician.bean.ProductInfo;
import com.belrimex.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderListByDateAdapter extends CommonAdapter<OrderListByDateInfo>{
	ArrayList<OrderListByDateInfo> list;
	ArrayList<ProductInfo> list2;
	public OrderListByDateAdapter(Context context, ArrayList<OrderListByDateInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, OrderListByDateInfo item) {
		String orderId= item.getId().trim();
		helper.setText(R.id.tv_itemorder_num,"订单号："+orderId);
		
		//订单状态
		String orderStateName = item.getTechnician_order_state_name().trim();
		String orderStateId=item.getTechnician_order_state_id().trim();
		helper.setText(R.id.tv_itemorder_state, orderStateName);
		// The state id must parse as an integer. Ids outside 1–4 keep whatever colour the row had
		// before.
		switch(Integer.parseInt(orderStateId)){
		case 1:
			helper.setTextColor(R.id.tv_itemorder_state,"#969696");
			break;
		case 2:
			helper.setTextColor(R.id.tv_itemorder_state,"#98D4CD");
			break;
		case 3:
			helper.setTextColor(R.id.tv_itemorder_state, "#FF9233");
			break;
		case 4:
			helper.setTextColor(R.id.tv_itemorder_state,"#969696");
			break;
		}
		
		
		//设置时间
		String starttime= item.getService_start_time().trim();
		// Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" string give "HH:mm".
		String starttime1=starttime.substring(11, 16);
		// Only the first product is used, so an empty product list throws here.
		list2 = item.getProduct();
		String logo =ApiConfig.url+list2.get(0).getPic_logo().trim();
		String timelength= list2.get(0).getService_time().trim();
		// Integer division: for example "5400" becomes "90", which is passed to
		// DateUtils.getPreTime with the full start time.
		int timelength1=Integer.parseInt(timelength)/60;
		String timelength2=String.valueOf(timelength1);
		String endtime1 =DateUtils.getPreTime(starttime,timelength2);
		// The returned string must be at least 16 characters long so that its "HH:mm" can be cut
		// out the same way.
		endtime1=endtime1.substring(11, 16);
		helper.setText(R.id.tv_itemorderbydate_time, starttime1+"-"+ endtime1);
		
		//设置项目
		String xiangmu= list2.get(0).getName();
		helper.setText(R.id.tv_itemorderbydate_type, "服务项目："+xiangmu);
		
		//设置图片
		if(list2.get(0).getPic_logo().trim().equals("")){
			helper.setImageResource(R.id.iv_itemorderbydate_pic, R.drawable.logo);
		}else{
			ImageLoader.getInstance().displayImage(logo, (ImageView) helper.getView(R.id.iv_itemorderbydate_pic));
		}
		
		
		
		
	}

}
