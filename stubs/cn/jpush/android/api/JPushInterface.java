/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves.
 * It holds only what this app calls, written from the app's callers: no push service runs; init
 * issues a registration id and delivers it the way the service would.
 */
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * JPush entry points. The registration id is random, issued once and kept in the preference file
 * "jpush_stub", so it stays the same across starts.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String PREFS = "jpush_stub";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static String sRegistrationId;

	/**
	 * Issues the registration id if there is none yet, then broadcasts it to this app with
	 * ACTION_REGISTRATION_ID and EXTRA_REGISTRATION_ID.
	 */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY_REGISTRATION_ID, id).commit();
			sRegistrationId = id;
		}
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** The registration id, or "" before init has issued one. */
	public static String getRegistrationID(Context context) {
		if (sRegistrationId == null) {
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			sRegistrationId = sp.getString(KEY_REGISTRATION_ID, null);
		}
		return sRegistrationId == null ? "" : sRegistrationId;
	}

	/** Session statistics in the real SDK; nothing to do here. */
	public static void onResume(Context context) {
	}

	/** Session statistics in the real SDK; nothing to do here. */
	public static void onPause(Context context) {
	}
}
