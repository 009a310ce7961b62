/*
 * Order screen built around a month calendar. The title-bar avatar toggles MainActivity's sliding
 * menu. The arrow images page the MonthDateView back and forward, and tapping a day opens
 * GetOrderListByDateActivity with that date. onCreateView runs setView before setListener because
 * the listeners attach to the views that setView finds. On every resume, the avatar is reloaded
 * from the URL that LeftMenuFragment caches in preferences.
 */
package com.belrimex.ddstechnician.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.calendarview.MonthDateView;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.app.GetOrderListByDateActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CalendarOrderFragment extends BaseFragment{
	
	private TextView tv_date, tv_week;
	private ImageView iv_left, iv_right;
	private MonthDateView monthDateView;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied from a container.
		View view = inflater.inflate(R.layout.activity_calendarorder, null);
		setView(view);
		setListener();

		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The avatar URL comes from the "pic_logo" preference, which LeftMenuFragment writes after
		// loading the profile; it falls back to an empty string. A logged-out user sees the
		// bundled default image instead.
		if(LocalData.getInstance().getUserInfo().getToken()!=null){
			String iconlogo=PreferencesUtils.getStringPreferences("pic_logo", "pic_logo", "");
			imageLoader.displayImage(iconlogo, titlebar_left, options);
		}else {
			titlebar_left.setImageResource(R.drawable.schedule_touxiangimg);
		}
		
	}
	private void setView(View view) {
		titlebar_name = (TextView) view.findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("订单");
		// The inherited titlebar_left field is filled here. onResume reads it, so onCreateView
		// must have run first, as the fragment lifecycle ensures.
		titlebar_left = (RoundImageView) view.findViewById(R.id.titlebar_left);
		titlebar_left.setVisibility(View.VISIBLE);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
		tv_date=(TextView) view.findViewById(R.id.date_text);
		monthDateView.setTextView(tv_date, tv_week);
	}

	private void setListener() {
		
		
		titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((MainActivity) getActivity())
				.toggle();
			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthDateView.onLeftClick();
				
			}
		});
		
		iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
				
			}
		});
		
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			
			@Override
			public void onClickOnDate() {
				// The selected month is zero-based, so 1 is added. Parts are not zero-padded:
				// month index 2 and day 5 give "<year>-3-5".
				String date=monthDateView.getmSelYear()+"-"
						+(monthDateView.getmSelMonth()+1)+"-"
						+monthDateView.getmSelDay();
				Intent intent = new Intent(getActivity(), GetOrderListByDateActivity.class);
		        // The date string is passed under the "date" extra for the order list screen to
		        // read.
		        intent.putExtra("date", date);
		        startActivity(intent);
				
			}
		});
	
	}

}
