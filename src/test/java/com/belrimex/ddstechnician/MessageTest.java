/*
 * Tests the message list opened from the main screen. It loads 20 messages at first, loads more
 * when pulled at the list end, and says when nothing is left. Tapping a message opens its details,
 * and the list starts again from page 1 when its view is rebuilt.
 */
package com.belrimex.ddstechnician;

import static com.belrimex.ddstechnician.WalletTest.drag;
import static com.belrimex.ddstechnician.WalletTest.scrollTo;
import static com.belrimex.ddstechnician.WalletTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.NewsDetailsActivity;
import com.belrimex.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageTest extends AppTest {

	@Test
	public void messagesPageAndOpenTheirDetails() {
		signIn(PHONE, PASSWORD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type_id", "4")).setup().get();
		PullToRefreshListView pull = main.findViewById(R.id.lv_mynews);
		ListView lv = pull.getRefreshableView();
		// Waits for the first page and for laid-out rows, since rows are read as child views.
		waitFor(() -> lv.getCount() == 20 && lv.getChildCount() > 1);
		View row = lv.getChildAt(1);
		assertEquals("系统通知：系统升级通知", text(row, R.id.tv_itemnews_newstype) + text(row, R.id.tv_itemnews_title));
		scrollTo(lv, 19);
		drag(pull, 300, 100);
		// The second load adds one message, giving 21; pulling again at its end finds none.
		waitFor(() -> lv.getCount() == 21);
		scrollTo(lv, 20);
		drag(pull, 300, 100);
		waitFor(() -> "无更多数据！".equals(toast()));

		scrollTo(lv, 0);
		long t = SystemClock.uptimeMillis(); // a tap on the first row goes through to the list
		// Both events land at (100, 10), 50 ms apart, so the pull wrapper sees no movement and
		// must pass the tap on to the list.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
		Intent details = nextStarted(main);
		NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class, details).setup().get();
		assertEquals("店铺活动:即日起完成客户健康评估即可获得5元奖励。", text(news.getWindow().getDecorView(), R.id.tv_newsdetails_content));

		ListView again = ((PullToRefreshListView) MainScreenTest.rebuild(main).findViewById(R.id.lv_mynews)).getRefreshableView();
		waitFor(() -> again.getCount() == 20); // from page 1 again
	}
}
