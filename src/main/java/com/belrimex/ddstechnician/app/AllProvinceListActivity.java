/*
 * Shows the provinces fetched from the server in a list and returns the tapped one to the caller.
 * onCreate builds the views, reads the incoming province extras and wires the listeners. It then
 * starts GetAllProvinceListTask, whose result is appended to provinceList and shown through
 * ProvinceListAdapter. Tapping a row puts that row's trimmed provinceId and provinceName into the
 * result intent with RESULT_OK and finishes the screen.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.ProvinceListAdapter;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.ProvinceListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  选择籍贯  -  列表显示
 *
 */
public class AllProvinceListActivity extends BaseActivity{
	ListView lv_jiguan;

	/**
	 * Backs both the adapter and the item click handler, so a row position indexes straight into
	 * this list.
	 */
	ArrayList<ProvinceListInfo> provinceList;
	ProvinceListInfo provinceInfo;
	ProvinceListAdapter provinceListAdapter;
    /**
     * getData fills these from the launching intent; getStringExtra gives null when an extra is
     * absent.
     */
    String provinceName = "", provinceId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allprovincelist);

		setView();
		getData();
		setListener();

		// The list must exist before the task starts, since onPostExecute adds into it. Creating
		// it after setListener works because clicks can only reach it once rows are shown.
		provinceList = new ArrayList<>();

		new GetAllProvinceListTask().execute();
	}

    private void getData(){
        provinceName = getIntent().getStringExtra("provinceName");
        provinceId = getIntent().getStringExtra("provinceId");
    }

	private void setView() {
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);


		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("选择籍贯");

		titlebar_back = (Button) findViewById(R.id.titlebar_back);
		titlebar_back.setVisibility(View.VISIBLE);  //  显示返回按钮

		lv_jiguan = (ListView) findViewById(R.id.lv_jiguan);

	}

	private void setListener() {
		titlebar_back.setOnClickListener(backClickListener);

		lv_jiguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// These locals shadow the fields of the same names, so the fields keep the values
				// received in getData.
				String provinceId = provinceList.get(position).getProvince_id().trim();
				String provinceName = provinceList.get(position).getProvince_name().trim();
				Intent intent = new Intent();
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("provinceName", provinceName);
				// The result uses the same extra keys that getData reads when the screen opens.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void setAllProvinceAdapter(){
		// The adapter is built once, on the first load; later loads pass the list to onDateChange
		// instead of replacing the adapter.
		if (provinceListAdapter == null){
			provinceListAdapter = new ProvinceListAdapter(this, provinceList, R.layout.item_province);
			lv_jiguan.setAdapter(provinceListAdapter);
		}else{
			provinceListAdapter.onDateChange(provinceList);
		}
	}

	class GetAllProvinceListTask extends AsyncTask<Void, Void, DataResult<ArrayList<ProvinceListInfo>>> {
		/**
		 * params is always null, so the request is made without a parameter map.
		 */
		private final HashMap<String, String> params=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(AllProvinceListActivity.this);
			pdialog.setMessage(getString(R.string.fasong_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@Override
		protected DataResult<ArrayList<ProvinceListInfo>> doInBackground(Void... arg0) {
			Type classtype = new TypeToken<DataResult<ArrayList<ProvinceListInfo>>>() {}.getType();
			DataResult<ArrayList<ProvinceListInfo>> result = NetUtils.getData(ApiConfig.Name.GetAllProviceList, classtype, params, true);
			return result;
		}

		@Override
		protected void onPostExecute(DataResult<ArrayList<ProvinceListInfo>> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			// Null means no usable response came back. A status other than "200", or null data,
			// shows the server message and leaves the list as it was.
			if (result == null) {
				CustomToast.show("网络异常，请查看网络配置！");
			} else if (result.getStatus().equals("200") && result.getData() != null) {
				// Results are appended rather than replacing the list; the task runs once per
				// onCreate, so the list starts empty.
				provinceList.addAll(result.getData());
				setAllProvinceAdapter();
			} else {
				CustomToast.show(AllProvinceListActivity.this, result.getMessage());
			}
		}
	}
}
