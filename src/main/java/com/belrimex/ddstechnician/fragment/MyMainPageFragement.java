/*
 * Shows the technician's main page: a title bar with an avatar, a schedule list, and a new-order
 * banner with a gray or green grab button. onCreateView registers a push broadcast receiver, binds
 * the views, reads any pushed order from the arguments, then starts AsyncTasks that fetch the
 * profile and the schedule. Each task calls NetUtils.getData with the stored token on a background
 * thread and updates views in onPostExecute. JpOrderId is shared state: it is set from the
 * arguments or from a push broadcast, and both GetOrderDetailsTask and GrabOrderTask send it.
 * productOrderName carries the product name from the details task into the grab success dialog.
 */
package com.belrimex.ddstechnician.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.ScheduleListAdapter;
import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.OrderDetailsActivity;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.OrderDetailsInfo;
import com.belrimex.ddstechnician.bean.ScheduleListInfo;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.JsonMethed;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.CommonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppressed because onCreateView inflates the layout with a null parent.
 */
@SuppressLint("InflateParams")
public class MyMainPageFragement extends BaseFragment {

    /**
     * Host activity, cast once in onCreateView and then used as the context for the adapter,
     * intents, toasts and the progress dialog.
     */
    MainActivity mMain = null;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    ListView lv_rightcontent;

    /**
     * The adapter's backing list; GetScheduleListTask appends to it, so each caller clears it or
     * replaces it before starting a reload.
     */
    ArrayList<ScheduleListInfo> scheduleList;// 列表item
    ScheduleListAdapter scheduleListAdapter;

    UserInfo userInfo;
    TextView tv_content_news, tv_news_time, tv_news_content;// 最新消息
    /**
     * Only one of these is visible at a time, and only the green one has a click listener, so a
     * grab can start only while it shows.
     */
    ImageView iv_content_gray, iv_content_green;// 抢单：灰色和绿色
    /**
     * Visible only while a pushed order is waiting to be grabbed; every reset path sets it
     * INVISIBLE.
     */
    LinearLayout layout_newmessage;// 新订单提示栏
    // 数据：
    String extras = "";
    String message = "";
    String newmessage = "";
    /**
     * Comes only from the arguments; getData fetches order details only when it equals "2".
     */
    String JpType_id = "";// 推送消息类型
    /**
     * Updated by both getData and the receiver, and read at request time by the details and grab
     * tasks.
     */
    String JpOrderId = "";// 推送订单ID
    String JpNotice_id = "";// 推送公告ID
    OrderDetailsInfo orderDetailsInfo;
    /**
     * After a schedule load this holds the first item's trimmed service time.
     */
    String serviceTime = "";
    String setviceContent = "";
    String productOrderName = "";

    /**
     * The framework re-creates fragments through this constructor, so there are no arguments and
     * getData falls back to the idle banner state.
     */
    public MyMainPageFragement() {

    }

    /**
     * orderId 推送的订单ID
     * <p/>
     * typeId 推送的消息类型
     */
    public MyMainPageFragement(String orderId, String typeId) {
        // The values go into the arguments rather than fields, so they survive re-creation; the
        // keys must match the ones getData reads.
        Bundle bundle = new Bundle();
        bundle.putString("JpOrderId", orderId);
        bundle.putString("JpType_id", typeId);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, but onCreateView still runs again for
        // each new view, which is why it resets the list and adapter.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {

        // Pairs with the registration in onCreateView, so each view lifetime has exactly one
        // active receiver; skipping this would leak the receiver.
        getActivity().unregisterReceiver(JReceiver);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are ignored.
        View view = inflater.inflate(R.layout.frame_mymainpage, null);

        mMain = (MainActivity) getActivity();
        // Stores a new instance of the inner JReceiver class in the field of the same name, which
        // is typed as BroadcastReceiver.
        JReceiver = new JReceiver();

        // Matches only the static action string, so any sender using that action reaches
        // onReceive.
        IntentFilter filter = new IntentFilter(action);
        getActivity().registerReceiver(JReceiver, filter);

        // Must come before setListener and getData, because both of them dereference the bound
        // views.
        setView(view);
        setListener();

        // Runs after setView because it toggles the banner views and may start the details fetch.
        getData();

        // 获取个人信息
        new GetPersonalInfoTask().execute();

        // A fresh list and a null adapter make setScheduleListAdapter build a new adapter for this
        // newly inflated ListView instead of updating one bound to a retained old view.
        scheduleList = new ArrayList<ScheduleListInfo>();
        scheduleList.clear();
        scheduleListAdapter = null;
        // 获取日程表列表
        new GetScheduleListTask().execute();

        return view;
    }

