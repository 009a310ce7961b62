/*
 * Collects a technician's profile after registration and sends it to the server together with the
 * values passed in from the previous screen. onCreate binds the views, reads the Intent extras
 * that decide which service options show, and seeds the photo grid with an "add" placeholder tile.
 * Tapping that tile opens a camera-or-gallery popup. The chosen picture is compressed on a worker
 * thread, then uploaded by ImgUploadTask, which stores the local path in imageUrlList and the
 * returned server URL in imgUrlList in matching order. On submit, goToSubmit validates the fields
 * and RegisterTask posts everything, joining project IDs and photo URLs with "|".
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrimex.base.BaseActivity;
import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.R;
import com.belrimex.ddstechnician.adapter.CommonAdapter;
import com.belrimex.ddstechnician.adapter.ServiceProjectAdapter;
import com.belrimex.ddstechnician.adapter.ViewHolder;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.CheckRegisterInfo;
import com.belrimex.ddstechnician.bean.ImgUploadInfo;
import com.belrimex.ddstechnician.bean.ProductListInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.ui.BAlertDialog;
import com.belrimex.ui.CustomToast;
import com.belrimex.ui.NoScrollGridView;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.FileUtils;
import com.belrimex.util.ImageUtils;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 完善资料
 */
public class CompleteInfoActivity extends BaseActivity {

    /**
     * Views bound in setView; they stay null until it runs, so getData, initPhotoGridView and
     * setListener must be called after it.
     */
    EditText et_completeinfo_name;//姓名
    EditText et_completeinfo_chenhao;//职称
    EditText et_completeinfo_age;//年龄
    EditText et_completeinfo_sex;//性别
    EditText et_completeinfo_selfintroduction;//自我介绍
    NoScrollGridView gv_completeinfo_photo;//照片墙
    LinearLayout layout_completeinfo_service;//服务产品
    CheckBox cb_completeinfo_ishome;//上门服务
    CheckBox cb_completeinfo_isshop;//到店卡位
    NoScrollGridView gv_complete_setviceobject;//经营项目
    Button  btn_completeinfo_submit;//提交审核
    //选择图片来源弹框
    private PopupWindow pop;
    /**
     * Built on the first showPopSex call and reused afterwards.
     */
    private PopupWindow popSex;
    protected final int PICTYPE_LIB = 20; // 相册
    protected final int PICTYPE_CAMERA = 30; // 拍照
    Uri uri;
    Uri uri1;
    Uri uri2;
    /**
     * File path the camera is told to write into; goToCamera sets it before launching, and
     * onActivityResult reads it back to find the captured photo.
     */
    String path;

    private CommonAdapter<String> adapter;
    //照片
    private ArrayList<String> imageUrlList;
    //产品
    ServiceProjectAdapter serviceProjectAdapter;//服务项目的适配器
    /**
     * Filled once from checkRegisterInfo and handed to ServiceProjectAdapter as the list the
     * project grid shows.
     */
    ArrayList<ProductListInfo> productList;
    /**
     * Given to ServiceProjectAdapter when it is built. This class only reads it, at submit time,
     * so any entries are added outside this class.
     */
    ArrayList<String> serviceProjectIdList;//已选择的项目的Id集合
    //上传成功后返回的图片地址
    ArrayList<String> imgUrlList;
    /**
     * Path of the most recently compressed image. The Handler in ComImg sets it just before
     * starting ImgUploadTask, which reads it both to upload and to add it to the grid.
     */
    String compPath;
    String cropPath;

    //传过来的参数
    String phone = "";
    String code = "";
    String password = "";
    String invite_code = "";
    String shop_id = "";
    /**
     * Trimmed copies of the shop flags from checkRegisterInfo; getData compares them with "1".
     */
    String isHome = "";
    String isShop = "";
    /**
     * Universal Image Loader instance the photo grid uses to show local files.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Null when the previous screen passed no "checkRegisterInfo" extra; getData then skips all
     * shop-dependent setup.
     */
    CheckRegisterInfo checkRegisterInfo;

