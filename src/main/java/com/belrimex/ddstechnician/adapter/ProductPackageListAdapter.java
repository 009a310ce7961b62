/*
 * Binds each item inside a package to a row showing its name, its number of uses followed by "次"
 * and its service time divided by 60 followed by "分钟".
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ProductInsidePackageListInfo;

import java.util.ArrayList;

public class ProductPackageListAdapter extends CommonAdapter<ProductInsidePackageListInfo>{
	ArrayList<ProductInsidePackageListInfo> list;
	public ProductPackageListAdapter(Context context, ArrayList<ProductInsidePackageListInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, ProductInsidePackageListInfo item) {
		String name=item.getName().trim();
		String times=item.getTimes().trim();
		String time=item.getService_time().trim();
		int time1=Integer.parseInt(time);
		// Integer division truncates: "5400" gives "90", "90" gives "1". A non-numeric value
		// throws in parseInt above.
		time1=time1/60;
		String time2=String.valueOf(time1);
		helper.setText(R.id.tv_order_xiangmu, name);
		helper.setText(R.id.tv_order_num, times+"次");
		helper.setText(R.id.tv_order_time,time2+"分钟");
	}

}