    private void getData() {
        // Arguments are null when the no-arg constructor was used.
        if (getArguments() != null) {
            JpOrderId = getArguments().getString("JpOrderId");
            JpType_id = getArguments().getString("JpType_id");
        }

        // Null is normalized to "" so the equals checks below can't throw.
        if (JpOrderId == null) {
            JpOrderId = "";
        }
        if (JpType_id == null) {
            JpType_id = "";
        }

        // Always true after normalization. An empty id shows the idle state. An id of "123" with
        // type "2" fetches details. A non-empty id with any other type leaves the views as the
        // layout defines them.
        if (JpOrderId != null) {
            if (JpOrderId.equals("")) {
                layout_newmessage.setVisibility(View.INVISIBLE);
                iv_content_gray.setVisibility(View.VISIBLE);
                iv_content_green.setVisibility(View.GONE);

            } else if (!JpOrderId.equals("") && JpType_id.equals("2")) {
                new GetOrderDetailsTask().execute();
            }
        }
    }

    private void setView(View view) {
        // titlebar_name and titlebar_left are inherited from BaseFragment.
        titlebar_name = (TextView) view.findViewById(R.id.titlebar_name);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("达达师");

        titlebar_left = (RoundImageView) view.findViewById(R.id.titlebar_left);
        titlebar_left.setVisibility(View.VISIBLE);

        lv_rightcontent = (ListView) view.findViewById(R.id.lv_rightcontent);
        layout_newmessage = (LinearLayout) view
                .findViewById(R.id.layout_newmessage);
        tv_content_news = (TextView) view.findViewById(R.id.tv_content_news);// 最新消息
        tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
        tv_news_content = (TextView) view.findViewById(R.id.tv_news_content);// 新订单服务内容
        iv_content_gray = (ImageView) view.findViewById(R.id.iv_content_gray);
        iv_content_green = (ImageView) view
                .findViewById(R.id.iv_content_green);
    }

