/*
 * Shows one notice passed in through the intent. The text is prefixed with a category label chosen
 * from typeId and shown under a "消息详情" title bar. The back button uses the listener inherited from
 * BaseActivity.
 */
package com.belrimex.ddstechnician.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.ddstechnician.R;

/** 新闻公告详情页 **/
public class NewsDetailsActivity extends BaseActivity {

	TextView tv_newsdetails_content;

	String typeId = "";
	String content = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetails);

		// setView must run before getData, since getData writes into tv_newsdetails_content, which
		// setView finds.
		setView();

		getData();

		setListener();
	}

	private void getData() {

		if (getIntent().getStringExtra("typeId") != null) {
			typeId = getIntent().getStringExtra("typeId");
		}

		if (getIntent().getStringExtra("content") != null) {
			content = getIntent().getStringExtra("content");

		}

		String titlename="";
		
		// Only "1" and "2" have labels. Any other typeId leaves the label empty, so for example
		// typeId "3" with content "abc" shows ":abc".
		if (typeId.equals("1")) {
			
			titlename="系统通知";
		} else if (typeId.equals("2")) {
			
			titlename="店铺活动";
		}
		
		tv_newsdetails_content.setText(titlename+":" + content);

	}

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);

		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("消息详情");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);

		tv_newsdetails_content = (TextView) findViewById(R.id.tv_newsdetails_content);

	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
	}
}
