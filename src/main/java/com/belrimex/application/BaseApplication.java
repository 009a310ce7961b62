package com.belrimex.application;

import android.app.Activity;
import android.app.Application;

import com.belrimex.util.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	/** 打开过的界面, exit() 时逐个关闭 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private ACache mACache;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//图片加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		//推送
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 退出程序: 关闭所有加入过的界面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	public ACache getACache() {
		if (mACache == null) {
			mACache = ACache.get(this);
		}
		return mACache;
	}
}