    private void setListener() {
        // One listener serves both the avatar and the grab button and dispatches on view id.
        titlebar_left.setOnClickListener(onClickListener);
        iv_content_green.setOnClickListener(onClickListener);
        lv_rightcontent.setOnItemClickListener(onItemClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The avatar toggles the host activity's menu.
                case R.id.titlebar_left:
                    ((MainActivity) getActivity()).toggle();
                    break;
                case R.id.iv_content_green:
                    // Each tap starts a new grab; the modal progress dialog shown in onPreExecute
                    // covers the wait.
                    new GrabOrderTask().execute();
                    break;

                default:
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            switch (parent.getId()) {
                case R.id.lv_rightcontent:
                    // The position indexes directly into scheduleList, which relies on the adapter
                    // showing that list in the same order.
                    String orderId = scheduleList.get(position).getOrder_id()
                            .trim();
                    Intent intent = new Intent(mMain, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    // The service time is passed along with the id so the details screen can use
                    // it without waiting for a fetch.
                    intent.putExtra("serviceTime", scheduleList.get(position).getService_time().trim());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    private void setScheduleListAdapter() {
        // The first load creates and attaches the adapter; later loads pass the same list to
        // onDateChange.
        if (scheduleListAdapter == null) {
            scheduleListAdapter = new ScheduleListAdapter(mMain, scheduleList,
                    R.layout.item_content);
            lv_rightcontent.setAdapter(scheduleListAdapter);
        } else {
            scheduleListAdapter.onDateChange(scheduleList);
        }
    }

    /**
     * 设置左边布局的头像
     */
    String iconLogoUrl = "";

    /**
     * A relative path gets ApiConfig.url prefixed; a value already starting with "http" is used as
     * is. For example, "/img/a.png" becomes ApiConfig.url + "/img/a.png". A null logo keeps the
     * previous URL, which starts as "".
     */
    private void setPersonalInfoData(UserInfo userInfo) {
        if (userInfo.getPic_logo() != null) {
            String iconlogo = userInfo.getPic_logo().trim();
            if (iconlogo.startsWith("http")) {
                iconLogoUrl = iconlogo;
            } else {
                iconLogoUrl = ApiConfig.url + iconlogo;
            }
        }
        imageLoader.displayImage(iconLogoUrl, titlebar_left, options);
    }

    /**
     * 获取日程表列表
     */
    class GetScheduleListTask extends
            AsyncTask<Void, Void, DataResult<ArrayList<ScheduleListInfo>>> {

        @Override
        protected DataResult<ArrayList<ScheduleListInfo>> doInBackground(
                Void... params) {
            String token = LocalData.getInstance().getUserInfo().getToken();
            // The anonymous TypeToken subclass keeps the full generic type so Gson can build the
            // nested list.
            Type classtype = new TypeToken<DataResult<ArrayList<ScheduleListInfo>>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            DataResult<ArrayList<ScheduleListInfo>> result = NetUtils.getData(
                    ApiConfig.Name.GetScheduleList, classtype, map, true);
            return result;
        }

        @Override
        protected void onPostExecute(
                DataResult<ArrayList<ScheduleListInfo>> result) {
            super.onPostExecute(result);
            CommonUtils.disposeSoapDataException(result);
            // A null result means the request produced nothing, and the user gets a network error
            // toast.
            if (result == null) {
                CustomToast.show("网络异常，请查看网络配置！");
            } else if (result.getStatus().equals("200")) {
                // Appends rather than replaces, so a reload without clearing first would duplicate
                // items.
                scheduleList.addAll(result.getData());
                if (scheduleList.size() != 0) {
                    serviceTime = scheduleList.get(0).getService_time().trim();
                }
                setScheduleListAdapter();
            } else {
                CustomToast.show(mMain, result.getMessage());
            }
        }

    }


    /**
     * 获取个人信息
     */
    class GetPersonalInfoTask extends AsyncTask<Void, Void, DataResult<UserInfo>> {
        @Override
        protected DataResult<UserInfo> doInBackground(Void... params) {
            String token = LocalData.getInstance().getUserInfo().getToken();
            Type classtype = new TypeToken<DataResult<UserInfo>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            DataResult<UserInfo> result = NetUtils.getData(ApiConfig.Name.GetPersonalInfo, classtype, map, true);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult<UserInfo> result) {

            super.onPostExecute(result);
            CommonUtils.disposeSoapDataException(result);
            // With no result, only a "no data" toast is shown and the avatar keeps its current
            // image.
            if (result == null) {
                CustomToast.show("无数据!");
            } else if (result.getStatus().equals("200") && result.getData() != null) {
                userInfo = result.getData();
                setPersonalInfoData(userInfo);
            } else if (result.getStatus().equals("100")) {
                final BAlertDialog dialog = new BAlertDialog(getActivity());
                dialog.setTitle("提示")
                        .setMessage(
                                "认证失败，请重新登录!")
                        .setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), LogActivity.class);
                                startActivity(intent);

                                getActivity().finish();
                            }
                        }).onlyNegativeButton().show();
            } else if (result.getStatus().equals("101")) {
                // Code "101" means the account is frozen and takes the same route back to login.
                final BAlertDialog dialog = new BAlertDialog(getActivity());
                dialog.setTitle("提示")
                        .setMessage(
                                "该用户已被冻结!")
                        .setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), LogActivity.class);
                                startActivity(intent);

