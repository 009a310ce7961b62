/*
 * Shows each product as a checkbox whose checked state mirrors whether its id is in
 * allserviceProjectIdList, a list the caller passes in and keeps. Checking a box adds the trimmed
 * id and unchecking removes it, so the caller reads the current selection straight from that
 * shared list.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ProductInfo;

import java.util.ArrayList;

public class PersonalAllServiceProjectAdapter extends CommonAdapter<ProductInfo>{
	ArrayList<ProductInfo> list;
	ArrayList<String> allserviceProjectIdList;
	public PersonalAllServiceProjectAdapter(Context context, ArrayList<ProductInfo> mDatas,int itemLayoutId,ArrayList<String> allserviceProjectIdList) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
		this.allserviceProjectIdList=allserviceProjectIdList;
	}

	@Override
	public void convert(ViewHolder helper, final ProductInfo item) {
		
		String product_name = item.getName().trim();
		final String productId = item.getId().trim();
		helper.setText(R.id.cb_itemservice, product_name);
		
		CheckBox mCheckBox = helper.getView(R.id.cb_itemservice);
		mCheckBox.setOnCheckedChangeListener(null);//复用的行还挂着上一项的监听
		//根据已选列表设置checked状态
		if (allserviceProjectIdList.contains(item.getId())) {
			System.out.println("item==>>"+item.getId());
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
			    
		// Attached only after setChecked, so restoring the state above does not add to or remove
		// from the list.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
					if(ischecked){
						allserviceProjectIdList.add(productId);
					}else{
						// remove(Object) drops the first equal string. A listener fires only on a
						// change, so a row adds its id only once for each check.
						allserviceProjectIdList.remove(productId);
					}
					
				}
			});
		

	}

}
