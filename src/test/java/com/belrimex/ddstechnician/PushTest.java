/*
 * Tests how the app reacts to push messages by playing the push service: push() sends the app the
 * broadcast the SDK would, then runs pending main-thread work so receivers have finished before
 * assertions. One test checks that a registration id is stored in preferences and that an opened
 * notification starts MainActivity with the JSON fields copied into extras. The other opens the
 * main screen as an order push would and grabs order 1007, which joins the schedule list. A later
 * pushed order that is already taken is then refused.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.bean.ScheduleListInfo;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTest {

	/** Plays the push service: sends to the app the broadcast the JPush SDK would. */
	static void push(String action, String key, String value) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage makes the broadcast go only to this app's receivers.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
		// Idling the main looper runs the queued receivers, so their effects are visible when
		// push() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationIdIsKeptAndOpenedNotificationStartsMainScreen() {
		push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
		assertEquals("reg-42", PreferencesUtils.getStringPreferences(CommonUtils.CONTACTS_NAME, "PushId", ""));
		// Each field of the extra JSON becomes a string extra; the empty order_id stays as ""
		// rather than being dropped.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
				"{\"type_id\":\"4\",\"order_id\":\"\",\"notice_id\":\"3\"}");
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("4", opened.getStringExtra("type_id"));
		assertEquals("", opened.getStringExtra("order_id"));
		assertEquals("3", opened.getStringExtra("notice_id"));
	}

	@Test
	public void pushedOrderIsGrabbedOnceThenRefused() {
		// Starts the main screen with the extras an order push carries, here type 2 and order
		// 1007.
		MainActivity m = MainScreenTest.main(new Intent().putExtra("type_id", "2").putExtra("order_id", "1007"));
		View green = m.findViewById(R.id.iv_content_green), gray = m.findViewById(R.id.iv_content_gray);
		TextView product = m.findViewById(R.id.tv_news_content);
		// The grab icon appears once the order is loaded, and its product text belongs to order
		// 1007.
		waitFor(() -> green.getVisibility() == View.VISIBLE);
		assertEquals("服务内容：艾灸调理", product.getText().toString());
		ListView list = m.findViewById(R.id.lv_rightcontent);
		// The schedule list starts with three rows, and a successful grab must make it four.
		waitFor(() -> list.getCount() == 3);
		green.performClick();
		waitFor(() -> list.getCount() == 4);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.message)).getText().toString()
				.contains("抢单成功！艾灸调理"));
		// All four rows are scanned because the test does not rely on where the grabbed order is
		// inserted.
		boolean held = false;
		for (int i = 0; i < 4; i++) held |= "1007".equals(((ScheduleListInfo) list.getItemAtPosition(i)).getOrder_id());
		assertTrue(held);
		// After the success dialog is answered, the gray icon shows that the order can no longer
		// be grabbed.
		MainScreenTest.answer(R.id.ok);
		assertEquals(View.VISIBLE, gray.getVisibility());

		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"order_id\":\"1004\"}"); // already taken
		assertEquals(View.VISIBLE, green.getVisibility());
		// The pushed order id makes the screen load that order's product text.
		waitFor(() -> product.getText().toString().equals("服务内容：足底按摩"));
		green.performClick();
		assertEquals("手慢了，该订单已被抢", waitToast());
		// After the refusal toast, the gray icon replaces the green one.
		assertEquals(View.VISIBLE, gray.getVisibility());
		assertEquals(View.GONE, green.getVisibility());
	}
}
