/*
 * Shows the wallet explanation page: it sets the title, shows the back button wired to
 * BaseActivity's backClickListener, and looks up the content view.
 */
package com.belrimex.ddstechnician.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.ddstechnician.R;

public class WalletExplainActivity extends BaseActivity
{
	TextView tv_walletexplain_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletexplain);
		setView();
		setListener();
	}
	
	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("钱包说明");
		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);
		
		// No code in this class sets this view's text.
		tv_walletexplain_content = (TextView) findViewById(R.id.tv_walletexplain_content);
	}
	
	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);
	}
	
	
}
