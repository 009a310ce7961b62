/*
 * Shows a swipeable gallery of three guide images. The start button is visible only on the last
 * page. Tapping it stores "isfirstopensoft" as false, opens LogActivity and closes the guide.
 */
package com.belrimex.ddstechnician.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.belrimex.ddstechnician.R;
import com.belrimex.ui.MyGallery1;
import com.belrimex.util.PreferencesUtils;

public class NewGuidePageActivity extends Activity {
	/**
	 * Drawable ids in page order; getCount returns this array's length, so each added image adds a
	 * page.
	 */
	public static int[] newFunctionHintPics = new int[] {
			R.drawable.hint1,
			R.drawable.hint2,
			R.drawable.hint3 };
	MyGallery1 galleryimg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imggallery);

		setView();
	}

	/** 设置页面展示 */
	private void setView() {
		galleryimg = (MyGallery1) findViewById(R.id.gallery_img);
		galleryimg.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Recycled rows keep their image and button in a tagged ViewClass, so findViewById
				// runs only when a row is first inflated.
				ViewClass view;

				if (convertView == null) {
					convertView = LayoutInflater.from(NewGuidePageActivity.this).inflate(R.layout.gallery_row_img_layout, null);

					view = new ViewClass();

					view.item_img = (ImageView) convertView.findViewById(R.id.item_img);
					view.start_btn = (Button) convertView.findViewById(R.id.start_btn);

					convertView.setTag(view);

				} else {

					view = (ViewClass) convertView.getTag();

				}

				view.item_img.setBackgroundResource(newFunctionHintPics[position]);

				view.start_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 设置不是第一次加载程序
						PreferencesUtils.putBoolean(NewGuidePageActivity.this, "isfirstopensoft", false);

						Intent select_i = new Intent();
						select_i.setClass(NewGuidePageActivity.this, LogActivity.class);
						startActivity(select_i);

						// Finishing removes the guide from the back stack, so pressing back from
						// LogActivity does not return here.
						finish();

					}
				});

				// Both branches are needed because a recycled view from the last page would
				// otherwise keep its visible button on another page.
				if (position == getCount() - 1) {
					view.start_btn.setVisibility(View.VISIBLE);
				} else {
					view.start_btn.setVisibility(View.GONE);
				}

				return convertView;

			}

			@Override
			public long getItemId(int position) {

				return 0;

			}

			@Override
			public Object getItem(int position) {

				return null;

			}

			@Override
			public int getCount() {
				return newFunctionHintPics.length;

			}

		});

	}

	private class ViewClass {
		ImageView item_img;
		Button start_btn;

	}

}
