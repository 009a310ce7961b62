/*
 * Shows each product as a checkbox that reflects whether its id is in serviceProjectIdList, which
 * the caller passes in and shares. Toggling a box adds or removes the trimmed product id, so the
 * list always holds the ids the user has checked.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ProductListInfo;

import java.util.ArrayList;

public class ServiceProjectAdapter extends CommonAdapter<ProductListInfo>{
	ArrayList<ProductListInfo> list;
	ArrayList<String> serviceProjectIdList;
	public ServiceProjectAdapter(Context context, ArrayList<ProductListInfo> mDatas,int itemLayoutId,ArrayList<String> serviceProjectIdList) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
		this.serviceProjectIdList=serviceProjectIdList;
	}

	@Override
	public void convert(ViewHolder helper, ProductListInfo item) {
		
		String product_name = item.getProduct_name().trim();
		final String productId = item.getProduct_id().trim();
		helper.setText(R.id.cb_itemservice, product_name);
		CheckBox mCheckBox=helper.getView(R.id.cb_itemservice);
		// The listener is detached first so that setting the checked state does not fire a
		// listener from an earlier bind and change the list.
		mCheckBox.setOnCheckedChangeListener(null);
		// Both this lookup and the listener use the same trimmed id, so the stored entries and the
		// checks match.
		mCheckBox.setChecked(serviceProjectIdList.contains(productId));
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				if(ischecked){
					serviceProjectIdList.add(productId);
				}else{
					serviceProjectIdList.remove(productId);
				}
				
			}
		});

	}

}
