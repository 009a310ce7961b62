/*
 * Binds each province to a row, showing only its trimmed name. getProvince_id is still called, so
 * a null id throws during binding.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ProvinceListInfo;

import java.util.ArrayList;

public class ProvinceListAdapter extends CommonAdapter<ProvinceListInfo>{
	ArrayList<ProvinceListInfo> list;
	public ProvinceListAdapter(Context context, ArrayList<ProvinceListInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, ProvinceListInfo item) {
		item.getProvince_id().trim();
		String provinceName=item.getProvince_name().trim();
		helper.setText(R.id.te_province_content,provinceName);
		
	}

}
