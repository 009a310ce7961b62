/*
 * Loads a customer's health assessment for one order, shows it in a form of radio groups and two
 * text boxes, and lets the technician submit a new one. onCreate binds the views, reads orderId
 * from the intent, attaches listeners and starts GetHealthAssessmentTask. Its result either leaves
 * the form editable, when the description is empty, or locks it. The radio listener keeps the
 * value_ string fields in step with the selections, and GoToSubmit checks the text fields before
 * SaveHealthTask posts all values. On a saved result a popup shows the reward, and two seconds
 * later a Timer task, through the Handler, opens MainActivity and closes the popup.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.GetHealthAssessmentInfo;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.SaveHealthAssessmentInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.CustomToast;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AssessCustomerActivity extends BaseActivity {
    /**
     * Only the submit button is routed here; any other id falls through the switch and does
     * nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_assess_submit://提交
                    GoToSubmit();
                    break;
            }
        }
    };
    /**
     * These hold the encoded answers sent by SaveHealthTask, one per radio group, and each starts
     * at "1", so a group the user never touches is submitted as "1". value_jbs is not set by the
     * radio listener; SaveHealthTask recomputes it from rb_jbs_no and rb_jbs_yes.
     */
    String value_sy = "1";
    String value_jbs = "1";
    String value_lqx = "1";
    String value_czx = "1";
    String value_ngx = "1";
    String value_smx = "1";
    String value_wzx = "1";
    String value_xhx = "1";
    String value_tsx = "1";
    String value_jjx = "1";
    /**
     * Turns a selection into a "1" or "0" string. rg_sy is the odd one out: rb_sy_good gives "1".
     * For the eight groups from lqx to jjx the _tengtong button gives "0" and any other choice
     * gives "1". rg_jbs has no case here, so its changes leave value_jbs untouched.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getId()) {
                case R.id.rg_sy:
                    value_sy = checkedId == R.id.rb_sy_good ? "1" : "0";
                    break;
                case R.id.rg_lqx:
                    value_lqx = checkedId == R.id.rb_lqx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_czx:
                    value_czx = checkedId == R.id.rb_czx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_ngx:
                    value_ngx = checkedId == R.id.rb_ngx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_smx:
                    value_smx = checkedId == R.id.rb_smx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_wzx:
                    value_wzx = checkedId == R.id.rb_wzx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_xhx:
                    value_xhx = checkedId == R.id.rb_xhx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_tsx:
                    value_tsx = checkedId == R.id.rb_tsx_tengtong ? "0" : "1";
                    break;
                case R.id.rg_jjx:
                    value_jjx = checkedId == R.id.rb_jjx_tengtong ? "0" : "1";
                    break;
            }
        }
    };
    RadioGroup rg_sy, rg_jbs, rg_lqx, rg_czx, rg_ngx, rg_smx, rg_wzx, rg_xhx, rg_tsx, rg_jjx;
    RadioButton rb_sy_good, rb_sy_bad, rb_jbs_no, rb_jbs_yes, rb_lqx_tengtong, rb_lqx_suanma, rb_czx_tengtong,
            rb_czx_suanma, rb_ngx_tengtong, rb_ngx_suanma, rb_smx_tengtong, rb_smx_suanma, rb_wzx_tengtong, rb_wzx_suanma,
            rb_xhx_tengtong, rb_xhx_suanma, rb_tsx_tengtong, rb_tsx_suanma, rb_jjx_tengtong, rb_jjs_suanma;
    LinearLayout layout_assess_suggesstion;
    EditText et_value_jbs, et_assess_suggesstion;
    Button btn_assess_submit;
    GetHealthAssessmentInfo healthInfo;
    /**
     * Holds the reward amount from the save response; showPopPinggu divides it by 100 for display.
     */
    String money = "";
    /**
     * value_yes1_jbs holds the trimmed et_value_jbs text read in GoToSubmit; SaveHealthTask copies
     * it into value_yes_jbs before using it.
     */
    String value_yes_jbs;
    String value_yes1_jbs;
    String suggesstion = "";
    private PopupWindow pop_pinggu;
    /**
     * Built on the thread that creates the activity, so the timer thread's message is handled
     * there. Any message, whatever its what, opens MainActivity with a "wallet" extra and then
     * dismisses pop_pinggu, which showPopPinggu has created before the timer is scheduled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent(AssessCustomerActivity.this,MainActivity.class);
            intent.putExtra("wallet","wallet");
            startActivity(intent);
            pop_pinggu.dismiss();
            super.handleMessage(msg);
        }
    };
    /**
     * One Timer lasts for the whole activity; onDestroy cancels it so a pending delayed task does
     * not fire after the activity is gone.
     */
    private final Timer timer = new Timer();
    private TimerTask task;

    /**
     * Stays "" when the intent carries no orderId, and is sent as order_id in both requests.
     */
    String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assesscustomer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setView();
        getData();
        setListener();
        new GetHealthAssessmentTask().execute();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void getData() {
        // The extra is read only when present, so a missing extra keeps the "" default.
        if (getIntent().getStringExtra("orderId") != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    private void setView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("评估客户");
        titlebar_back = (Button) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);
        rg_sy = (RadioGroup) findViewById(R.id.rg_sy);
        rg_jbs = (RadioGroup) findViewById(R.id.rg_jbs);
        rg_lqx = (RadioGroup) findViewById(R.id.rg_lqx);
        rg_czx = (RadioGroup) findViewById(R.id.rg_czx);
        rg_ngx = (RadioGroup) findViewById(R.id.rg_ngx);
        rg_smx = (RadioGroup) findViewById(R.id.rg_smx);
        rg_wzx = (RadioGroup) findViewById(R.id.rg_wzx);
        rg_xhx = (RadioGroup) findViewById(R.id.rg_xhx);
        rg_tsx = (RadioGroup) findViewById(R.id.rg_tsx);
        rg_jjx = (RadioGroup) findViewById(R.id.rg_jjx);
        rb_sy_good = (RadioButton) findViewById(R.id.rb_sy_good);
        rb_sy_bad = (RadioButton) findViewById(R.id.rb_sy_bad);
        rb_jbs_no = (RadioButton) findViewById(R.id.rb_jbs_no);
        rb_jbs_yes = (RadioButton) findViewById(R.id.rb_jbs_yes);
        rb_lqx_tengtong = (RadioButton) findViewById(R.id.rb_lqx_tengtong);
        rb_lqx_suanma = (RadioButton) findViewById(R.id.rb_lqx_suanma);
        rb_czx_tengtong = (RadioButton) findViewById(R.id.rb_czx_tengtong);
        rb_czx_suanma = (RadioButton) findViewById(R.id.rb_czx_suanma);
        rb_ngx_tengtong = (RadioButton) findViewById(R.id.rb_ngx_tengtong);
        rb_ngx_suanma = (RadioButton) findViewById(R.id.rb_ngx_suanma);
        rb_smx_tengtong = (RadioButton) findViewById(R.id.rb_smx_tengtong);
        rb_smx_suanma = (RadioButton) findViewById(R.id.rb_smx_suanma);
        rb_wzx_tengtong = (RadioButton) findViewById(R.id.rb_wzx_tengtong);
        rb_wzx_suanma = (RadioButton) findViewById(R.id.rb_wzx_suanma);
        rb_xhx_tengtong = (RadioButton) findViewById(R.id.rb_xhx_tengtong);
        rb_xhx_suanma = (RadioButton) findViewById(R.id.rb_xhx_suanma);
        rb_tsx_tengtong = (RadioButton) findViewById(R.id.rb_tsx_tengtong);
        rb_tsx_suanma = (RadioButton) findViewById(R.id.rb_tsx_suanma);
        rb_jjx_tengtong = (RadioButton) findViewById(R.id.rb_jjx_tengtong);
        rb_jjs_suanma = (RadioButton) findViewById(R.id.rb_jjs_suanma);
        layout_assess_suggesstion = (LinearLayout) findViewById(R.id.layout_assess_suggesstion);
        et_value_jbs = (EditText) findViewById(R.id.et_value_jbs);
        et_assess_suggesstion = (EditText) findViewById(R.id.et_assess_suggesstion);
        btn_assess_submit = (Button) findViewById(R.id.btn_assess_submit);
    }

    /**
     * Fills the form from a loaded assessment. A non-blank description means an assessment already
     * exists: every radio button is disabled, both text boxes lose their key listener so they
     * can't be typed into, and submit is hidden. Since setListener has already run, each
     * setChecked call below also fires the group's listener, so the value_ fields follow the
     * loaded data.
     */
    private void setHealthAssessmentData(GetHealthAssessmentInfo healthInfo) {
        // The description is trimmed, so a description of only blanks counts as empty: the form
        // then stays open, with the suggestion box shown below, for a new assessment.
        String value_suggesstion = healthInfo.getDiscription().trim();
        if (value_suggesstion.equals("")) {
            layout_assess_suggesstion.setVisibility(View.VISIBLE);
            btn_assess_submit.setVisibility(View.VISIBLE);
        } else {
            rb_sy_good.setEnabled(false);
            rb_sy_bad.setEnabled(false);
            rb_jbs_no.setEnabled(false);
            rb_jbs_yes.setEnabled(false);
            et_value_jbs.setKeyListener(null);
            rb_lqx_tengtong.setEnabled(false);
            rb_lqx_suanma.setEnabled(false);
            rb_czx_tengtong.setEnabled(false);
            rb_czx_suanma.setEnabled(false);
            rb_ngx_tengtong.setEnabled(false);
            rb_ngx_suanma.setEnabled(false);
            rb_smx_tengtong.setEnabled(false);
            rb_smx_suanma.setEnabled(false);
            rb_wzx_tengtong.setEnabled(false);
            rb_wzx_suanma.setEnabled(false);
            rb_xhx_tengtong.setEnabled(false);
            rb_xhx_suanma.setEnabled(false);
            rb_tsx_tengtong.setEnabled(false);
            rb_tsx_suanma.setEnabled(false);
            rb_jjx_tengtong.setEnabled(false);
            rb_jjs_suanma.setEnabled(false);
            btn_assess_submit.setVisibility(View.GONE);
        }
        // The suggestion box is shown in both cases; only a filled-in description is written into
        // it and made read-only.
        if (value_suggesstion.equals("")) {
            et_assess_suggesstion.setVisibility(View.VISIBLE);
        } else {
            et_assess_suggesstion.setVisibility(View.VISIBLE);
            et_assess_suggesstion.setKeyListener(null);
            et_assess_suggesstion.setText(value_suggesstion);
        }
        // jbs "1" checks the no button. Any other value checks the yes button and is shown as the
        // typed text, which is the same encoding SaveHealthTask sends. For example, jbs "0" checks
        // yes and puts "0" in et_value_jbs.
        if (healthInfo.getJbs().equals("1")) {
            rb_jbs_yes.setChecked(false);
            rb_jbs_no.setChecked(true);
        } else {
            rb_jbs_no.setChecked(false);
            rb_jbs_yes.setChecked(true);
            et_value_jbs.setText(healthInfo.getJbs());
        }
        // sy "1" checks rb_sy_good, matching the listener's encoding.
        if (healthInfo.getSy().equals("1")) {
            rb_sy_good.setChecked(true);
            rb_sy_bad.setChecked(false);
        } else {
            rb_sy_good.setChecked(false);
            rb_sy_bad.setChecked(true);
        }
        // For this and the following groups, "1" checks the _suanma button and anything else
        // checks _tengtong. This matches the listener, which writes "0" only for _tengtong.
        if (healthInfo.getLqx().equals("1")) {
            rb_lqx_suanma.setChecked(true);
            rb_lqx_tengtong.setChecked(false);
        } else {
            rb_lqx_suanma.setChecked(false);
            rb_lqx_tengtong.setChecked(true);
        }
        if (healthInfo.getCzx().equals("1")) {
            rb_czx_suanma.setChecked(true);
            rb_czx_tengtong.setChecked(false);
        } else {
            rb_czx_suanma.setChecked(false);
            rb_czx_tengtong.setChecked(true);
        }
        if (healthInfo.getNgx().equals("1")) {
            rb_ngx_suanma.setChecked(true);
            rb_ngx_tengtong.setChecked(false);
        } else {
            rb_ngx_suanma.setChecked(false);
            rb_ngx_tengtong.setChecked(true);
        }
        if (healthInfo.getSmx().equals("1")) {
            rb_smx_suanma.setChecked(true);
            rb_smx_tengtong.setChecked(false);
        } else {
            rb_smx_suanma.setChecked(false);
            rb_smx_tengtong.setChecked(true);
        }
        if (healthInfo.getWzx().equals("1")) {
            rb_wzx_suanma.setChecked(true);
            rb_wzx_tengtong.setChecked(false);
        } else {
            rb_wzx_suanma.setChecked(false);
            rb_wzx_tengtong.setChecked(true);
        }
        if (healthInfo.getXhx().equals("1")) {
            rb_xhx_suanma.setChecked(true);
            rb_xhx_tengtong.setChecked(false);
        } else {
            rb_xhx_suanma.setChecked(false);
            rb_xhx_tengtong.setChecked(true);
        }
        if (healthInfo.getTsx().equals("1")) {
            rb_tsx_suanma.setChecked(true);
            rb_tsx_tengtong.setChecked(false);
        } else {
            rb_tsx_suanma.setChecked(false);
            rb_tsx_tengtong.setChecked(true);
        }
        if (healthInfo.getJjx().equals("1")) {
            rb_jjs_suanma.setChecked(true);
            rb_jjx_tengtong.setChecked(false);
        } else {
            rb_jjs_suanma.setChecked(false);
            rb_jjx_tengtong.setChecked(true);
        }
    }

    /**
     * The same listener object serves all ten groups and tells them apart by group id.
     */
    private void setListener() {
        titlebar_back.setOnClickListener(backClickListener);
        rg_sy.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_jbs.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_lqx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_czx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_ngx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_smx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_wzx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_xhx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_tsx.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_jjx.setOnCheckedChangeListener(onCheckedChangeListener);
        btn_assess_submit.setOnClickListener(onClickListener);
    }

    /**
     * The popup is built once and reused. popView is inflated on every call but used only the
     * first time, so later calls find tv_pinggu_okmessage in the first view. money is parsed as a
     * double and divided by 100, so "1500" shows 15.0 in the message.
     */
    private void showPopPinggu() {
        View popView = LayoutInflater.from(this).inflate(R.layout.balertdialog_pinggu_ok, null);
        if (pop_pinggu == null) {
            pop_pinggu = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            pop_pinggu.setBackgroundDrawable(getResources().getDrawable(R.drawable.kb));
            pop_pinggu.setOutsideTouchable(false);
            pop_pinggu.setFocusable(true);
        }
        TextView tv_pinggu_okmessage = (TextView) pop_pinggu.getContentView().findViewById(R.id.tv_pinggu_okmessage);
        pop_pinggu.showAtLocation(rb_tsx_suanma, -1, 0, 0);
        tv_pinggu_okmessage.setText("评估成功，恭喜您获得了" + (Double.valueOf(money).doubleValue() / 100) + "元的奖励！");
    }

    /**
     * The trimmed suggestion must be at least 15 characters, and this is checked first: 14
     * characters shows the first toast even if the yes text is also missing. Next, if the yes
     * button is checked, its text must not be empty. Only then does SaveHealthTask start, reading
     * the suggesstion and value_yes1_jbs set here.
     */
    private void GoToSubmit() {
        suggesstion = et_assess_suggesstion.getText().toString().trim();
        value_yes1_jbs = et_value_jbs.getText().toString().trim();
        if (suggesstion.length() < 15) {
            CustomToast.show("建议不能少于15个字数哦！");
        } else if (rb_jbs_yes.isChecked() && value_yes1_jbs.equals("")) {
            CustomToast.show("疾病史不能为空！");
        } else {
            new SaveHealthTask().execute();
        }
    }

    /**
     * Fetches the stored assessment for orderId and applies it with setHealthAssessmentData; it
     * shares the activity's pdialog with SaveHealthTask.
     */
    class GetHealthAssessmentTask extends AsyncTask<Void, Void, DataResult<GetHealthAssessmentInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(AssessCustomerActivity.this);
            pdialog.setMessage(getString(R.string.msg_loading));
            pdialog.setCancelable(ApiConfig.isCancelable);
            pdialog.show();
        }

        @Override
        protected DataResult<GetHealthAssessmentInfo> doInBackground(Void... params) {
            Type classtype = new TypeToken<DataResult<GetHealthAssessmentInfo>>() {
            }.getType();
            // The token comes from the logged-in user held by LocalData and is sent with order_id.
            String token = LocalData.getInstance().getUserInfo().getToken();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("order_id", orderId);
            DataResult<GetHealthAssessmentInfo> result = NetUtils.getData(ApiConfig.Name.GetHealthAssessment, classtype, map, true);
            // log the request without the token
            HashMap<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("token");
            System.out.println("获取健康资料==>" + logMap);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult<GetHealthAssessmentInfo> result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            CommonUtils.disposeSoapDataException(result);
            // A null result means the request failed. A 200 status with null data does nothing and
            // leaves the form unchanged; any other status shows the server message.
            if (result == null) {
                CustomToast.show("网络异常，请查看网络配置！");
            } else if (result.getStatus().equals("200") && result.getData() != null) {
                healthInfo = result.getData();
                setHealthAssessmentData(healthInfo);
            }
            else if (!result.getStatus().equals("200")) {
                CustomToast.show(AssessCustomerActivity.this, result.getMessage());
            }
        }
    }

    /**
     * Posts the form values for orderId; on success it shows the reward popup and schedules the
     * move to MainActivity.
     */
    class SaveHealthTask extends AsyncTask<Void, Void, DataResult<SaveHealthAssessmentInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(AssessCustomerActivity.this);
            pdialog.setMessage(getString(R.string.msg_saving));
            pdialog.setCancelable(ApiConfig.isCancelable);
            pdialog.show();
        }

        @Override
        protected DataResult<SaveHealthAssessmentInfo> doInBackground(Void... params) {
            Type classtype = new TypeToken<DataResult<SaveHealthAssessmentInfo>>() {
            }.getType();
            String token = LocalData.getInstance().getUserInfo().getToken();

            HashMap<String, String> map = new HashMap<String, String>();
            // jbs is "1" for the no button and the trimmed typed text for yes; if neither is
            // checked, value_jbs keeps its previous value.
            value_yes_jbs = value_yes1_jbs;
            if (rb_jbs_no.isChecked()) {
                value_jbs = "1";
            } else if (rb_jbs_yes.isChecked()) {
                value_jbs = value_yes_jbs;
            }
            map.put("token", token);
            map.put("order_id", orderId);
            map.put("sy", value_sy);
            map.put("jbs", value_jbs);
            map.put("lqx", value_lqx);
            map.put("czx", value_czx);
            map.put("ngx", value_ngx);
            map.put("smx", value_smx);
            map.put("wzx", value_wzx);
            map.put("xhx", value_xhx);
            map.put("tsx", value_tsx);
            map.put("jjx", value_jjx);
            // The server key is spelled discription, matching the loaded data's getDiscription.
            map.put("discription", suggesstion);
            DataResult<SaveHealthAssessmentInfo> result = NetUtils.getData(ApiConfig.Name.SaveHealth, classtype, map, true);
            // log the request without the token
            HashMap<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("token");
            System.out.println("保存健康资料==>" + logMap);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult<SaveHealthAssessmentInfo> result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            CommonUtils.disposeSoapDataException(result);
            if (result == null) {
                CustomToast.show("网络异常，请查看网络配置！");
            } else if (result.getStatus().equals("200") && result.getData() != null) {
                money = result.getData().getMoney();
                showPopPinggu();
                // After 2000 ms the timer thread sends message 1 to handler, which opens
                // MainActivity and closes the popup, so the reward stays on screen for those two
                // seconds.
                task = new TimerTask() {

                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                timer.schedule(task, 2000);

            } else {
                // Any non-null result other than a 200 with data, including a 200 with null data,
                // shows the server message here.
                CustomToast.show(AssessCustomerActivity.this, result.getMessage());
            }
        }
    }

}
