/*
 * Tests the main screen after a signed-in start. The avatar toggles the side menu, whose entries
 * swap the fragment in content_frame, and intent extras choose the first fragment. Pressing back
 * twice within two seconds exits the app, clearing the cache needs confirming, and schedule rows
 * open their own order details. The static helpers are reused by other tests: content waits for
 * pending fragment transactions before reading the current fragment, and rebuild recreates its
 * view.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.OrderDetailsActivity;
import com.belrimex.ddstechnician.app.SavePersonalInfoActivity;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.fragment.AboutUsFragment;
import com.belrimex.ddstechnician.fragment.MyMainPageFragement;
import com.belrimex.ddstechnician.fragment.MyMessageFragment;
import com.belrimex.ddstechnician.fragment.MyWalletFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainScreenTest extends AppTest {

	static MainActivity main(Intent intent) {
		// Signs in afresh on every call, so each screen starts from a stored, logged-in user.
		signIn(PHONE, PASSWORD).setLogin(true);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static Object content(MainActivity m) {
		// executePendingTransactions returns false once nothing was pending, so the loop idles
		// until menu clicks have committed their fragment.
		waitFor(() -> !m.getSupportFragmentManager().executePendingTransactions());
		return m.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static ListView menuList(MainActivity m) {
		return m.findViewById(R.id.lv_leftmenu);
	}

	/** Builds the view of the retained content fragment anew, as a rotation does, and returns it. */
	static View rebuild(MainActivity m) {
		Fragment f = (Fragment) content(m);
		// Detaching and attaching the same fragment recreates its view while keeping the instance.
		// The tests use this to check that lists reload and receivers are not registered twice.
		m.getSupportFragmentManager().beginTransaction().detach(f).attach(f).commit();
		content(m);
		return f.getView();
	}

	/** Taps the button (R.id.ok or R.id.no) of the latest BAlertDialog. */
	static void answer(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The buttons live in the dialog's window, so they are looked up there rather than through
		// an activity.
		d.getWindow().findViewById(button).performClick();
	}

	@Test
	public void avatarTogglesMenuWhoseEntriesSwitchContent() {
		MainActivity m = main(new Intent());
		View menu = m.findViewById(R.id.menu_frame);
		assertFalse(menu.isShown());
		m.findViewById(R.id.titlebar_left).performClick();
		assertTrue(menu.isShown());
		TextView name = m.findViewById(R.id.tv_menu_name);
		// The name arrives from the server asynchronously, hence the wait after opening the menu.
		waitFor(() -> "王丽".contentEquals(name.getText()));
		m.findViewById(R.id.layout_menu_touxiang).performClick();
		assertEquals(SavePersonalInfoActivity.class.getName(), nextStarted(m).getComponent().getClassName());

		ListView list = m.findViewById(R.id.lv_rightcontent);
		waitFor(() -> list.getCount() == 3); // the home page's tasks are done before it goes
		// Menu positions used by the tests: 1 is the calendar, 2 the wallet, 4 clearing the cache
		// and 5 about us. Choosing one also hides the menu.
		menuList(m).performItemClick(null, 2, 2);
		assertTrue(content(m) instanceof MyWalletFragment);
		assertFalse(menu.isShown());
		m.findViewById(R.id.titlebar_left).performClick();
		menuList(m).performItemClick(null, 5, 5);
		assertTrue(content(m) instanceof AboutUsFragment);
		assertTrue(((TextView) m.findViewById(R.id.tv_aboutus_content)).getText().toString().contains("达达师"));
		m.findViewById(R.id.titlebar_left).performClick();
		assertTrue(menu.isShown());
	}

	@Test
	public void intentChoosesContent() {
		// With the wallet extra present, type_id "4" gives the wallet page.
		Intent wallet = new Intent().putExtra("wallet", "wallet").putExtra("type_id", "4");
		assertTrue(content(main(wallet)) instanceof MyWalletFragment);
		assertTrue(content(main(new Intent().putExtra("type_id", "5"))) instanceof MyMessageFragment);
		// a push type the screen does not know shows the home page, which is saved with the state
		ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type_id", "6")).setup();
		assertTrue(content(other.get()) instanceof MyMainPageFragement);
		// Saving state with the home page showing must not throw.
		other.pause().stop().saveInstanceState(new Bundle());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		// Built first so the test can check that exiting also finishes this earlier screen.
		Activity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		MainActivity m = main(new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		m.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		long first = System.currentTimeMillis();
		// Waiting past two seconds makes the next press count as a first press again, so it only
		// repeats the toast.
		waitFor(() -> System.currentTimeMillis() - first > 2100);
		m.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(m.isFinishing());
		// A third press, within two seconds of the second, finishes MainActivity and the login
		// screen.
		m.dispatchKeyEvent(back);
		assertTrue(m.isFinishing());
		assertTrue(log.isFinishing());
	}

	@Test
	public void clearCacheEmptiesCachesOnlyAfterConfirming() throws Exception {
		File saved = new File(ApiConfig.CACHE_SAVE_IMG_PATH, "a.jpg"), temp = new File(ApiConfig.CACHE_IMG_TEMP_PATH, "b.jpg");
		// The same folder ACache.get uses under the application cache directory.
		File acache = new File(BaseApplication.getInstance().getCacheDir(), "ACache/key");
		for (File f : new File[] {saved, temp, acache}) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		// A one-pixel bitmap in ImageLoader's memory cache shows whether clearing also reaches
		// in-memory images.
		ImageLoader.getInstance().getMemoryCache().put("k", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		MainActivity m = main(new Intent());
		menuList(m).performItemClick(null, 4, 4);
		// Declining must leave every file in place.
		answer(R.id.no);
		assertTrue(saved.exists() && temp.exists() && acache.exists());
		menuList(m).performItemClick(null, 4, 4);
		answer(R.id.ok);
		assertEquals("清除成功", waitToast());
		assertFalse(saved.exists() || temp.exists() || acache.exists());
		assertNull(ImageLoader.getInstance().getMemoryCache().get("k"));
	}

	@Test
	public void scheduleRowsShowOrdersAndOpenTheirOwnDetails() {
		MainActivity m = main(new Intent());
		ListView list = m.findViewById(R.id.lv_rightcontent);
		waitFor(() -> list.getChildCount() == 3);
		View row = list.getChildAt(0);
		assertEquals(R.drawable.schedule_zhiding, shadowOf(((ImageView) row.findViewById(R.id.iv_itemcontent_zhiding)).getDrawable()).getCreatedFromResId());
		// The leading and inner spaces are part of the displayed text, so the equality checks
		// include them.
		assertEquals(" 09:30", ((TextView) row.findViewById(R.id.tv_itemcontent_starttime)).getText().toString());
		assertEquals(" -  10:30", ((TextView) row.findViewById(R.id.tv_itemcontent_endtime)).getText().toString());
		assertEquals("全身推拿 ", ((TextView) row.findViewById(R.id.tv_itemcontent_xiangmuname)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent details = nextStarted(m);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Row 1 must pass its own order, 1004, and not the first row's.
		assertEquals("1004", details.getStringExtra("orderId"));
		assertEquals("2700", details.getStringExtra("serviceTime"));

		ListView again = rebuild(m).findViewById(R.id.lv_rightcontent);
		waitFor(() -> again.getCount() == 3);
		// Exactly one receiver for the home page action after the rebuild means the recreated view
		// did not register a second one.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(MyMainPageFragement.action)).size());
	}
}
