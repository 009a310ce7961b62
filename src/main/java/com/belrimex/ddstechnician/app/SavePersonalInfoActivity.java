/*
 * Shows and edits the signed-in technician's profile: it loads the profile from the server, fills
 * the form, lets the user replace the avatar and the pictures in a photo grid, saves the form
 * back, and logs out. onCreate starts GetPersonalInfoTask, whose result fills the views and
 * picList and, when the shop id is not empty, chains GetShopDetailAllTask for the service-project
 * grid. Camera or gallery images reach onActivityResult, are compressed by ComImg off the main
 * thread and uploaded by ImgUploadTask, which routes the returned URL by isForIcon.
 * SavePersonalInfoTask sends the form views, iconUrl, picList and the checkbox tags.
 */
package com.belrimex.ddstechnician.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.CommonAdapter;
import com.belrimex.ddstechnician.adapter.PersonalAllServiceProjectAdapter;
import com.belrimex.ddstechnician.adapter.ViewHolder;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.GetShopDetailsAllInfo;
import com.belrimex.ddstechnician.bean.ImgUploadInfo;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.PersonalInfo;
import com.belrimex.ddstechnician.bean.ProductInfo;
import com.belrimex.ddstechnician.bean.ProductListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.NoScrollGridView;
import com.belrimex.ui.RoundImageView;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.ImageUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * titlebar_name, titlebar_left, titlebar_right, pdialog and backClickListener are used here but
 * not declared here, so they are inherited. Each task except GetShopDetailAllTask assigns a new
 * dialog to pdialog in onPreExecute and dismisses it in onPostExecute.
 */
public class SavePersonalInfoActivity extends BaseActivity {

	Button btn_changepersonal_changecode,btn_saveinfo_logout;
	RelativeLayout layout_saveinfo_bg;
	RoundImageView roundImage_changephoto;
	CheckBox cb_saveinfo_shangmen,cb_saveinfo_daodian;
	TextView tV_saveinfo_provinceId,tv_savepersonal_intro,tv_savepersonal_invitecode;
	LinearLayout layout_saveinfo_servicetype,layout_saveinfo_servicepoject,layout_saveinfo_province,layout_saveinfo_intro;
	NoScrollGridView gv_changepersonal_pics;
	EditText et_savepersonal_name,et_savepersonal_chenhao,et_savepersonal_age,et_savepersonal_intro,et_savepersonal_sex;
	TextView tv_savepersonal_account,tv_savepersonal_province;
	NoScrollGridView gv_saveinfo_serviceobject;
	private CommonAdapter<String> adapter;
	/**
	 * Static, so it keeps the last path written by saveImg across instances; every saveImg call
	 * overwrites it.
	 */
	private static String protraitPath;
	private static final String FILE_SAVEPATH = ApiConfig.CACHE_SAVE_IMG_PATH;
	private PopupWindow pop,popSex;
	/**
	 * Source of the photo grid: photo URLs, followed by the sentinel entry "add" whenever fewer
	 * than four real photos are held. The sentinel becomes the add-photo cell, and
	 * SavePersonalInfoTask filters it out when saving.
	 */
	ArrayList<String> picList;
	ArrayList<ProductListInfo> productList;
	/**
	 * Ids of the chosen service projects. The list is seeded from the loaded profile and handed by
	 * reference to PersonalAllServiceProjectAdapter. The save button guard and
	 * SavePersonalInfoTask read this same list instance.
	 */
	ArrayList<String> allserviceProjectIdList;
	ArrayList<ProductInfo> productAllList;
	PersonalInfo personalInfo;
	PersonalAllServiceProjectAdapter personalAllServiceProjectAdapter;
	ImageView iv_saveInfo_mohubg;
	private static final int PHOTO_CLIP = 2;
	String path;
	Uri uri,uri1,uri2;
	Bitmap bitmap;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Set by the avatar tap or the add-photo cell just before the chooser opens. ImgUploadTask
	 * reads it only after the camera or gallery returns and the compressed file is uploaded, so it
	 * reflects whichever of the two was tapped last.
	 */
	Boolean isForIcon=false; //是否为修改头像
	private final static String TAG = "SavePersonalInfoActivity";
	protected final int PICTYPE_LIB = 20;  // 模块-相册回调标识码
	protected final int PICTYPE_CAMERA = 30;  // 模块-相机回调标识码
	/**
	 * Written by ComImg's handler just before it starts ImgUploadTask, which reads it in
	 * doInBackground; an avatar upload also previews this local file.
	 */
	String compPath;  //本地保存的压缩图片路径
	/**
	 * iconUrl is sent as the img field on save. It stays empty unless the loaded profile had a
	 * logo or an avatar upload succeeded. whiteInfo holds the intro text returned under request
	 * code 1.
	 */
	String iconUrl="",whiteInfo="";  //上传成功后返回的头像url路径
	private PopupWindow popupwindow;
	private WheelView mViewProvince,mViewCity,mViewDistrict;
	protected String[] mProvinceDatas;
	protected String mCurrentProviceName,mCurrentCityName;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";
	/**
	 * shopId comes from the loaded profile and is sent as shop_id by GetShopDetailAllTask.
	 * provinceName and provinceId are written only by the request-88 result; save reads the id
	 * back from tV_saveinfo_provinceId instead.
	 */
	String shopId="",provinceName="",provinceId="";
	/**
	 * Blurred avatar, produced on a worker thread in setPersonalInfoData and applied by its
	 * handler on the main thread.
	 */
	Bitmap mohupic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savepersonalinfo);
