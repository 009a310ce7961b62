/*
 * Binds each wallet record to a list row: the type id picks a label, the creation time is shown as
 * received, and the income in fen is split into a sign and an absolute yuan amount.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;

import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.GetTechnicianMoneyRecordList;

import java.util.ArrayList;

public class GetMoneyRecordListAdapter extends CommonAdapter<GetTechnicianMoneyRecordList>{
	ArrayList<GetTechnicianMoneyRecordList> list;
	public GetMoneyRecordListAdapter(Context context, ArrayList<GetTechnicianMoneyRecordList> mDatas,int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext=context;
		list=mDatas;
	}

	@Override
	public void convert(ViewHolder helper, GetTechnicianMoneyRecordList item) {
		String typeId=item.getType_id().trim();
		// Type ids other than "1" and "2" leave the label as it was set before.
		if(typeId.equals("1")){
			helper.setText(R.id.tv_moneyrecord_type, "评估客户健康状况");
		}else if(typeId.equals("2")){
			helper.setText(R.id.tv_moneyrecord_type, "提现");
		}
		
		String time=item.getCreate_time().trim();
		helper.setText(R.id.tv_moneyrecord_time, time);
		
		//金额以分为单位，100分=1元
		String money=item.getIncome().trim();
		// parseInt throws on a value such as "15.5", so the income must be whole fen. Zero gets
		// "+".
		int money1=Integer.parseInt(money);
		if(money1<0){
			helper.setText(R.id.tv_moneyrecond_, "-");
		}else{
			helper.setText(R.id.tv_moneyrecond_, "+");
		}
		double money2=Double.valueOf(money);
		// The amount is in fen and shown without its sign. For example, "1550" shows "+" and "15.5元",
		// "-1000" shows "-" and "10.0元".
		helper.setText(R.id.tv_moneyrecond_money,Math.abs(money2)/100+"元");
		
	}
	

}