                                getActivity().finish();
                            }
                        }).onlyNegativeButton().show();
            } else {
                CustomToast.show(getActivity(), result.getMessage());
            }
        }

    }


    /**
     * 获取订单详情
     */
    class GetOrderDetailsTask extends AsyncTask<Void, Void, DataResult<OrderDetailsInfo>> {

        @Override
        protected DataResult<OrderDetailsInfo> doInBackground(Void... params) {
            String token = LocalData.getInstance().getUserInfo().getToken();
            Type classtype = new TypeToken<DataResult<OrderDetailsInfo>>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            // JpOrderId is read when the background work runs, so a newer broadcast can change
            // which order gets fetched.
            map.put("order_id", JpOrderId);
            System.out.println("JpOrderId订单详情-->" + JpOrderId);
            DataResult<OrderDetailsInfo> result = NetUtils.getData(ApiConfig.Name.GetOrderDetails, classtype, map, true);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult<OrderDetailsInfo> result) {
            super.onPostExecute(result);
            CommonUtils.disposeSoapDataException(result);
            if (result == null) {
                CustomToast.show("网络异常，请查看网络配置！");
            } else if (result.getStatus().equals("200") && result.getData() != null) {
                orderDetailsInfo = result.getData();
                // Saved in a field so the grab success dialog can name the product.
                productOrderName = orderDetailsInfo.getProduct_name().trim();

                // Shows the banner and swaps to the green, clickable grab button.
                layout_newmessage.setVisibility(View.VISIBLE);
                iv_content_gray.setVisibility(View.GONE);
                iv_content_green.setVisibility(View.VISIBLE);
                tv_news_content.setText("服务内容：" + productOrderName);

                System.out.println("获取订单详情orderName==》" + productOrderName);
            } else {
                CustomToast.show(mMain, result.getMessage());
            }
        }
    }


    /**
     * 抢单
     */
    class GrabOrderTask extends AsyncTask<Void, Void, DataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pdialog is an inherited field; onPostExecute dismisses it before inspecting the
            // result.
            pdialog = new ProgressDialog(mMain);
            pdialog.setMessage(getString(R.string.msg_loading));
            pdialog.setCancelable(ApiConfig.isCancelable);
            pdialog.show();
        }

        @Override
        protected DataResult doInBackground(Void... params) {
            String token = LocalData.getInstance().getUserInfo().getToken();
            // The raw DataResult is used because only status and message are read after a grab.
            Type classtype = new TypeToken<DataResult>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            // Grabs whichever order id is current, which is the one the banner most recently
            // showed.
            map.put("order_id", JpOrderId);
            DataResult result = NetUtils.getData(ApiConfig.Name.GrabOrder, classtype,
                    map, true);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes on every outcome, including a null result.
            pdialog.dismiss();
            CommonUtils.disposeSoapDataException(result);
            if (result == null) {
                CustomToast.show("网络异常，请查看网络配置！");
            } else if (result.getStatus().equals("200")) {
                // Cleared before the refetch because GetScheduleListTask appends, and the grabbed
                // order should appear once.
                scheduleList.clear();
                // 获取日程表列表
                new GetScheduleListTask().execute();

                // The success dialog names productOrderName, which is left over from the last
                // details fetch.
                final BAlertDialog bAlertDialog = new BAlertDialog(getActivity());
                bAlertDialog
                        .setTitle("提示")
                        .setMessage(
                                "恭喜您，抢单成功！" + productOrderName + "已在您的日程表中")
                        .setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                System.out.println("抢单orderName==》" + productOrderName);
                                bAlertDialog.dismiss();
                                // Confirming the dialog returns the banner and buttons to the idle
                                // state.
                                layout_newmessage.setVisibility(View.INVISIBLE);
                                iv_content_green.setVisibility(View.GONE);
                                iv_content_gray.setVisibility(View.VISIBLE);
                            }
                        }).onlyNegativeButton().show();

            } else if (result.getStatus().equals("403")) {
                // Code "403" resets to the idle state as well and shows the server's message.
                layout_newmessage.setVisibility(View.INVISIBLE);
                iv_content_gray.setVisibility(View.VISIBLE);
                iv_content_green.setVisibility(View.GONE);

                CustomToast.show(mMain, result.getMessage());
            } else {
                CustomToast.show(mMain, result.getMessage());
            }
        }
    }


    //-------------------自定义-----------------

    // 推送广播
    BroadcastReceiver JReceiver;
    /**
     * Public and static so senders can build an intent with exactly the action this receiver
     * filters on.
     */
    public static String action = "com.belrimex.dds.JReceiver";// 推送广播Action

    public class JReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras string is a JSON object from which order_id and notice_id are read.
            extras = intent.getStringExtra("extras");

            JsonElement jsonelement = JsonMethed.getJsonElement(extras);
            JsonObject jsonobject = JsonMethed.getJsonObject(jsonelement);
            JpOrderId = JsonMethed.getJsonString(jsonobject.get("order_id"));// 订单ID
            JpNotice_id = JsonMethed.getJsonString(jsonobject
                    .get("notice_id"));// 通知ID

            // A non-empty order id shows the banner right away, and the details task then fills in
            // the product name; an empty id resets the banner to idle.
            if (JpOrderId != null) {
                if (JpOrderId.equals("")) {
                    layout_newmessage.setVisibility(View.INVISIBLE);
                    iv_content_gray.setVisibility(View.VISIBLE);
                    iv_content_green.setVisibility(View.GONE);
                } else {
                    layout_newmessage.setVisibility(View.VISIBLE);
                    iv_content_gray.setVisibility(View.GONE);
                    iv_content_green.setVisibility(View.VISIBLE);
                    new GetOrderDetailsTask().execute();// 服务内容取推送订单的详情
                }
            }
        }

    }

}
