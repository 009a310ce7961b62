/*
 * Binds each technician picture to a row by loading its URL into the row's ImageView through the
 * shared ImageLoader.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.TechnicianPicListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TechnicianPicListAdapter extends CommonAdapter<TechnicianPicListInfo>{
	ArrayList<TechnicianPicListInfo> list;
	public TechnicianPicListAdapter(Context context, ArrayList<TechnicianPicListInfo> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, TechnicianPicListInfo item) {
		String picUrl=item.getTechnician_pic_url().trim();
		// The URL is used as given, with no base-address prefix like the one
		// OrderListByDateAdapter adds to logos.
		ImageLoader.getInstance().displayImage(picUrl, (ImageView)helper.getView(R.id.iv_item_technicianpic));
	}

}
