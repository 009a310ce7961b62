package com.belrimex.ddstechnician.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.fragment.MyMainPageFragement;
import com.belrimex.ui.JsonMethed;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;
import com.google.gson.JsonObject;

/**
 * 推送接收：保存注册ID（PushId），自定义消息转给首页的抢单广播，点击通知打开首页。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			PreferencesUtils.setStringPreferences(CommonUtils.CONTACTS_NAME, "PushId",
					bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(MyMainPageFragement.action);
			msgIntent.putExtra("extras", bundle.getString(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JsonObject extras = JsonMethed.getJsonObject(JsonMethed.getJsonElement(bundle.getString(JPushInterface.EXTRA_EXTRA)));
			Intent i = new Intent(context, MainActivity.class);
			if (extras != null) {
				i.putExtra("type_id", JsonMethed.getJsonString(extras.get("type_id")));
				i.putExtra("order_id", JsonMethed.getJsonString(extras.get("order_id")));
				i.putExtra("notice_id", JsonMethed.getJsonString(extras.get("notice_id")));
			}
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
