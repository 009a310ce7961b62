/*
 * Drives the fixed side menu, whose seven entries come from two parallel arrays of icons and
 * labels read at the same index. getView inflates item_leftmenu once for each new row and caches
 * its child views in a ViewClass stored as the view's tag. Later calls reuse that holder and only
 * reset the icon, text and text colour.
 */
package com.belrimex.ddstechnician.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.ddstechnician.R;

public class LeftAdapter extends BaseAdapter{
	Context context;
	/**
	 * getCount uses this array's length, so the label array must keep at least as many entries in
	 * the same order, or getView throws.
	 */
	int [] image_default={R.drawable.leftbar_myhome,R.drawable.leftbar_myorder,R.drawable.leftbar_mypoliet,
			R.drawable.leftbar_mynews, R.drawable.leftbar_myclean,R.drawable.leftbar_aboutus,
			R.drawable.leftbar_mylink};
	String []  text={"我的首页    ","我的订单   ","我的钱包   ","我的消息   ","清除缓存   ","关于我们   ","版本号V1.2"};


	int index=-1;
	public LeftAdapter(Context context)
	{
		this.context=context;
	}
	/**
	 * Stores the given index and asks the list to redraw every row.
	 */
	public void onDateChange(int index)
	{
		this.index=index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return image_default.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row's drawable resource id, boxed as an Integer.
		return image_default[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewClass viewClass;
		// A recycled view already carries its holder as a tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView== null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.item_leftmenu, null);
			viewClass=new ViewClass();
			viewClass.tv_itemmune_name=(TextView) convertView.findViewById(R.id.tv_itemmune_name);
			viewClass.iv_itemmune=(ImageView) convertView.findViewById(R.id.iv_itemmune);
			viewClass.layout_item_leftmenu=(LinearLayout) convertView.findViewById(R.id.layout_item_leftmenu);
			convertView.setTag(viewClass);
		}else
		{
		 viewClass=(ViewClass) convertView.getTag();
		}
		viewClass.iv_itemmune.setBackgroundResource(image_default[position]);
		viewClass.tv_itemmune_name.setText(text[position]);
		// Every label is drawn white, whatever its position.
		viewClass.tv_itemmune_name.setTextColor(Color.parseColor("#ffffff"));
		return convertView;
	}
	class ViewClass
	{
		TextView tv_itemmune_name;
		ImageView iv_itemmune;
		LinearLayout layout_item_leftmenu;
		TextView tv_itemenu_banbenhao;
	}
}
