/*
 * Collects a debit card number, cardholder name, ID number and amount, checks them in order, and
 * sends a withdrawal request to the server. A click on submit runs GoToSubmit, which stores the
 * trimmed inputs and the amount in fen in fields. GetWithdrawalTask then reads those fields off
 * the UI thread, posts them with the stored login token, and closes the screen when it gets status
 * "200" with data. EditInputFilter limits what can be typed into the amount box to digits with at
 * most two decimals.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账户提现   --- 提现到银行卡
 *
 */
public class AccountWithdrawalActivity extends BaseActivity {
	EditText et_tixian_bankcard, et_tixian_username, et_tixian_idcard, et_tixian_money;
	Button btn_tixian_submit;
	String money,money1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountwithdrawals);
		setView();
		setListener();
	}

	private void setView() {

		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("账户提现");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);  //  显示返回按钮

		et_tixian_bankcard = (EditText) findViewById(R.id.et_tixian_bankcard);
		et_tixian_username = (EditText) findViewById(R.id.et_tixian_username);
		et_tixian_idcard = (EditText) findViewById(R.id.et_tixian_idcard);
		et_tixian_money = (EditText) findViewById(R.id.et_tixian_money);
		btn_tixian_submit = (Button) findViewById(R.id.btn_tixian_submit);

		// The filter only shapes keystrokes, so GoToSubmit still has to reject an empty amount or
		// a lone ".".
		et_tixian_money.setFilters(new InputFilter[]{new EditInputFilter()});
	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);      //   返回监听
		btn_tixian_submit.setOnClickListener(onClickListener);  //   提交监听
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_tixian_submit:
					// 确认提现
					GoToSubmit();
					break;
			}
		}
	};

	/**
	 * GoToSubmit writes these on each submit and GetWithdrawalTask reads them; they start as empty
	 * strings, so they are never null.
	 */
	String bankCard="", username="", peopleCardId="";
	//	提交提现申请
	private void GoToSubmit(){
		bankCard = et_tixian_bankcard.getText().toString().trim();
		username = et_tixian_username.getText().toString().trim();
		peopleCardId = et_tixian_idcard.getText().toString().trim();

		// The checks run in this order and stop at the first failure, so only one toast is shown.
		// The card format is checked only once a card number is present, and the ID number is
		// handled the same way.
		if (bankCard.length() == 0){
			CustomToast.show("请输入借记卡号！");
		}else if (!CommonUtils.isCard(bankCard)){
            CustomToast.show("借记卡号可能有误！请仔细检查");
        }else if (username.length() == 0){
			CustomToast.show("请输入持卡人姓名！");
        }else if (peopleCardId.length() == 0){
			CustomToast.show("请输入身份证号！");
        }else if (!CommonUtils.personIdValidation(peopleCardId)){
            CustomToast.show("身份证号可能有误！请仔细检查");
        }else if (et_tixian_money.getText().toString().replace(".", "").length() == 0){
            // The dots are removed before the length check, so this branch covers both an empty
            // box and a lone "."; "5." passes and becomes 500 fen.
            CustomToast.show("请输入提现金额！");
		}else{
			// 金额转换为分
			money1 = new BigDecimal(et_tixian_money.getText().toString()).movePointRight(2).toPlainString();
			System.out.println("money1====>>>>" + money1);
			// money1 is the input in whole fen, so "12.5" is sent as "1250" and "0.29" as "29". The
			// task reads the fields set here, so they must be filled before execute.
			new GetWithdrawalTask().execute();
		}
	}

	//	提交提现申请
	class GetWithdrawalTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPostExecute dismisses this dialog; ApiConfig.isCancelable decides whether the user
			// can cancel it.
			pdialog = new ProgressDialog(AccountWithdrawalActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult doInBackground(Void... arg0) {
			Type classtype = new TypeToken<DataResult>() {}.getType();
			// The token comes from the user info stored in LocalData.
			String token = LocalData.getInstance().getUserInfo().getToken();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", token);       //     登录令牌
			map.put("money", money1);       //     提现金额
			map.put("acc_no", bankCard);       //     提现到的借记卡号
			map.put("customer_nm", username);       //     持卡人姓名
			// certif_tp is always sent as the fixed value "01", whatever ID number is entered.
			map.put("certif_tp", "01");       //     证件类型
			map.put("certif_id", peopleCardId);       //     持卡人身份证号
			DataResult result = NetUtils.getData(ApiConfig.Name.UnionpayWithdrawal, classtype, map, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			// Success needs both status "200" and non-null data. Only then does the screen close;
			// otherwise the server message is shown and the form stays filled for another try.
			if (result == null) {
				CustomToast.show("无数据!");
			} else if (result.getStatus().equals("200") && result.getData() != null) {
				CustomToast.show(AccountWithdrawalActivity.this, result.getMessage());
				finish();
			} else {
				CustomToast.show(AccountWithdrawalActivity.this, result.getMessage());
			}
		}
	}

	/**
	 * 金额输入过滤：只允许数字和一个小数点，小数点后最多两位
	 */
	public class EditInputFilter implements InputFilter {
		/**
		 * Matches only runs of digits, including the empty run.
		 */
		Pattern pattern = Pattern.compile("[0-9]*");
		public static final int PONTINT_LENGTH = 2;
		public static final int MAX_VALUE = 10000;

		@Override
		public CharSequence filter(CharSequence src, int start, int end, Spanned dest,
								   int dstart, int dend) {
			CharSequence source = null;
			String oldtext = dest.toString();
			System.out.println(oldtext);
			// An empty src means characters are being deleted; returning null lets that edit
			// through unchanged.
			if ("".equals(src.toString())) {
				return source;
			}
			// Pasted text that mixes digits and "." fails here. So a dot can only be entered as a
			// single keystroke, and only while dest has none.
			Matcher m = pattern.matcher(src);
            if (oldtext.contains(".")) {
                if (!m.matches())
                    return "";
            } else {
                if (!m.matches() && !src.toString().equals("."))
                    return "";
            }

			if (oldtext.contains(".")) {
				int index = oldtext.indexOf(".");
				// len is how far the edit point sits after the dot. For dest "12.5" with the
				// cursor at the end, index is 2 and dend is 4, so len is 2 and a digit is allowed,
				// giving "12.55". The next digit has dend 5 and len 3, so it is rejected. Edits
				// left of the dot give a len of zero or less and pass.
				int len = dend - index;
				if (len > PONTINT_LENGTH) {
					// Returning the replaced range itself leaves dest unchanged; for a plain
					// insertion that range is empty, so nothing is inserted.
					return dest.subSequence(dstart, dend);
				}
			}

			// For a plain insertion dstart equals dend, so this is just src.
			source = dest.subSequence(dstart, dend) + src.toString();

			return source;
		}



	}
}
