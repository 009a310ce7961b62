/*
 * Holds the app's storage paths, size and timeout settings, the server route names, and helpers
 * that turn those routes into request URLs. Every static field is set once when the class loads:
 * the storage root comes from a string resource, and the cache paths and the three endpoint bases
 * are joined from it and from url. Callers pass a route string from Name to getApiGetUrl or
 * getApiPostUrl, and pass image paths to requestImageUrl. urlImage, urlGet and urlPost are copied
 * from url at load time, so assigning url later changes only what updateUrl returns.
 */
package com.belrimex.ddstechnician.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belrimex.application.BaseApplication;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.app.LogActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class ApiConfig{
	
	/**
	 * Runs during class initialisation, so BaseApplication.getInstance() must already return the
	 * application when ApiConfig is first touched, or loading the class fails.
	 */
	public static String Save_RootFile = BaseApplication.getInstance().getString(R.string.app_name_en);
	/**
	 * Both cache paths end in "/" so a file name can be appended directly; for a root of "Foo" the
	 * save path is the external storage path plus "/Foo/cache/save/".
	 */
	public static final String CACHE_SAVE_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+Save_RootFile+"/cache/save/";
	public static final String CACHE_IMG_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+Save_RootFile+"/cache/temp/";

	public static final long IMAGE_MAXSIZE = 100;
	/**
	 * 100 * 1024 evaluates to 102400, exactly 1024 times IMAGE_MAXSIZE; the unit each one is
	 * checked against depends on its callers.
	 */
	public static final long FILE_IMAGE_MAXSIZE = 100 * 1024;
	/**
	 * Not final, so any reassignment applies to every later reader of these timeouts; the default
	 * is 5 * 1000 = 5000.
	 */
	public static int TimeoutConnection = 5 * 1000;
	public static int TimeoutSocket = 5 * 1000;
	public static int pageSize = 5;
	public static boolean isCancelable = true;
	
	
	/**
	 * The Intent names LogActivity explicitly and sets no flags; Android rejects startActivity
	 * from a non-Activity context unless FLAG_ACTIVITY_NEW_TASK is set.
	 */
	public static void gotologin(Context context){
		Intent intent = new Intent();
		intent.setClass(context, LogActivity.class);
		context.startActivity(intent);
	}

	public static String url = System.getProperty("api.url", "http://www.app-host.example");
	
	public static String urlImage = url + "/images/";
	public static String urlGet = url + "/dds/api/web/index.php/";
	public static String urlPost = url + "/dds/api/web/index.php/v1/";

	/**
	 * Reads url on each call, unlike the endpoint fields above, which were fixed when the class
	 * loaded.
	 */
	public static String updateUrl() {
		return url + "/app/android_update_tec.txt";
	}

	/**
	 * Query keys follow the map's iteration order, and a null map yields just urlGet + "?a=" +
	 * apiname; for apiname "x" and {page: "2"} the result is urlGet + "?a=x&page=2".
	 */
	public static String getApiGetUrl(String apiname, Map<String, String> map) {
		String u = urlGet +"?"+ "a=" + apiname;
		if (map != null) {
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				// Only the value under the key SearchDate is URL-encoded, so "a b" becomes "a+b";
				// every other value is appended as raw text.
				if (key.equals("SearchDate")) {
					String SearchDate = map.get(key);
					try {
						// If encoding throws, the unencoded value read just above is appended
						// instead.
						SearchDate = URLEncoder.encode(map.get(key),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					u += "&" + key + "=" + SearchDate;
				} else {
					u += "&" + key + "=" + map.get(key);
				}
			}
		}
		System.out.println("url-->"+u);
		return u;
	}
	
	public static String getApiPostUrl(String apiname) {
		return urlPost + apiname;
	}
	
	// Only paths with a file name that has an extension other than .gif are rewritten
	public static String requestImageUrl(int w, int h, String s , int result){
		// s must be non-null; for "a/b.c.JPG" the file name is "b.c.JPG" and the extension ".JPG",
		// so it is rewritten, while "a/b.GIF" is returned unchanged because the check ignores
		// case.
		if(s.contains("/")){
			String u = s.substring(s.lastIndexOf('/')+1);
			if(u.contains(".")){
				String back = u.substring(u.lastIndexOf('.'));
				if(!back.equalsIgnoreCase(".gif")){
					// Cases 0 and default both request scale=0, case 1 requests scale=1, and case
					// 2 returns s untouched; with w=200, h=100, result=1 the path is appended
					// unencoded after "...width=200&height=100&scale=1&path=".
					switch (result) {
					case 0: //中心剪裁
						s = urlImage + "imageandroidapi.php?width=" + w +"&height="+ h +"&scale=0&path=" + s;
						break;
					case 1: //适应全图
						s = urlImage + "imageandroidapi.php?width=" + w +"&height="+ h +"&scale=1&path=" + s;
						break;
					case 2: //原图
						break;
					default:
						s = urlImage + "imageandroidapi.php?width=" + w +"&height="+ h +"&scale=0&path=" + s;
						break;
					}
				}
			}
		}
		return s;
	}
	
	/**
	 * Route suffixes passed as apiname to getApiGetUrl or getApiPostUrl; they are non-final
	 * statics, so a reassignment changes every later request that uses them.
	 */
	public static class Name {
		//登录
		public static String LoginByToken = "technician/login-by-token";
		public static String LoginByPassword = "technician/login-by-password";
		public static String GetCode = "technician/get-code";
		public static String CheckRegister = "technician/check-register";
		public static String Register = "technician/register";
		public static String GetForgetCode = "technician/get-forget-code";
		//修改密码
		public static String ChangePassword = "technician/change-password";
		//查看个人信息
		public static String GetPersonalInfo = "technician/get-personal-info";
		//保存个人信息
		public static String SavePersonalInfo = "technician/save-personal-info";
		//退出登录
		public static String LogOut = "technician/logout";
		//申请更换门店
		public static String ChangeShopCode = "apply-technician/apply-change-shop-code";

		//排单
		
		public static String GetScheduleList = "schedule/get-schedule-list";
		//抢单
		public static String GrabOrder = "order/grab-order";
		//获取订单详情
		public static String GetOrderDetails = "order/get-order-detail";
		
		//保存用户健康档案
		public static String SaveHealth = "health-assessment/save";
		//获取体系问题
		public static String GetHealthAssessment = "health-assessment/get-health-assessment-item";

		//结算
		//获取佣金记录列表
		public static String GetTechnicianMoneyRecordList = "technician-money-record/get-technician-money-record-list";
		//申请银联提现
		public static String UnionpayWithdrawal = "unionpay-withdrawal/submit";
		
		//上传图片
		public static String ImgUpLoad = "public/img-upload";
		//获取列表
		public static String GetAllProviceList = "province/get-all-province-list";
		//NoticeList
		public static String GetNoticeList = "notice/get-notice-list";
		public static String ReceivingOrder = "order/receiving-order";
		public static String GetOrderListByDate = "order/get-order-list-by-date";
		

		//获取门店详情
		public static String GetShopDetailsAll = "shop/get-shop-detail-all";

		//推送id上传
		public static String SetPushId = "public/set-push-id";
	}
}
