/*
 * Binds each schedule entry to a row. The user type id picks one of three icons, and the start and
 * end times are cut to their time part and shown as a range. The trimmed product name follows with
 * a trailing space.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ScheduleListInfo;

import java.util.ArrayList;

public class ScheduleListAdapter extends CommonAdapter<ScheduleListInfo>{
	ArrayList<ScheduleListInfo> list;
	public ScheduleListAdapter(Context context, ArrayList<ScheduleListInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, ScheduleListInfo item) {
		String userTypeId=item.getUser_type_id().trim();
		// Type ids other than "1", "2" and "3" leave the icon set earlier on the row.
		if(userTypeId.equals("1")){
			helper.setImageResource(R.id.iv_itemcontent_zhiding, R.drawable.schedule_dadayh);
		}else if(userTypeId.equals("2")){
			helper.setImageResource(R.id.iv_itemcontent_zhiding, R.drawable.schedule_zhiding);
		}else if(userTypeId.equals("3")){
			helper.setImageResource(R.id.iv_itemcontent_zhiding, R.drawable.schedule_ziran);
		}
		
		String starttime=item.getService_start_time().trim();
		// Characters 10 to 16 of a "yyyy-MM-dd HH:mm:ss" string give " HH:mm", including the
		// leading space.
		String starttime2=starttime.substring(10,16);
		
		String endtime=item.getService_end_time().trim();
		String endtime2=endtime.substring(10, 16);
		
		helper.setText(R.id.tv_itemcontent_starttime, starttime2);
		helper.setText(R.id.tv_itemcontent_endtime, " - "+endtime2);
		
		String productname=item.getProduct_name().trim();
		helper.setText(R.id.tv_itemcontent_xiangmuname, productname+" ");
		
	}

}
