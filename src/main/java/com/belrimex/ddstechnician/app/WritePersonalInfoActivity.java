/*
 * Edits the personal introduction. The screen opens with the text passed in the "data" extra, and
 * on submit returns the trimmed text as "whiteInfo" with RESULT_OK and finishes. Text shorter than
 * 15 chars is refused with a toast.
 */
package com.belrimex.ddstechnician.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.ddstechnician.R;
import com.belrimex.ui.CustomToast;

public class WritePersonalInfoActivity extends BaseActivity
{
	EditText et_whiteinfo;
	Button btn_whiteinfo_submit;
	
	String whiteInfo = "";
	String data = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writepersonalinfo);
		setView();
		// setData must follow setView, because it writes into et_whiteinfo, which is null until
		// findViewById runs.
		setData();
		setListener();
	}
	
	private void setData() {
		data = getIntent().getStringExtra("data");
		et_whiteinfo.setText(data);
	}
	
	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("修改个人简介");
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		et_whiteinfo = (EditText) findViewById(R.id.et_whiteinfo);
		btn_whiteinfo_submit = (Button) findViewById(R.id.btn_whiteinfo_submit);
	}
	
	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
		btn_whiteinfo_submit.setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View item) {
			whiteInfo = et_whiteinfo.getText().toString().trim();
			// Counts chars after trimming, so 15 Chinese characters pass, but 14 characters padded
			// with spaces fail.
			if (whiteInfo.length()<15) {
				CustomToast.show("个人简介不能小于15个字哦！");
			}else
			{
				Intent intent = new Intent();
				intent.putExtra("whiteInfo", whiteInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
}
