/*
 * Binds each message to a row: type id "1" or "2" selects a category prefix, and the trimmed title
 * is shown next to it.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.MyMessageListInfo;

import java.util.ArrayList;

public class MyMessageListAdapter extends CommonAdapter<MyMessageListInfo>{

	ArrayList<MyMessageListInfo> list;
	public MyMessageListAdapter(Context context, ArrayList<MyMessageListInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, MyMessageListInfo item) {
		// Starts empty so that an unknown type id clears the prefix rather than keeping an earlier
		// one.
		String titlename="";
		String typeId=item.getType_id().trim();
		if(typeId.equals("1")){
			titlename="系统通知：";
		}else if(typeId.equals("2")){
			titlename="店铺活动：";
		}
			
		helper.setText(R.id.tv_itemnews_newstype,titlename);
		
		String title=item.getTitle().trim();
		helper.setText(R.id.tv_itemnews_title, title);
		
		
	}

}
