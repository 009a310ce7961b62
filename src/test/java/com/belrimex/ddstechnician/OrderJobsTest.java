/*
 * Tests the order screens for a signed-in technician. Picking a calendar day opens that day's
 * orders, and the day list shows rows and opens their details. The details screen shows parts that
 * depend on the order's state and opens the customer assessment. A submitted assessment pays its
 * reward into the wallet and is then shown locked. Activities are built with the intent extras the
 * screens pass each other, and waitFor covers each network load.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.calendarview.MonthDateView;
import com.belrimex.ddstechnician.app.AssessCustomerActivity;
import com.belrimex.ddstechnician.app.GetOrderListByDateActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Calendar;

public class OrderJobsTest extends AppTest {

	@Before
	public void logIn() {
		// Runs before every test, so each starts with the seeded technician signed in and marked
		// logged in.
		signIn(PHONE, PASSWORD).setLogin(true);
	}

	private static String day(int offset) {
		LocalDate d = LocalDate.now().plusDays(offset);
		// No zero padding, matching the date extra the calendar sends: January 5th of year Y gives
		// "Y-1-5".
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Presses and releases at the centre of a cell of the 7 x 6 grid. */
	private static void tap(View grid, int downCell, int upCell) {
		int[] cells = { downCell, upCell }, actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < 2; i++) {
			// Cell n sits at column n % 7 and row n / 7. On a 700 x 600 grid, cell 9 is column 2,
			// row 1, pressed at (250, 150).
			float x = (cells[i] % 7 + 0.5f) * grid.getWidth() / 7, y = (cells[i] / 7 + 0.5f) * grid.getHeight() / 6;
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, y, 0));
		}
	}

	@Test
	public void calendarDayOpensOrdersOfThatDay() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.lv_leftmenu);
		// Menu position 1 shows the calendar.
		menu.performItemClick(null, 1, 1);
		shadowOf(main.getMainLooper()).idle();
		MonthDateView grid = main.findViewById(R.id.monthDateView);
		// The grid gets a fixed 700 x 600 layout so that tap can turn cell indices into
		// coordinates.
		grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 700, 600);
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", text(main, R.id.date_text));
		// back to January, then once more into December of the year before
		for (int i = c.get(Calendar.MONTH); i >= 0; i--) main.findViewById(R.id.iv_left).performClick();
		// From month index m, m + 1 presses go back past January; in March (index 2), three
		// presses reach December of the year before.
		assertEquals((c.get(Calendar.YEAR) - 1) + "年12月", text(main, R.id.date_text));
		main.findViewById(R.id.iv_right).performClick();
		assertEquals(c.get(Calendar.YEAR) + "年1月", text(main, R.id.date_text));
		c.set(c.get(Calendar.YEAR), 0, 1);
		// Sunday gives 0, so January's day d is cell first + d - 1, and the 10th is cell first +
		// 9.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		// a press slid to another cell, and cells outside the month, select nothing
		tap(grid, first + 9, first + 10);
		// A cell before the first only exists when January 1st is not a Sunday.
		if (first > 0) tap(grid, first - 1, first - 1);
		// Cell 41 always lies past January's 31 days, since the last day is at most cell 6 + 30 =
		// 36.
		tap(grid, 41, 41);
		// None of the three taps may have started the day list.
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(grid, first + 9, first + 9);
		assertEquals(10, grid.getmSelDay());
		assertEquals(0, grid.getmSelMonth());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GetOrderListByDateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(c.get(Calendar.YEAR) + "-1-10", next.getStringExtra("date"));
	}

	@Test
	public void dayListShowsOrdersAndOpensDetails() {
		ActivityController<GetOrderListByDateActivity> screen = Robolectric.buildActivity(
				GetOrderListByDateActivity.class, new Intent().putExtra("date", day(0))).setup();
		GetOrderListByDateActivity list = screen.get();
		ListView lv = list.findViewById(R.id.lv_myorder_list);
		// The adapter is set only once the day's orders have arrived.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// Rows are built straight from the adapter, so their text can be checked without layout.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("订单号：1003", text(row, R.id.tv_itemorder_num));
		assertEquals("服务中", text(row, R.id.tv_itemorder_state));
		assertEquals(Color.parseColor("#FF9233"), ((TextView) row.findViewById(R.id.tv_itemorder_state)).getCurrentTextColor());
		assertEquals("09:30-10:30", text(row, R.id.tv_itemorderbydate_time));
		assertEquals("服务项目：全身推拿", text(row, R.id.tv_itemorderbydate_type));
		lv.performItemClick(row, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1004", next.getStringExtra("orderId"));
		assertEquals("2700", next.getStringExtra("serviceTime"));
		// back from the details the day is loaded afresh, not appended
		screen.pause().resume();
		// Waits for the reload's dialog to close before counting the rows.
		waitFor(() -> !list.pdialog.isShowing());
		assertEquals(2, lv.getAdapter().getCount());

		Robolectric.buildActivity(GetOrderListByDateActivity.class, new Intent().putExtra("date", day(5))).setup();
		// Five days ahead there are no orders, so the screen reports no more data.
		assertEquals("无更多数据！", waitToast());
	}

	private ActivityController<OrderDetailsActivity> details(String orderId, String serviceTime) {
		ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent().putExtra("orderId", orderId).putExtra("serviceTime", serviceTime)).setup();
		// The state text stays empty until the order has loaded, so it marks the end of the
		// request.
		waitFor(() -> !text(details.get(), R.id.tv_order_state).isEmpty());
		return details;
	}

	@Test
	public void orderDetailsShowOrderAndOpenAssessment() {
		OrderDetailsActivity details = details("1003", "3600").get();
		assertEquals("全身推拿", text(details, R.id.tv_order_name));
		assertEquals("服务中", text(details, R.id.tv_order_state));
		assertEquals("￥198.0", text(details, R.id.tv_order_price));
		assertEquals("订  单 号：1003", text(details, R.id.tv_order_ordernum));
		// Both times are built from today, as the orders being checked fall on the current day.
		assertEquals("开始时间：" + LocalDate.now() + " 09:30:00", text(details, R.id.tv_order_timestart));
		assertEquals("完成时间：" + LocalDate.now() + " 10:30:00", text(details, R.id.tv_order_timeend));
		ListView packages = details.findViewById(R.id.lv_orderdetails);
		assertEquals(2, packages.getAdapter().getCount());
		View row = packages.getAdapter().getView(1, null, packages);
		// Row 1 is the second package; its name, count and minutes are joined with spaces to
		// compare them in one step.
		assertEquals("背部推拿 1次 40分钟", text(row, R.id.tv_order_xiangmu) + " " + text(row, R.id.tv_order_num)
				+ " " + text(row, R.id.tv_order_time));
		assertEquals(View.VISIBLE, details.findViewById(R.id.layout_details_pinggu).getVisibility());
		details.findViewById(R.id.tv_orderdetails_pingu).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(AssessCustomerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("orderId"));

		// an accepted order not yet served: no assessment, no completion time
		OrderDetailsActivity accepted = details("1004", "2700").get();
		assertEquals(View.GONE, accepted.findViewById(R.id.layout_details_pinggu).getVisibility());
		assertEquals(View.GONE, accepted.findViewById(R.id.tv_order_timeend).getVisibility());
		// an assessed order says so
		assertEquals("已评估", text(details("1001", "3600").get(), R.id.tv_orderdetails_pingu));
		// an order of no one's
		Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", "9999")).setup();
		// The order 9999 was built without a serviceTime extra, and it gets the server's not-found
		// message.
		assertEquals("订单不存在", waitToast());
	}

	@Test
	public void assessmentPaysRewardIntoWallet() {
		// Opened first and kept, so it can be resumed after the assessment to show the new state.
		ActivityController<OrderDetailsActivity> details = details("1003", "3600");
		AssessCustomerActivity assess = Robolectric.buildActivity(AssessCustomerActivity.class,
				new Intent().putExtra("orderId", "1003")).setup().get();
		waitFor(() -> !assess.pdialog.isShowing());
		TextView advice = assess.findViewById(R.id.et_assess_suggesstion);
		View submit = assess.findViewById(R.id.btn_assess_submit);
		advice.setText("肩颈紧张");
		submit.performClick();
		// The first advice is 4 characters, under the 15 the screen asks for. These checks answer
		// during the click, hence toast() without waiting.
		assertEquals("建议不能少于15个字数哦！", toast());
		advice.setText("肩颈肌肉紧张，建议减少伏案时间，多做拉伸。");
		((RadioButton) assess.findViewById(R.id.rb_jbs_yes)).setChecked(true);
		submit.performClick();
		// Answering yes to disease history requires its text to be filled in.
		assertEquals("疾病史不能为空！", toast());
		((TextView) assess.findViewById(R.id.et_value_jbs)).setText("高血压");
		((RadioButton) assess.findViewById(R.id.rb_lqx_tengtong)).setChecked(true);
		submit.performClick();
		PopupWindow[] pop = new PopupWindow[1];
		waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
		assertEquals("评估成功，恭喜您获得了5.0元的奖励！", text(pop[0].getContentView(), R.id.tv_pinggu_okmessage));
		// The wallet is not opened at once: the popup shows first, and nextStarted then waits for
		// the delayed start.
		assertNull(shadowOf(assess).getNextStartedActivity());
		Intent wallet = nextStarted(assess);
		assertEquals("wallet", wallet.getStringExtra("wallet"));
		// The intent from the assessment opens MainActivity on the wallet page, whose balance is
		// loaded from the server.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, wallet).setup().get();
		waitFor(() -> text(main, R.id.tv_mywallet_balance).equals("23.0元"));   // seeded 18.0 + 5.0

		// reopened: the saved answers, locked
		AssessCustomerActivity again = Robolectric.buildActivity(AssessCustomerActivity.class,
				new Intent().putExtra("orderId", "1003")).setup().get();
		// The saved answers load asynchronously, so the checked radio button marks their arrival.
		waitFor(() -> ((RadioButton) again.findViewById(R.id.rb_jbs_yes)).isChecked());
		assertEquals("高血压", text(again, R.id.et_value_jbs));
		assertEquals("肩颈肌肉紧张，建议减少伏案时间，多做拉伸。", text(again, R.id.et_assess_suggesstion));
		assertTrue(((RadioButton) again.findViewById(R.id.rb_lqx_tengtong)).isChecked());
		// Options are disabled and submit is hidden, so an assessed order cannot be answered
		// twice.
		assertFalse(again.findViewById(R.id.rb_lqx_suanma).isEnabled());
		assertEquals(View.GONE, again.findViewById(R.id.btn_assess_submit).getVisibility());
		// the details screen, resumed, says so and keeps its two package rows
		details.pause().resume();
		waitFor(() -> text(details.get(), R.id.tv_orderdetails_pingu).equals("已评估"));
		// The reload on resume must replace the package rows, not add a second pair.
		assertEquals(2, ((ListView) details.get().findViewById(R.id.lv_orderdetails)).getAdapter().getCount());
	}
}