//		软键盘默认隐藏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The lists exist before the task starts because its onPostExecute appends to picList,
		// productList and allserviceProjectIdList. setView must bind the views before setListener
		// or the task touches them.
		picList =new ArrayList<String>();
		productList=new ArrayList<ProductListInfo>();
		allserviceProjectIdList=new ArrayList<String>();
		productAllList=new ArrayList<ProductInfo>();
		setView();
		setListener();
		new GetPersonalInfoTask().execute();
	}
	
	@Override
	public void onResume() { 
		super.onResume(); 
		// The title-bar avatar is reloaded from the pic_logo preference on every resume while a
		// token exists, so the icon is refreshed whenever the screen comes back to the foreground.
		if(LocalData.getInstance().getUserInfo().getToken()!=null){
			String iconlogo=PreferencesUtils.getStringPreferences("pic_logo", "pic_logo", "");
			imageLoader.displayImage(iconlogo, titlebar_left, options);
		}
	}
	
	/**
	 * Binds every view by id into the fields. It must run before setListener, which attaches
	 * listeners to these same fields.
	 */
	private void setView() {
		titlebar_name=(TextView)findViewById(R.id.titlebar_name);
		titlebar_name.setVisibility(View.VISIBLE);
		titlebar_name.setText("个人信息");
		titlebar_left=(RoundImageView)findViewById(R.id.titlebar_left);
		titlebar_left.setVisibility(View.VISIBLE);
		titlebar_right=(Button)findViewById(R.id.titlebar_right);
		titlebar_right.setVisibility(View.VISIBLE);
		titlebar_right.setText("保存");
		iv_saveInfo_mohubg=(ImageView)findViewById(R.id.iv_saveInfo_mohubg);
		layout_saveinfo_bg=(RelativeLayout)findViewById(R.id.layout_saveinfo_bg);
		roundImage_changephoto=(RoundImageView)findViewById(R.id.roundImage_changephoto);
		et_savepersonal_name=(EditText)findViewById(R.id.et_savepersonal_name);
		gv_changepersonal_pics=(NoScrollGridView)findViewById(R.id.gv_changepersonal_pics);
		tv_savepersonal_account=(TextView)findViewById(R.id.tv_savepersonal_account);
		et_savepersonal_chenhao=(EditText)findViewById(R.id.et_savepersonal_chenhao);
		et_savepersonal_age=(EditText)findViewById(R.id.et_savepersonal_age);
		et_savepersonal_sex=(EditText)findViewById(R.id.et_savepersonal_sex);
		// With no key listener the keyboard cannot edit this field. Its text changes only through
		// the sex popup or the profile load.
		et_savepersonal_sex.setKeyListener(null);
		tv_savepersonal_province=(TextView)findViewById(R.id.tv_savepersonal_province);
		layout_saveinfo_province=(LinearLayout)findViewById(R.id.layout_saveinfo_province);
		tv_savepersonal_intro=(TextView)findViewById(R.id.tv_savepersonal_intro);
		layout_saveinfo_intro=(LinearLayout)findViewById(R.id.layout_saveinfo_intro);
		tv_savepersonal_invitecode=(TextView)findViewById(R.id.tv_savepersonal_invitecode);
		btn_changepersonal_changecode=(Button)findViewById(R.id.btn_changepersonal_changecode);
		tV_saveinfo_provinceId=(TextView)findViewById(R.id.tV_saveinfo_provinceId);
		layout_saveinfo_servicetype=(LinearLayout)findViewById(R.id.layout_saveinfo_servicetype);
		cb_saveinfo_shangmen=(CheckBox)findViewById(R.id.cb_saveinfo_shangmen);
		cb_saveinfo_daodian=(CheckBox)findViewById(R.id.cb_saveinfo_daodian);
		layout_saveinfo_servicepoject=(LinearLayout)findViewById(R.id.layout_saveinfo_servicepoject);
		gv_saveinfo_serviceobject=(NoScrollGridView)findViewById(R.id.gv_saveinfo_serviceobject);
		btn_saveinfo_logout=(Button)findViewById(R.id.btn_saveinfo_logout);
	}
	
	private void setListener(){
		// The back handler comes from the base activity. Every other clickable view shares
		// onClickListener, which switches on the view id.
		titlebar_left.setOnClickListener(backClickListener);
		titlebar_right.setOnClickListener(onClickListener);
		roundImage_changephoto.setOnClickListener(onClickListener);
		layout_saveinfo_province.setOnClickListener(onClickListener);
		layout_saveinfo_intro.setOnClickListener(onClickListener);
		btn_changepersonal_changecode.setOnClickListener(onClickListener);
		btn_saveinfo_logout.setOnClickListener(onClickListener);
		tv_savepersonal_province.setOnClickListener(onClickListener);
		et_savepersonal_sex.setOnClickListener(onClickListener);  //性别
		cb_saveinfo_shangmen.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_saveinfo_daodian.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	/**
	 * SavePersonalInfoTask sends the "1"/"0" tag, not isChecked(), as is_home and is_shop. A box
	 * carries the layout's "0" until this listener has run for it.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_saveinfo_shangmen:
				if (isChecked) {
					cb_saveinfo_shangmen.setTag("1");
				}else {
					cb_saveinfo_shangmen.setTag("0");
				}
				break;
			case R.id.cb_saveinfo_daodian:
				if (isChecked) {
					cb_saveinfo_daodian.setTag("1");
				}else {
					cb_saveinfo_daodian.setTag("0");
				}
				break;
			default:
				break;
			}
		}
	};
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// isForIcon must be set before the chooser opens, because it decides much later where
			// the uploaded URL goes.
			case R.id.roundImage_changephoto:
				isForIcon=true;  //设置头像
				showPopup();
				break;
			// The add-photo cell built in setPhotoAdapter carries this id, so its upload is
			// appended to picList instead of replacing the avatar.
			case R.id.iv_item_pic:
				isForIcon=false;  //上传照片
				showPopup();
				break;
			// The field cannot be typed into, so this click is the only way to change it.
			case R.id.et_savepersonal_sex:
				showPopSex();
				break;
			case R.id.layout_saveinfo_intro:
				// Request code 1. The current intro goes out as the data extra, and
				// onActivityResult reads the edited text back from the whiteInfo extra.
				Intent intent_intro=new Intent(SavePersonalInfoActivity.this, WritePersonalInfoActivity.class);
				intent_intro.putExtra("data",tv_savepersonal_intro.getText().toString().trim());
				startActivityForResult(intent_intro, 1);
				break;
			// These two ids belong to the sex popup. Each choice writes the label that
			// SavePersonalInfoTask later maps to a sex id, then closes the popup.
			case R.id.tv_man:
				et_savepersonal_sex.setText("男");
				popSex.dismiss();
				break;
			case R.id.tv_women:
				et_savepersonal_sex.setText("女");
				popSex.dismiss();
				break;
			case R.id.tv_savepersonal_province:  //省市
				// Request code 88. The provinceId and provinceName extras of the result update
				// both province views.
				Intent intent_province=new Intent(SavePersonalInfoActivity.this, AllProvinceListActivity.class);
				startActivityForResult(intent_province, 88);
				break;
			case R.id.btn_changepersonal_changecode:
				// Started without a result, so nothing on this screen changes when that screen
				// returns.
				Intent intent_changeInviteCode=new Intent(SavePersonalInfoActivity.this, ChangeInviteCodeActivity.class);
				startActivity(intent_changeInviteCode);
				break;
				// Buttons of the bottom chooser: button 1 opens the camera, button 2 the gallery,
				// and button 3 only closes the popup. Each closes the popup before starting its
				// intent.
				case R.id.popview_button1:
					pop.dismiss();
					goToCamera();
					break;
				case R.id.popview_button2:
					pop.dismiss();
					goToPhoto();
					break;
				case R.id.popview_button3:
					pop.dismiss();
					break;
			case R.id.titlebar_right://保存
				// Save is refused with a toast while no service project id is held, so the
				// products string is always built from at least one id.
				if(allserviceProjectIdList.size()!=0){
					new SavePersonalInfoTask().execute();
				}else {
					CustomToast.show("至少请选填一个服务项目！");
				}
				break;
			case R.id.btn_saveinfo_logout://退出登录
				// Logout asks for confirmation first. Only the positive button runs LogOutTask;
				// the negative button just closes the dialog.
				final BAlertDialog bAlertDialog=new BAlertDialog(SavePersonalInfoActivity.this);
				bAlertDialog.setTitle("提示")
				.setMessage("您是否确定退出登录！")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new LogOutTask().execute();
					}
				}).setNegativeButton("取消",  new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bAlertDialog.dismiss();
					}
				}).show();
				break;
			default:
				break;
			}
		}
	};
	
	
	private void showPopSex(){
		View view = LayoutInflater.from(SavePersonalInfoActivity.this).inflate(R.layout.pop_selectsex , null );
		TextView tv_man,tv_women;
		tv_man=(TextView)view.findViewById(R.id.tv_man);
		tv_women=(TextView)view.findViewById(R.id.tv_women);
		if (popSex == null ){
			// The popup is created once and reused on later calls.
			popSex = new PopupWindow(view, LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT, false );
			popSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.kb));
			popSex.setOutsideTouchable(true);
			popSex.setFocusable(true);
		}
		popSex.showAsDropDown(et_savepersonal_sex, 0, 0);
		tv_man.setOnClickListener(onClickListener);
		tv_women.setOnClickListener(onClickListener);
	}
	
	/**
	 * bitmap 绘制毛玻璃效果
	 * @param bitmap
	 * @return
	 */
	public Bitmap blurBitmap(Bitmap bitmap){
		// Returns a new ARGB_8888 bitmap of the same size, blurred with radius 12, and recycles
		// the input, so callers must not use the bitmap they passed in afterwards. A null input is
		// returned unchanged.
		if(bitmap!=null){
			//用需要创建高斯模糊bitmap创建一个空的bitmap
			Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// 初始化Renderscript，该类提供了RenderScript context，创建其他RS类之前必须先创建这个类，其控制RenderScript的初始化，资源管理，释放
			RenderScript rs = RenderScript.create(this);
			// 创建高斯模糊对象
			ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			// 创建Allocations，此类是将数据传递给RenderScript内核的主要方法，并制定一个后备类型存储给定类型
			Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
			Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
			//设定模糊度(注：Radius最大只能设置25.f)
			blurScript.setRadius(12.f);
			// Perform the Renderscript
			blurScript.setInput(allIn);
			blurScript.forEach(allOut);
			// Copy the final bitmap created by the out Allocation to the outBitmap
			allOut.copyTo(outBitmap);
			// recycle the original bitmap
			bitmap.recycle();
			// After finishing everything, we destroy the Renderscript.
			rs.destroy();
			return outBitmap;
		}else{
			return bitmap;
		}
	}
	
	/**
	 * A new adapter is built on every call. The delete handler and ImgUploadTask call this again
	 * after changing picList, so the add-cell rules below are re-applied.
	 */
	@SuppressWarnings("unchecked")
	private void setPhotoAdapter(final ArrayList<String> list){
		adapter= new CommonAdapter<String>(this, list, R.layout.item_photolist) {
			@Override
			public void convert(final ViewHolder helper, final String item) {
				final ImageView iv=helper.getView(R.id.iv_item_pic);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
			       .cacheInMemory(true)
			       .cacheOnDisk(true)
			       .bitmapConfig(Bitmap.Config.RGB_565)
			       .showStubImage(R.drawable.jh).build();
				// With fewer than four entries the last one is always the sentinel, so it is drawn
				// as the add button without checking its text. For example, [u1, u2, add] shows
				// two photos and an add cell at position 2.
				if(list.size()<4){  //当图片小于四张时
					if(helper.getPosition()==list.size()-1){  //最后一张
						iv.setImageDrawable(getResources().getDrawable(R.drawable.jh));
						iv.setOnClickListener(onClickListener);
					}else {
						ImageLoader.getInstance().displayImage(item, iv, options);
					}
				}else if(helper.getPosition()==list.size()-1&&list.get(list.size()-1).equals("add")){//当图片达到四张时
					iv.setImageDrawable(getResources().getDrawable(R.drawable.jh));
					iv.setOnClickListener(onClickListener);
				}else {
					ImageLoader.getInstance().displayImage(item, iv, options);
				}
				// The delete icon is hidden on the sentinel, so the add cell can never be removed.
				if(!item.equals("add")){
					helper.getView(R.id.iv_item_del).setVisibility(View.VISIBLE);
				}else {
					helper.getView(R.id.iv_item_del).setVisibility(View.GONE);
				}
				helper.getView(R.id.iv_item_del).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position is read at click time, and then the sentinel is re-appended
						// if it is missing. For example, deleting one of four photos leaves three,
						// and "add" brings the list back to four entries with an add cell.
						picList.remove(helper.getPosition());
						if(!picList.get(picList.size()-1).equals("add")){
							picList.add("add");
						}
						setPhotoAdapter(picList);
					}
				});
			}
		};
		gv_changepersonal_pics.setAdapter(adapter);
	}
	
	private void setPersonalInfoData(PersonalInfo personalInfo) {
		// Every field is trimmed, so each getter but getName must return non-null.
		String iconurl=personalInfo.getPic_logo().trim();
		System.out.println("===666666iconurl==>>>"+iconurl);
		String name1=personalInfo.getName()==null?"":personalInfo.getName().trim();
		String account1=personalInfo.getPhone().trim();
		String chenghao1=personalInfo.getTitle().trim();
		String age1=personalInfo.getAge().trim();
		String sex1=personalInfo.getSex_name().trim();
		String code1=personalInfo.getO_shop_code().trim();
		String typehome1=personalInfo.getIs_home().trim();
		String typeshop1=personalInfo.getIs_shop().trim();
		String provinceName=personalInfo.getO_province_name().trim();
		String provinceId=personalInfo.getO_province_id().trim();
		String intro=personalInfo.getIntro().trim();
		String iconLogoUrl="";
		
		// 无头像时保持空串，使用默认头像
		if(iconurl!=null&&!iconurl.equals("")){
			// Values starting with http are used as they are; anything else gets ApiConfig.url in
			// front, so a stored "/img/a.jpg" becomes ApiConfig.url + "/img/a.jpg". iconUrl keeps
			// the result so that an unchanged avatar is sent back on save.
			if(iconurl.startsWith("http")){
				iconLogoUrl=iconurl;
			}else {
				iconLogoUrl = ApiConfig.url+iconurl;
			}
			iconUrl=iconLogoUrl;
		}
		
		System.out.println("=3333==iconLogoUrl===>>"+iconLogoUrl);
		imageLoader.displayImage(iconLogoUrl, roundImage_changephoto, options);
		final String iconLogoUrl1=iconLogoUrl;
		// The handler is created on the main thread that runs onPostExecute, so handleMessage may
		// set the view. The worker thread only fills mohupic and sends the signal.
		final Handler handler = new Handler(){      
			public void handleMessage(Message msg) {   
				super.handleMessage(msg);      
				iv_saveInfo_mohubg.setImageBitmap(mohupic);     
			}
		}; 
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no avatar the bundled default drawable is blurred. Otherwise the image is
				// fetched from the URL on this worker thread, and blurBitmap recycles the fetched
				// source.
				mohupic=blurBitmap(iconLogoUrl1.equals("")?BitmapFactory.decodeResource(getResources(), R.drawable.leftbar_touxiang):ImageUtils.getBitmapFromURL(iconLogoUrl1));
				handler.sendEmptyMessage(1);
			}
		}).start(); //利用Handler更新UI
		
		
		et_savepersonal_name.setText(name1);
		tv_savepersonal_account.setText(account1);
		et_savepersonal_chenhao.setText(chenghao1);
		et_savepersonal_age.setText(age1);
		// An empty sex shows 保密. On save that text matches neither empty, 男 nor 女, so sexId is
		// then sent as an empty string.
		if(sex1.equals("")){
			et_savepersonal_sex.setText("保密");
		}else {
			et_savepersonal_sex.setText(sex1);
		}
		tv_savepersonal_intro.setText(intro);
		// An empty shop code is replaced by a pending-review message instead of the code.
		if(code1.equals("")){
			tv_savepersonal_invitecode.setText("审核中，请等待审核！");
		}else {
			tv_savepersonal_invitecode.setText(code1);
		}
		tv_savepersonal_province.setText(provinceName);
		// The province id lives in this view so SavePersonalInfoTask can read it back. The local
		// provinceName and provinceId in this method shadow the fields of the same names, which
		// stay unchanged here.
		tV_saveinfo_provinceId.setText(provinceId);
		
		// Only "1" or "0" changes a box; any other value leaves it in the state the layout gave
		// it.
		if(typehome1.equals("1")){
			cb_saveinfo_shangmen.setChecked(true);
		}else if(typehome1.equals("0")){
			cb_saveinfo_shangmen.setChecked(false);
		}
		
		if(typeshop1.equals("1")){
			cb_saveinfo_daodian.setChecked(true);
		}else if(typeshop1.equals("0")){
			cb_saveinfo_daodian.setChecked(false);
		}
		
	}

	/**
	 * 更新头像操作
	 * 图片上传时用
	 */
	public static String updateIcon(String iconUri) {
		// Posts the file at iconUri as the multipart part img to the ImgUpLoad endpoint and
		// returns the whole response body as text. The call blocks, so ImgUploadTask calls it from
		// doInBackground.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		MultipartEntity multi = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		HttpPost httpRequest = new HttpPost(ApiConfig.getApiPostUrl(ApiConfig.Name.ImgUpLoad));
		 File uploadFile = new File(iconUri);
		try {
			multi.addPart("img", new FileBody(uploadFile));
			httpRequest.setEntity(multi);
			HttpResponse response = httpClient.execute(httpRequest);
			InputStream is = response.getEntity().getContent();
			// The body is decoded as GBK, and its lines are joined without separators into one
			// string for Gson to parse.
			BufferedReader buffreader = new BufferedReader(
					new InputStreamReader(is, "GBK"));
			String line = buffreader.readLine();
			StringBuilder sBuilder = new StringBuilder();
			while (line != null) {
				sBuilder.append(line);
				line = buffreader.readLine();
			}
			return sBuilder.toString();
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any caught exception falls through to this fixed JSON, so the caller always gets a
		// string to parse instead of null.
		return "{\"result\":\"0\",\"message\":\"error！\"}";
	}
	
	/**
	 * 底部弹出框
	 */
	protected void showPopup() {
		View view = LayoutInflater.from(SavePersonalInfoActivity.this).inflate(R.layout.popview_item , null );
		Button button1, button2, button3;
		button1 = (Button) view.findViewById(R.id.popview_button1);
		button2 = (Button) view.findViewById(R.id.popview_button2);
		button3 = (Button) view.findViewById(R.id.popview_button3);
		if (pop == null ){
			// The popup is created once and shown at the bottom only if it is not already showing.
			pop = new PopupWindow(view, LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT, false );
			pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
		}
		if (!pop.isShowing()) {
			pop.showAtLocation(et_savepersonal_name, Gravity.BOTTOM, 0, 0);
		}
		 
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		button3.setOnClickListener(onClickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. A cancelled camera, gallery, intro or province
		// screen leaves the form untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICTYPE_LIB) {
				//相册图片
				if (data != null) {
					try {
							Uri uri=data.getData();
							// The gallery URI is resolved to a file path. A path that still
							// contains content: is rejected with a toast before any compression.
							String picPathString=ImageUtils.getAbsoluteImagePath(this, uri);
							uri1=uri;
							uri2=Uri.fromFile(new File(picPathString));
							if(picPathString.contains("content:")){
								CustomToast.show(this, "未知图片路径，请选择本地图库");
								return;
							}
//							压缩本地图片
							ComImg(picPathString);
					} catch (Exception e) {
					
					}
					}
			} else if (requestCode == PICTYPE_CAMERA) {
				// 照相得到的图片
				try {
					// path was set by goToCamera before the camera opened. The file is compressed
					// only if the camera actually wrote it.
					File file = new File(path);
					if(file.exists()){
						System.out.println(Uri.fromFile(file));
						ComImg(file.getAbsolutePath());
						return;
					}
				} catch (Exception e) {
				
				}
			} else if (requestCode == PHOTO_CLIP) {
				try {
					bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)));
					ComImg(path);
                     
				} catch (Exception e) {
					System.out.println("异常");
					e.printStackTrace();
				}
			} else if (requestCode == 1) {
				// Request 1 returns the edited intro. data and its extras are dereferenced
				// directly, so the intro screen must return an Intent with extras.
				whiteInfo=data.getExtras().getString("whiteInfo");
				tv_savepersonal_intro.setText(whiteInfo);
			} else if (requestCode == 88) {
				// Request 88 fills both the fields and the two province views from the picker's
				// extras; save later reads the id from the view.
				provinceId=data.getExtras().getString("provinceId");
				provinceName=data.getExtras().getString("provinceName");
				tv_savepersonal_province.setText(provinceName);
				tV_saveinfo_provinceId.setText(provinceId);
			}
		}
	}


	private void goToPhoto() {
		// The picked item returns to onActivityResult under PICTYPE_LIB, with its URI in data.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
	     intent.setType("image/*");  
	     startActivityForResult(intent, PICTYPE_LIB);
	}
	
	/**
	 * 打开相机拍摄照片
	 */
	protected void goToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
	     //跳转到调用系统相机
	     //设置拍照后的图片保存的路径和文件名称
		path = ImageUtils.getCameraFileName();
		uri = Uri.fromFile(new File(path));
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	    startActivityForResult(intent, PICTYPE_CAMERA);
	}

	/**
	 * Writes b as a PNG at quality 100 to a file named osc_crop_ plus a yyyyMMddHHmmss stamp under
	 * FILE_SAVEPATH, and returns its path. With a null b it only creates the empty file. Two calls
	 * in the same second reuse the name, so the old file is deleted first.
	 */
	public static String saveImg(Bitmap b) throws Exception {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String timeStamp = timeStampFormat.format(new Date());
		String cropFileName = "osc_crop_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + cropFileName;
		File mediaFile = new File(protraitPath);
		if (mediaFile.exists()) {
			mediaFile.delete();
		}
		// The directory is created on demand before createNewFile, which throws IOException if the
		// parent directory does not exist.
		if (!new File(FILE_SAVEPATH).exists()) {
			new File(FILE_SAVEPATH).mkdirs();
		}
		mediaFile.createNewFile();
		if (b != null) {
			FileOutputStream fos = new FileOutputStream(mediaFile);
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		}
		return mediaFile.getPath();
	}

	private void photoClip(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);

        try {
			path = saveImg(null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
       intent.putExtra("output",Uri.fromFile(new File(path)));
       
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_CLIP);
		System.out.println("裁剪" + uri);
	}

	/**
	 * Compresses the picked image off the main thread and starts the upload back on it. The
	 * handler is created by the caller, onActivityResult on the main thread, so handleMessage may
	 * show toasts and start an AsyncTask.
	 */
	void ComImg(final String picPathString){  //图片压缩
		 final Handler handler = new Handler(){ 
		        public void handleMessage(Message message) { 
		        	String path = (String) message.obj; 
		        	if(path.equals("")){
		        		CustomToast.show("压缩图片失败，请重新选择图片！");
		        	}else {
		        		// compPath must be set before execute, because ImgUploadTask reads it in
		        		// doInBackground.
		        		compPath=path;
//		        		设置网络连接进行上传图片
		        		new ImgUploadTask().execute();
					}
		        } 
		    };
		    
		    new Thread(new Runnable() 
		    { 
		        public void run() { 
		            // The message defaults to an empty path. A null file from compressImg and an
		            // IOException both reach the handler as the failure case that shows the toast.
		            Message message = handler.obtainMessage(0, ""); 
		            try { 
		                File file = FileUtils.compressImg(new File(picPathString)); 
		                if(file != null) 
		                    message = handler.obtainMessage(0, file.getAbsolutePath()); 
		            } catch (IOException e) {
		            	message = handler.obtainMessage(0, ""); 
		            } 
		            handler.sendMessage(message); 
		        } 
		    }).start(); 
	}
	
	/**
	 * The adapter is created once with the shared productAllList and allserviceProjectIdList.
	 * Later calls pass the grown product list to onDateChange instead of replacing the adapter.
	 */
	private void setAllServiceTypeAdapter(){
		if(personalAllServiceProjectAdapter==null){
			personalAllServiceProjectAdapter=new PersonalAllServiceProjectAdapter(SavePersonalInfoActivity.this, productAllList, R.layout.item_servicechecked, allserviceProjectIdList);
			gv_saveinfo_serviceobject.setAdapter(personalAllServiceProjectAdapter);
		}else {
			personalAllServiceProjectAdapter.onDateChange(productAllList);
		}
	}
	
	/**
	 * 初始化省市WheelView
	 */
	private void initmPopupWindowView() {
		InputMethodManager mInputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		mInputMethodManager.hideSoftInputFromWindow(tv_savepersonal_province.getWindowToken(), 0);
		// 获取省市选择布局的视图
		View customView = getLayoutInflater().inflate(R.layout.select_province_city,null, false);

		// 创建PopupWindow实例，宽度铺满，高度自适应
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
		popupwindow.setOutsideTouchable(true);

		// 省
		mViewProvince = (WheelView) customView.findViewById(R.id.id_province);
		mViewProvince.addChangingListener((OnWheelChangedListener) this);
		setUpData();
		popupwindow.showAtLocation(tv_savepersonal_province, Gravity.BOTTOM, 0, 0);
		if(tv_savepersonal_province.getText().toString().equals("")){
			tv_savepersonal_province.setText(mCurrentProviceName);
		}
	}

	/**
	 * 数据设置
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(SavePersonalInfoActivity.this,mProvinceDatas));
		//设置visible items
		mViewProvince.setVisibleItems(7);
		
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updataCities();
		updataAreas();
	}

	/**
	 *省状态有变化
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updataCities();
			//区域变化
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
		tv_savepersonal_province.setText(mCurrentProviceName);
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updataAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(SavePersonalInfoActivity.this,areas));
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[mViewDistrict.getCurrentItem()];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updataCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(SavePersonalInfoActivity.this, cities));
		mViewCity.setCurrentItem(0);
	}		
		
	public void afterTextChanged(Editable s) {
		Log.d(TAG, "afterTextChanged");
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.d(TAG, "beforeTextChanged");
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, "onTextChanged");
		if (popupwindow != null&&popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
		}
	}


	/**
	 * Fetches the profile for the stored token and drives the first fill of the whole screen;
	 * onCreate starts it once.
	 */
	class GetPersonalInfoTask extends AsyncTask<Void, Void, DataResult<PersonalInfo>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog=new ProgressDialog(SavePersonalInfoActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected DataResult<PersonalInfo> doInBackground(Void... params) {
			String token=LocalData.getInstance().getUserInfo().getToken();
			Type classtype=new TypeToken<DataResult<PersonalInfo>>(){}.getType();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token",token);
			DataResult<PersonalInfo> result = NetUtils.getData(ApiConfig.Name.GetPersonalInfo,classtype,map,true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult<PersonalInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			// A null result shows a no-data toast. Status 200 with data fills the form; status 100
			// means the token was rejected and asks for a new login; any other status shows the
			// server message.
			if (result == null) {
				CustomToast.show("无数据!");
			} else {
				 if (result.getStatus().equals("200") && result.getData() != null) {
					personalInfo=result.getData();
					setPersonalInfoData(personalInfo);
					// Photo URLs are appended after any entries already in picList, and the
					// sentinel is added only if fewer than four are present; two URLs give [u1,
					// u2, add].
					for(int i=0;i<personalInfo.getTechnician_pic_list().size();i++){
						picList.add(personalInfo.getTechnician_pic_list().get(i).getTechnician_pic_url());
					}
					if(picList.size()<4){
						picList.add("add");
					}
					setPhotoAdapter(picList);
					// The current service projects seed allserviceProjectIdList, so a save with no
					// edits resends the same ids.
					productList.addAll(personalInfo.getTechnician_product_list());
					for(int i=0;i<productList.size();i++){
						allserviceProjectIdList.add(productList.get(i).getId());
					}
					
					// Without a shop id, the service type and service project sections are hidden
					// and no product catalogue is loaded.
					shopId=personalInfo.getO_shop_id().trim();
					if(!shopId.equals("")){
						new GetShopDetailAllTask().execute();
					}else {
						layout_saveinfo_servicetype.setVisibility(View.GONE);
						layout_saveinfo_servicepoject.setVisibility(View.GONE);
					}
					
				}else if(result.getStatus().equals("100")){
					final BAlertDialog bAlertDialog1=new BAlertDialog(SavePersonalInfoActivity.this);
					bAlertDialog1.setTitle("提示")
					.setMessage("认证失败，请重新登陆!")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SavePersonalInfoActivity.this, LogActivity.class);
							startActivity(intent);
							finish();
						}
					}).onlyNegativeButton()
					.show();
				}else{
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
				}
			}
		}
	}

	
	/**
	 * Loads the shop's products for the service-project grid using shopId. It shows no progress
	 * dialog of its own.
	 */
	class GetShopDetailAllTask extends AsyncTask<Void, Void, DataResult<GetShopDetailsAllInfo>> {

		@SuppressWarnings("unchecked")
		@Override
		protected DataResult<GetShopDetailsAllInfo> doInBackground(Void... params) {
			Type classtype=new TypeToken<DataResult<GetShopDetailsAllInfo>>(){}.getType();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("shop_id",shopId);
			DataResult<GetShopDetailsAllInfo> result = NetUtils.getData(ApiConfig.Name.GetShopDetailsAll,classtype,map,true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult<GetShopDetailsAllInfo> result) {
			super.onPostExecute(result);
			CommonUtils.disposeSoapDataException(result);
			if (result == null) {
				CustomToast.show("无数据!");
			} else {
				 if (result.getStatus().equals("200")) {
					
					// Products are appended to productAllList, the list the adapter holds, before
					// setAllServiceTypeAdapter refreshes the grid.
					productAllList.addAll(result.getData().getProducts());
					setAllServiceTypeAdapter();
					
				}else{
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
				}
			}
		}
	}
	
	
	/**
	 * Gathers the form and the shared lists into one field map and posts it to SavePersonalInfo
	 * along with the token.
	 */
	class SavePersonalInfoTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog=new ProgressDialog(SavePersonalInfoActivity.this);
			pdialog.setMessage(getString(R.string.msg_saving));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected DataResult doInBackground(Void... params) {
			String name,title,age,intro,product_id_str="",picurl="",pics,sexId,provinceId;
			// Blank fields get defaults before sending: an empty name becomes 默认技师, and an empty
			// age becomes 0.
			name=et_savepersonal_name.getText().toString().trim();
			if(name.equals("")){
				name="默认技师";
			}else {
				name=et_savepersonal_name.getText().toString().trim();
			}
			title=et_savepersonal_chenhao.getText().toString().trim();
			age=et_savepersonal_age.getText().toString().trim();
			if(age.equals("")){
				age="0";
			}else {
				age=et_savepersonal_age.getText().toString().trim();
			}
			sexId="";
			String sex=et_savepersonal_sex.getText().toString().trim();
			// The sex label maps to an id: empty to 3, 男 to 1, 女 to 2, and any other text to an
			// empty string.
			if(sex.equals("")){
				sexId="3";
			}else if(sex.equals("男")){
				sexId="1";
			}else if(sex.equals("女")){
				sexId="2";
			}
			intro=tv_savepersonal_intro.getText().toString().trim();
			// Ids are joined with a leading bar that substring(1) drops later; ids 3 and 7 give
			// |3|7 and then 3|7.
			for (int i = 0; i < allserviceProjectIdList.size(); i++) {
				product_id_str = product_id_str+"|"+allserviceProjectIdList.get(i);
			}
			// The sentinel is skipped, so only real photo URLs are joined, in the same bar format.
			// With no photos, pics is sent empty.
			for (int j = 0; j < picList.size(); j++) {
				if (!picList.get(j).equals("add")) {
					picurl = picurl+"|"+picList.get(j);
				}
			}
			if(picurl.equals("")){
				pics="";
			}else {
				pics=picurl.substring(1);
			}
			// The province id is read from the view, which both the profile load and the picker
			// result update.
			provinceId=tV_saveinfo_provinceId.getText().toString().trim();
			String token=LocalData.getInstance().getUserInfo().getToken();
			Type classtype=new TypeToken<DataResult>(){}.getType();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token", token);
			map.put("name", name);
			map.put("sex", sexId);
			map.put("age", age);
			map.put("o_province_id",provinceId);
			// img carries iconUrl: the loaded avatar URL, a newly uploaded one, or an empty
			// string.
			map.put("img", iconUrl);
			map.put("pics", pics);
			map.put("title", title);
			map.put("intro", intro);
			// is_home and is_shop are the tags of the two checkboxes.
			map.put("is_home", cb_saveinfo_shangmen.getTag().toString().trim());
			map.put("is_shop", cb_saveinfo_daodian.getTag().toString().trim());
			// substring(1) throws on an empty string. The exception is caught, and products is
			// then left out of the map.
			try {
				map.put("products", product_id_str.substring(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			DataResult result = NetUtils.getData(ApiConfig.Name.SavePersonalInfo,classtype,map,true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result == null) {
				CustomToast.show("网络异常，请查看网络配置！");
			} else {
				 // Success needs status 200 and non-null data; the server message is shown and the
				 // screen closes. Otherwise only the message is shown, and the form stays open.
				 if (result.getStatus().equals("200") && result.getData() != null) {
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
					 finish();
				}else {
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
				}
			}
		}
		
	}
	
	
	/**
	 * Uploads the file at compPath and applies the returned URL either to the avatar or to the
	 * photo grid.
	 */
	class ImgUploadTask extends AsyncTask<Void, Void, DataResult<ImgUploadInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog=new ProgressDialog(SavePersonalInfoActivity.this);
			pdialog.setMessage(getString(R.string.msg_uploading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected DataResult<ImgUploadInfo> doInBackground(Void... params) {
			Type classtype=new TypeToken<DataResult<ImgUploadInfo>>(){}.getType();
			// updateIcon returns either the server body or its fixed fallback, and Gson parses
			// that string straight into the result.
			DataResult<ImgUploadInfo> result = new Gson().fromJson(updateIcon(compPath), classtype);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult<ImgUploadInfo> result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result == null) {
				CustomToast.show("网络异常，请查看网络配置！");
			} else {
				 if (result.getStatus().equals("200") && result.getData() != null) {
					 // For a grid upload, the sentinel is removed, the new URL with ApiConfig.url
					 // in front is appended, and the sentinel returns if fewer than four entries
					 // remain. For example, [u1, u2, u3, add] becomes [u1, u2, u3, u4] with no add
					 // cell.
					 if(!isForIcon){
						 picList.remove("add");
						 picList.add(ApiConfig.url+result.getData().getUrl());
						 if(picList.size()<4){
							 picList.add("add");
						}
						 setPhotoAdapter(picList);
					 }else {
						 // For an avatar upload, iconUrl is replaced for the next save, and the
						 // preview shows the local compressed file, not the uploaded copy.
						 iconUrl=ApiConfig.url+result.getData().getUrl().trim();
						 System.out.println("iconUrl===>"+iconUrl);
						 ImageLoader.getInstance().displayImage("file://" + compPath,roundImage_changephoto, options);
						 
					 }
				}else {
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
				}
			}
		}
		
	}
	
	
	/**
	 * Ends the server session for the stored token. On success it returns to the login screen.
	 */
	class LogOutTask extends AsyncTask<Void, Void, DataResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog=new ProgressDialog(SavePersonalInfoActivity.this);
			pdialog.setMessage(getString(R.string.msg_loading));
			pdialog.setCancelable(ApiConfig.isCancelable);
			pdialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected DataResult doInBackground(Void... params) {
			String token=LocalData.getInstance().getUserInfo().getToken();
			Type classtype=new TypeToken<DataResult>(){}.getType();
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("token",token);
			DataResult result = NetUtils.getData(ApiConfig.Name.LogOut,classtype,map,true);
			return result;
		}
		
		@Override
		protected void onPostExecute(DataResult result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			CommonUtils.disposeSoapDataException(result);
			if (result == null) {
				CustomToast.show("网络异常，请查看网络配置！");
			} else {
				if (result.getStatus().equals("200")) {
					// On success the LastLogin preference is blanked before the login screen
					// opens.
					PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "");
					Intent intent = new Intent(SavePersonalInfoActivity.this, LogActivity.class);
					// NEW_TASK together with CLEAR_TASK starts LogActivity in a cleared task, so
					// no earlier screen remains on the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}else if(result.getStatus().equals("100")){
					final BAlertDialog bAlertDialog1=new BAlertDialog(SavePersonalInfoActivity.this);
					bAlertDialog1.setTitle("提示")
					.setMessage("认证失败，请重新登陆!")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SavePersonalInfoActivity.this, LogActivity.class);
							startActivity(intent);
							finish();
						}
					}).onlyNegativeButton()
					.show();
				}else{
					CustomToast.show(SavePersonalInfoActivity.this, result.getMessage());
				}
			}
		}
	}
     
}