    /** 图片名 */
    private static  String protraitPath;
    /** 图片存放地址 */
    private static final String	FILE_SAVEPATH = ApiConfig.CACHE_SAVE_IMG_PATH ;
    /** 返回结果标识 photo crop */
    private static final int PHOTO_CLIP	= 2;
    Bitmap	bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completeinfo);
        // Keeps the soft keyboard closed when the screen opens, even though the name field may
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The lists are created before getData because it appends to productList and passes
        // serviceProjectIdList into the adapter.
        imgUrlList = new ArrayList<String>();
        productList = new ArrayList<ProductListInfo>();
        serviceProjectIdList = new ArrayList<String>();

        // setView must come first: getData touches the checkboxes, the service layout and the
        // project grid, and setListener attaches listeners to views that setView binds.
        setView();
        getData();

        // Replaces imageUrlList with a list holding only the "add" marker, so the grid starts with
        // a single placeholder tile.
        initPhotoGridView();
        setListener();
    }

    /**
     * Reads the registration values passed in the Intent. Without checkRegisterInfo, shop_id,
     * isHome and isShop stay empty, both checkboxes keep their layout visibility, and the project
     * list stays empty.
     */
    private void getData() {
        // getStringExtra returns null for a missing extra, replacing the "" default; these values
        // go unchanged into the registration request map.
        phone = this.getIntent().getStringExtra("phone");
        code = this.getIntent().getStringExtra("code");
        password = this.getIntent().getStringExtra("password");
        invite_code = this.getIntent().getStringExtra("invite_code");
        checkRegisterInfo = (CheckRegisterInfo) getIntent().getSerializableExtra("checkRegisterInfo");
        if (checkRegisterInfo != null) {
            // Values are trimmed before the comparisons with "1", so " 1" from the server still
            // counts as supported.
            shop_id = checkRegisterInfo.getShop_id().trim();
            isHome = checkRegisterInfo.getIs_home().trim();
            isShop = checkRegisterInfo.getIs_shop().trim();
            System.out.println("\u662f\u5426\u652f\u6301\u4e0a\u95e8\u670d\u52a1isHome==>>" + isHome);
            System.out.println("\u662f\u5426\u652f\u6301\u5230\u5e97\u5361\u4f4disShop==>>" + isShop);

            // For example, is_home "1" shows the box, checks it and tags it "1", while "0" hides
            // it. The tag is set here by hand because setListener runs after getData, so the
            // checked-change listener does not see this setChecked call.
            if (isHome.equals("1")) {
                cb_completeinfo_ishome.setVisibility(View.VISIBLE);
                cb_completeinfo_ishome.setChecked(true);
                cb_completeinfo_ishome.setTag("1");
            }else {
                cb_completeinfo_ishome.setVisibility(View.GONE);
            }
            if (isShop.equals("1")) {
                cb_completeinfo_isshop.setVisibility(View.VISIBLE);
                cb_completeinfo_isshop.setChecked(true);
                cb_completeinfo_isshop.setTag("1");
            }else {
                cb_completeinfo_isshop.setVisibility(View.GONE);
            }
            //上门服务和到店卡位都不支持了，那么隐藏产品布局
            if (isHome.equals("1") || isShop.equals("1")) {
                layout_completeinfo_service.setVisibility(View.VISIBLE);
            }else {
                layout_completeinfo_service.setVisibility(View.GONE);
            }
            // Appends the shop's products before the adapter is built, so the grid shows them on
            // its first draw.
            productList.addAll(checkRegisterInfo.getProduct_list());
            setServiceTypeAdapter();
        }
    }

    private void setView() {
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setVisibility(View.VISIBLE);
        titlebar_name.setText("\u5b8c\u5584\u8d44\u6599");
        titlebar_back = (Button ) findViewById(R.id.titlebar_back);
        titlebar_back.setVisibility(View.VISIBLE);

        et_completeinfo_name = (EditText) findViewById(R.id.et_completeinfo_name);
        et_completeinfo_chenhao = (EditText) findViewById(R.id.et_completeinfo_chenhao);
        et_completeinfo_age = (EditText) findViewById(R.id.et_completeinfo_age);
        et_completeinfo_sex = (EditText) findViewById(R.id.et_completeinfo_sex);
        // Removing the key listener means the field cannot be typed into; its text comes only from
        // the choices in showPopSex.
        et_completeinfo_sex.setKeyListener(null);//禁用键盘
        et_completeinfo_selfintroduction = (EditText) findViewById(R.id.et_completeinfo_selfintroduction);
        gv_completeinfo_photo = (NoScrollGridView) findViewById(R.id.gv_completeinfo_photo);
        layout_completeinfo_service = (LinearLayout) findViewById(R.id.layout_completeinfo_service);
        cb_completeinfo_ishome = (CheckBox) findViewById(R.id.cb_completeinfo_ishome);
        cb_completeinfo_isshop = (CheckBox) findViewById(R.id.cb_completeinfo_isshop);
        gv_complete_setviceobject = (NoScrollGridView) findViewById(R.id.gv_complete_setviceobject);
        btn_completeinfo_submit = (Button ) findViewById(R.id.btn_completeinfo_submit);

    }


    /**
     * 服务项目列表
     */
    private void setServiceTypeAdapter() {
        // The first call builds the adapter over productList and serviceProjectIdList; later calls
        // pass the list to onDateChange instead of building a new adapter.
        if (serviceProjectAdapter == null) {
            serviceProjectAdapter = new ServiceProjectAdapter(CompleteInfoActivity.this, productList, R.layout.item_servicechecked,serviceProjectIdList);
            gv_complete_setviceobject.setAdapter(serviceProjectAdapter);
        } else {
            serviceProjectAdapter.onDateChange(productList);
        }
    }

    /**
     * 初始化照片墙
     */
    private void initPhotoGridView() {
        // The "add" string is a marker for the placeholder tile, not an image path;
        // setPhotoAdapter and ImgUploadTask both test for it.
        imageUrlList = new ArrayList<String>();
        imageUrlList.add("add");
        setPhotoAdapter(imageUrlList);
    }
    private void setListener() {
        // backClickListener and the title bar fields are not declared here and come from
        // BaseActivity.
        titlebar_back.setOnClickListener(backClickListener);
        btn_completeinfo_submit.setOnClickListener(onClickListener);//提交
        cb_completeinfo_ishome.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_completeinfo_isshop.setOnCheckedChangeListener(onCheckedChangeListener);
        et_completeinfo_sex.setOnClickListener(onClickListener);
    }
    /**
     * 监听事件
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Each tag mirrors its checkbox as "1" or "0"; RegisterTask sends these tags as
            // is_home and is_shop.
            switch (buttonView.getId()) {

                case R.id.cb_completeinfo_ishome:

                    if (isChecked) {
                        cb_completeinfo_ishome.setTag("1");
                    } else {
                        cb_completeinfo_ishome.setTag("0");
                    }
                    break;

                case R.id.cb_completeinfo_isshop:
                    if (isChecked) {
                        cb_completeinfo_isshop.setTag("1");
                    } else {
                        cb_completeinfo_isshop.setTag("0");
                    }
                    break;

            }

        }
    };
    /**
     * One shared click handler dispatched by view ID. The popup buttons and the sex choices get it
     * only when their popup is shown, and the picture tile gets it only when it is the
     * placeholder.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_item_pic:
                    // Hides the keyboard before the picture-source popup opens.
                    hintKbTwo();
                    showPopup();
                    break;

                case R.id.popview_button1:
                    pop.dismiss();
                    // Each popup choice dismisses the popup before launching; button3 only
                    // dismisses it.
                    goToCamera();

                    break;

                case R.id.popview_button2:
                    pop.dismiss();
                    goToPhoto();

                    break;

                case R.id.popview_button3:
                    pop.dismiss();

                    break;
                case R.id.btn_completeinfo_submit:
                    goToSubmit();
                    break;
                case R.id.et_completeinfo_sex:
                    showPopSex();
                    break;
                case R.id.tv_man:
                    // Only these two texts can reach the sex field; goToSubmit turns the first
                    // into "1" and the second into "2".
                    et_completeinfo_sex.setText("\u7537");
                    popSex.dismiss();
                    break;
                case R.id.tv_women:
                    et_completeinfo_sex.setText("\u5973");
                    popSex.dismiss();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 隐藏输入法键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, and a focused view may have no
        // window token yet, so both are checked before hiding.
        if (imm.isActive() && getCurrentFocus() != null) { // 如果输入法打开且现在获得焦点的控件不为空
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
            }
        }
    }
    /**
     * 显示性别选择框
     */
    private void showPopSex() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_selectsex, null);

        TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_women = (TextView) view.findViewById(R.id.tv_women);

        // The PopupWindow is built once with outside-touch dismissal and focus enabled, then
        // reused; each call drops it directly below the sex field.
        if (popSex == null) {
            popSex = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.kb));
            popSex.setOutsideTouchable(true);
            popSex.setFocusable(true);
        }
        popSex.showAsDropDown(et_completeinfo_sex, 0, 0);
        tv_man.setOnClickListener(onClickListener);
        tv_women .setOnClickListener(onClickListener);
    }
    /**
     * 选择图片来源弹框
     */
    protected void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popview_item, null);
        Button button1 = (Button) view.findViewById(R.id.popview_button1);
        Button button2 = (Button) view.findViewById(R.id.popview_button2);
        Button button3 = (Button) view.findViewById(R.id.popview_button3);
        // Setting the popup focusable is what lets its buttons receive clicks, as the existing
        // note says; without a background drawable, outside taps would not dismiss it.
        if (pop == null) {
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans));
            // 设置点击窗口外边窗口消失
            pop.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            pop.setFocusable(true);
        }
        // Guards against showing the popup a second time while it is already open. The name field
        // only supplies a window, and Gravity.BOTTOM pins the popup to the screen bottom.
        if (!pop.isShowing()) {
            pop.showAtLocation(et_completeinfo_name, Gravity.BOTTOM, 0, 0);
        }
        button1.setOnClickListener(onClickListener);
        button2.setOnClickListener(onClickListener);
        button3.setOnClickListener(onClickListener);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            // A cancelled pick, capture or crop falls to default and changes nothing.
            case RESULT_OK:
                // Gallery branch: the picked content URI is turned into a file path so it can be
                // compressed as a file.
                if (requestCode == PICTYPE_LIB) {
                    try {
                        if (data!=null) {
                            Uri img = data.getData();
                            String picPathString=ImageUtils.getAbsoluteImagePath(CompleteInfoActivity.this,img);
                            uri1 = img;

                            uri2 = Uri.fromFile(new File(picPathString));

                            // A path still starting with "content:" could not be mapped to a local
                            // file, so the user gets a toast and nothing is compressed or
                            // uploaded. Any exception in this branch is swallowed and the grid is
                            // left unchanged.
                            if (picPathString.contains("content:")) {

                                CustomToast.show(this, "\u672a\u77e5\u56fe\u7247\u8def\u5f84\uff0c\u8bf7\u9009\u62e9\u672c\u5730\u56fe\u5e93");
                            }else {
                                ComImg(picPathString);
                            }
                        }
                    }catch (Exception e) {
                    }
                }else if (requestCode == PICTYPE_CAMERA) {

                    try {
                        // Camera branch: the picture is read from the path chosen in goToCamera,
                        // not from the returned Intent, and it is compressed only if the camera
                        // actually wrote the file.
                        File file = new File(path);
                        if (file.exists()) {
                            System.out.println(Uri.fromFile(file));
                            ComImg(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                    }
                }else if (requestCode == PHOTO_CLIP) {
                    try {
                        bitmap =BitmapFactory.decodeStream(new FileInputStream(new File(path)));
                        ComImg(path);
                    } catch (Exception e) {
                        System.out.println("\u5f02\u5e38");
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入相册
     */
    private void goToPhoto() {
        // Opens the gallery picker restricted to images; the result comes back in onActivityResult
        // under PICTYPE_LIB.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICTYPE_LIB);
    }

    /**
     * 进入相机
     */
    protected void goToCamera() {
        Intent intent_phote = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // The target path is generated before launching, and EXTRA_OUTPUT makes the camera save
        // the full-size image there.
        path = ImageUtils.getCameraFileName();
        uri = Uri.fromFile(new File(path));

        intent_phote.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent_phote, PICTYPE_CAMERA);
    }
    /***
     * 保存裁剪的头像
     */
    public static String saveImg(Bitmap b) throws Exception{
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String cropFileName = "osc_crop_" + timeStamp + ".jpg";
        protraitPath = FILE_SAVEPATH  +cropFileName;
        File mediaFile = new File(protraitPath);//选择图片的文件名

        if(mediaFile.exists()){
            mediaFile.delete();
        }
        if(!new File(FILE_SAVEPATH).exists()) {
            new File(FILE_SAVEPATH).mkdirs();//创建照片的存储目录
        }
        mediaFile.createNewFile();//创建照片文件
        if (b != null) {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }
        return mediaFile.getPath();
    }

    /**
     * 裁切头像
     */
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        try {
            path = saveImg(null);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        intent.putExtra("output", Uri.fromFile(new File(path)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);  // no face detection
        startActivityForResult(intent, PHOTO_CLIP);
        System.out.println("\u88c1\u526a"+uri);
    }
    /**
     * 压缩图片后上传
     */
    void ComImg(final String picPathString){
        // The Handler is created on the calling UI thread, so handleMessage and the AsyncTask it
        // starts run on that thread, while compression runs on the worker thread below.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String path = (String) msg.obj;
                // An empty path is the failure signal from the worker, whether compression threw
                // or returned null.
                if (path.equals("")) {
                    CustomToast.show("\u538b\u7f29\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u56fe\u7247\uff01");
                }else {
                    compPath = path;

                    System.out.println("compPath-->:" + compPath);
                    new ImgUploadTask().execute();
                }

            }

        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message defaults to "" so that a null result from compressImg falls through
                // to the failure toast.
                Message msg = h.obtainMessage(0, "");
                File compImg;
                try {
                    compImg = FileUtils.compressImg(new File(picPathString));
                    if(compImg != null) {
                        msg = h.obtainMessage(0, compImg.getAbsolutePath());
                    }
                }catch (IOException e) {
                    msg = h.obtainMessage(0, "");
                }
                h.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 图片墙
     */
    private void setPhotoAdapter(final ArrayList<String> list) {
        // A new adapter is built each time the list changes, rather than the old one being
        // notified.
        adapter = new CommonAdapter<String>(this, list, R.layout.item_photolist) {
            @Override
            public void convert(final ViewHolder helper, String item) {
                ImageView iv = helper.getView(R.id.iv_item_pic);
                // Caches the decoded images in memory and on disk, decodes them as RGB_565 to save
                // memory, and shows the placeholder drawable while they load.
                DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showStubImage(R.drawable.jh).build();

                // At most four entries are kept. Below four, the last entry is always the "add"
                // marker, so position size-1 is the placeholder. At exactly four, it is one only
                // if the last entry is "add". For example, [p1, add] shows p1 and a placeholder,
                // while [p1, p2, p3, p4] shows four photos and no placeholder.
                if (list.size() < 4) {
                    if (helper.getPosition() == list.size() - 1) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.jh));
                        iv.setOnClickListener(onClickListener);
                    }else {
                        imageLoader.displayImage("file://"+item, iv, mOptions);
                    }
                }else {
                    if (helper.getPosition() == list.size() -1 && list.get(list.size() -1).equals("add")) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.jh));
                        iv.setOnClickListener(onClickListener);
                    }else {
                        imageLoader.displayImage("file://"+item, iv, mOptions);
                    }
                }
                // The placeholder tile never shows a delete icon.
                if (!item.equals("add") ) {
                    helper.getView(R.id.iv_item_del).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_item_del).setVisibility(View.GONE);
                }
                //删除图片
                helper.getView(R.id.iv_item_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same position from both lists, which relies on imgUrlList
                        // holding server URLs in the same order as the photos. If the removed tile
                        // leaves a photo last, the placeholder is restored. For example, [p1, p2,
                        // p3, p4] minus p2 becomes [p1, p3, p4, add].
                        imageUrlList.remove(helper.getPosition());
                        //移除的时候，同步移除
                        imgUrlList.remove(helper.getPosition());
                        if (!imageUrlList.get(imageUrlList.size()  -1).equals("add")) {
                            imageUrlList.add("add");
                        }
                        setPhotoAdapter(imageUrlList);
                    }
                });
            };
        };
        gv_completeinfo_photo.setAdapter(adapter);
    }

    //提交
    private void goToSubmit() {
        // Checks run in order and stop at the first empty field with a toast. The
        // self-introduction and the photos are optional.
        if(et_completeinfo_name.getText().toString().trim().length() == 0) {
            CustomToast.show("\u8bf7\u586b\u5199\u6280\u5e08\u59d3\u540d\uff01");
        }else if (et_completeinfo_chenhao.getText().toString().trim().length() == 0){
            CustomToast.show("\u8bf7\u586b\u5199\u6280\u5e08\u79f0\u53f7\uff01");
        }else if(et_completeinfo_age.getText().toString().trim().length() == 0) {
            CustomToast.show("\u8bf7\u586b\u5199\u6280\u5e08\u5e74\u9f84\uff01");
        }else if(et_completeinfo_sex.getText().toString().trim().length() == 0) {
            CustomToast.show("\u8bf7\u586b\u5199\u6280\u5e08\u6027\u522b\uff01");
        }else if(serviceProjectIdList.size() == 0) {
            CustomToast.show("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u670d\u52a1\u9879\u76ee\uff01");
        }else{
            name =  et_completeinfo_name.getText().toString().trim();
            title = et_completeinfo_chenhao.getText().toString().trim();
            age = et_completeinfo_age.getText().toString().trim();
            sex = et_completeinfo_sex.getText().toString().trim();
            //性别：1男 2女
            if (sex.equals("\u7537")) {
                sexId = "1";
            }else if (sex.equals("\u5973")){
                sexId = "2";
            }else if (sex.equals("")){
                sexId = "3";
            }
            intro = et_completeinfo_selfintroduction.getText().toString().trim();
            new RegisterTask().execute();
        }
    }

    /**此处实际是提交资料的参数拼接String*/
    String name = "";
    String title = "";
    String age = "";
    String sex = "";
    String sexId = "";
    String pic = "";
    String intro = "";
    String is_home = "";
    String is_shop = "";
    String product_id_str = "";
    /**
     * 注册
     */
    class RegisterTask extends AsyncTask<Void, Void, DataResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pdialog is inherited and shared with ImgUploadTask; each task creates a new dialog
            // before showing it.
            pdialog = new ProgressDialog(CompleteInfoActivity.this);
            pdialog.setMessage(getString(R.string.msg_loading));
            pdialog.setCancelable(ApiConfig.isCancelable);
            pdialog.show();
        }

        @Override
        protected DataResult doInBackground(Void... params) {
            //经营项目id组合，多项目使用|分割
            String product_id_str = "";
            // Builds a leading-separator string, then strips the first character later. For
            // example, IDs 3 and 7 give "|3|7", which becomes "3|7".
            for(int i = 0; i < serviceProjectIdList.size(); i++) {
                product_id_str += "|" + serviceProjectIdList.get(i);
            }
            String picurl = "";
            for(int i = 0; i < imgUrlList.size(); i++) {
                picurl += "|" + imgUrlList.get(i);
            }

            String pics;
            // An empty string has no leading "|" to strip, so substring is skipped when no photo
            // was uploaded.
            if (picurl.equals("")) {
                pics = "";
            }else {
                pics = picurl.substring(1);
            }

            Type type = new TypeToken<DataResult>() {
            }.getType();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("password", password);
            map.put("invite_code", invite_code);
            map.put("shop_id", shop_id);
            map.put("name", name);
            map.put("title", title);
            map.put("age", age);
            map.put("sex", sexId);//1是男，2是女
            map.put("pic", "");//单独的一张照片，暂时无，用空字符串
            map.put("pics", pics);//配照片集合
            map.put("intro", intro);
            // Sends the checkbox tags, not the flags from checkRegisterInfo, so an unchecked box
            // reports "0".
            map.put("is_home", cb_completeinfo_ishome.getTag().toString().trim());
            map.put("is_shop", cb_completeinfo_isshop.getTag().toString().trim());
            try {
                // goToSubmit ensures at least one project ID, so there is a separator to strip. If
                // the string were empty, substring would throw and the product_id_str key would
                // simply be left out of the map.
                map.put("product_id_str", product_id_str.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("map---->" + map);

            DataResult data = NetUtils.getData(ApiConfig.Name.Register, type, map, true);
            return data;
        }

        @Override
        protected void onPostExecute(DataResult result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            CommonUtils.disposeSoapDataException(result);

            if (result == null) {
                CustomToast.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u914d\u7f6e\uff01");
            } else {
                // Status "200" shows a dialog whose confirm button opens LogActivity. Any other
                // status shows the server's message and closes this screen, discarding the entered
                // data.
                if (result.getStatus().equals("200")) {
                    new BAlertDialog(CompleteInfoActivity.this).setTitle("\u63d0\u793a")
                            .setMessage("\u60a8\u7684\u8d44\u6599\u5df2\u63d0\u4ea4\u5ba1\u6838\uff0c\u5ba1\u6838\u7684\u7ed3\u679c\u6211\u4eec\u5c06\u4f1a\u572824\u5c0f\u65f6\u5185\u901a\u77e5\u60a8!")
                            .setPositiveButton("\u786e\u8ba4",new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CompleteInfoActivity.this, LogActivity.class);
                                    startActivity(intent);
                                }
                            }).onlyNegativeButton().show();
                }else {
                    CustomToast.show(CompleteInfoActivity.this, result.getMessage());
                    finish();

                }
            }
        }
    }

    /**
     * Runs once per compressed image, uploading the file at compPath and then adding it to the
     * photo grid when the upload succeeds.
     */
    class ImgUploadTask extends AsyncTask<Void, Void, DataResult<ImgUploadInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new ProgressDialog(CompleteInfoActivity.this);
            pdialog.setMessage(getString(R.string.msg_uploading));
            pdialog.setCancelable(ApiConfig.isCancelable);
            pdialog.show();
        }

        @Override
        protected DataResult<ImgUploadInfo> doInBackground(Void... params) {
            Type classtype = new TypeToken<DataResult<ImgUploadInfo>>() {}.getType();
            // updateIcon returns either the server's body or a fixed JSON error string, and Gson
            // maps it onto DataResult<ImgUploadInfo>.
            DataResult<ImgUploadInfo> result = new Gson().fromJson(updateIcon(compPath), classtype);
            return result;
        }

        @Override
        protected void onPostExecute(DataResult<ImgUploadInfo> result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            /**空数据异常*/
            CommonUtils.disposeSoapDataException(result);
            if (result == null) {
                CustomToast.show("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u914d\u7f6e\uff01");
            } else {
                // On success the placeholder moves to the end. For example, [p1, add] loses "add"
                // to give [p1], gains the new path to give [p1, p2], and with size 2 below 4
                // becomes [p1, p2, add]. With three photos the fourth fills the grid and no
                // placeholder is appended.
                if (result.getStatus().equals("200") && result.getData() != null) {
                    imageUrlList.remove("add");
                    imageUrlList.add(compPath);
                    if (imageUrlList.size() < 4) {
                        imageUrlList.add("add");
                    }
                    setPhotoAdapter(imageUrlList);
                    CustomToast.show(CompleteInfoActivity.this, result.getMessage());

                    // The server returns a relative URL; it is trimmed, prefixed with
                    // ApiConfig.url, and appended so it lines up with the photo just added to
                    // imageUrlList.
                    String imgUrl = ApiConfig.url + result.getData().getUrl().trim();
                    imgUrlList.add(imgUrl);
                }else {
                    CustomToast.show(CompleteInfoActivity.this, result.getMessage());
                }

            }
        }
    }

    /**
     * Sends one multipart POST to the image-upload endpoint with the file in a part named "img",
     * and returns the response body as a string.
     */
    public static String updateIcon(String iconUri) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        MultipartEntity multi = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        HttpPost httpRequest = new HttpPost(ApiConfig.getApiPostUrl(ApiConfig.Name.ImgUpLoad));
        File uploadFile = new File(iconUri);
        InputStream is = null;

        multi.addPart("img", new FileBody(uploadFile));
        httpRequest.setEntity(multi);
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // 取得HTTP response的实体
            is = httpResponse.getEntity().getContent();

            // 将服务器返回的输入流转成字符串
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"GBK"));
            StringBuilder stringBuilder = new StringBuilder();
            String line = bufferedReader.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = bufferedReader.readLine();
            }
            String text = stringBuilder.toString();
            return text;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions; the fixed JSON string lets the caller
        // parse a result instead of receiving nothing.
        return "{\"result\":\"0\",\"message\":\"error\uff01\"}";
    }

}
