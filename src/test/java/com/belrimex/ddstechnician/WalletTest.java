/*
 * Robolectric tests of the wallet screen and the withdrawal form, driven by real touch events,
 * clicks and typed text. wallet() signs in and opens MainActivity on its wallet page, and returns
 * only once the first page of 20 money records is laid out. The paging test then pulls the
 * PullToRefreshListView up and down with drag() and reads the header and footer hints with hint().
 * Every asynchronous load is awaited with waitFor or a toast check, and each drag starts after
 * scrollTo has settled the list.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.ddstechnician.app.AccountWithdrawalActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.app.WalletExplainActivity;
import com.belrimex.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WalletTest extends AppTest {
	/**
	 * Both pass every check of the form; withdrawalChecksTheFormInOrder shows that changing the
	 * last digit of either makes it fail.
	 */
	static final String CARD = "6222020200112233446", ID = "110105199003071239";

	/** A finger drag on the view from one height to another, in five moves, held still before release (no fling). */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Moves land at even steps toward toY, 10 ms apart: for a drag from 300 to 100 they are at
		// 260, 220, 180, 140 and 100.
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** The header's hint (or the footer when header is false), "" while hidden. */
	static String hint(PullToRefreshListView pull, boolean header) {
		// Child 0 is taken as the header, a group whose first child is the hint text, and child 2
		// as the footer, which is itself the text view; a hidden one reads as "".
		View v = pull.getChildAt(header ? 0 : 2);
		TextView hint = (TextView) (header ? ((ViewGroup) v).getChildAt(0) : v);
		return v.getVisibility() == View.VISIBLE ? hint.getText().toString() : "";
	}

	static void scrollTo(ListView lv, int pos) {
		lv.setSelection(pos);
		// For position 0 the last visible row is not 0 once more than one row shows, so the wait
		// is instead for the first row's top to reach 0.
		waitFor(() -> pos == 0 ? lv.getChildAt(0).getTop() == 0 : lv.getLastVisiblePosition() == pos);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String row(ListView lv, int i) {
		View v = lv.getChildAt(i);
		// The three texts are joined with nothing between them, so expected values are the three
		// fields run together.
		return text(v, R.id.tv_moneyrecord_type) + text(v, R.id.tv_moneyrecond_) + text(v, R.id.tv_moneyrecond_money);
	}

	private ActivityController<MainActivity> wallet() {
		signIn(PHONE, PASSWORD);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("wallet", "wallet")).setup();
		ListView lv = ((PullToRefreshListView) c.get().findViewById(R.id.lv_mywallet_goldrecord)).getRefreshableView();
		// Both the count and the laid-out children are awaited, since row() and scrollTo read
		// children that exist only after layout.
		waitFor(() -> lv.getCount() == 20 && lv.getChildCount() > 2);
		return c;
	}

	@Test
	public void walletShowsBalanceAndPagesRecords() {
		MainActivity main = wallet().get();
		PullToRefreshListView pull = main.findViewById(R.id.lv_mywallet_goldrecord);
		ListView lv = pull.getRefreshableView();
		assertEquals("18.0元", ((TextView) main.findViewById(R.id.tv_mywallet_balance)).getText().toString());
		assertEquals("评估客户健康状况+5.0元", row(lv, 0));
		assertEquals("提现-10.0元", row(lv, 2));
		assertTrue(text(lv.getChildAt(0), R.id.tv_moneyrecord_time).endsWith(" 11:30:00"));

		scrollTo(lv, 19);
		drag(pull, 100, 300); // not at the top: the list scrolls, no refresh
		assertEquals("", hint(pull, true));
		// The previous drag moved the list, so it is put back at the last row before the short
		// pull.
		scrollTo(lv, 19);
		drag(pull, 300, 260); // released short of the threshold
		assertEquals("", hint(pull, false));
		// A 200-pixel pull up from the last row passes the threshold: the footer shows its loading
		// text until the 2 rows of page 2 arrive, then hides again.
		drag(pull, 300, 100);
		assertEquals("正在加载...", hint(pull, false));
		waitFor(() -> lv.getCount() == 22);
		assertEquals("", hint(pull, false));
		// Pulling past the 22nd row asks for a page that is empty: only a toast appears and the
		// count stays 22.
		scrollTo(lv, 21);
		drag(pull, 300, 100);
		waitFor(() -> "无更多数据！".equals(toast()));
		assertEquals(22, lv.getCount());

		// Pulling down at the top reloads page 1, dropping the 2 paged rows, and the header's
		// second child then shows the last refresh time.
		scrollTo(lv, 0);
		drag(pull, 100, 300);
		assertEquals("正在刷新...", hint(pull, true));
		waitFor(() -> lv.getCount() == 20);
		assertTrue(((TextView) ((ViewGroup) pull.getChildAt(0)).getChildAt(1)).getText().toString().startsWith("最后更新时间 :"));
		scrollTo(lv, 19);
		drag(pull, 300, 100); // back at page 2 after the reload
		waitFor(() -> lv.getCount() == 22);

		// Robolectric records started activities without running them, so the captured intent is
		// checked and then built by hand.
		main.findViewById(R.id.iv_mywallet_help).performClick();
		Intent explain = nextStarted(main);
		assertEquals(WalletExplainActivity.class.getName(), explain.getComponent().getClassName());
		WalletExplainActivity ex = Robolectric.buildActivity(WalletExplainActivity.class, explain).setup().get();
		assertTrue(text(ex.getWindow().getDecorView(), R.id.tv_walletexplain_content).contains("提现"));

		// A rebuilt main screen loads the wallet from page 1 again: 20 rows, not the 22 shown
		// before.
		ListView again = ((PullToRefreshListView) MainScreenTest.rebuild(main).findViewById(R.id.lv_mywallet_goldrecord)).getRefreshableView();
		waitFor(() -> again.getCount() == 20);
	}

	@Test
	public void withdrawalLowersTheBalance() {
		ActivityController<MainActivity> c = wallet();
		PullToRefreshListView pull = c.get().findViewById(R.id.lv_mywallet_goldrecord);
		ListView lv = pull.getRefreshableView();
		scrollTo(lv, 19);
		drag(pull, 300, 100); // page 2 loaded before the withdrawal
		waitFor(() -> lv.getCount() == 22);
		// The title bar's right button opens the withdrawal form; its started intent is built the
		// same way as the help screen's.
		c.get().findViewById(R.id.titlebar_right).performClick();
		AccountWithdrawalActivity w = Robolectric.buildActivity(AccountWithdrawalActivity.class, nextStarted(c.get())).setup().get();
		((EditText) w.findViewById(R.id.et_tixian_bankcard)).setText(CARD);
		((EditText) w.findViewById(R.id.et_tixian_username)).setText("王丽");
		((EditText) w.findViewById(R.id.et_tixian_idcard)).setText(ID);
		EditText money = w.findViewById(R.id.et_tixian_money);
		// Appended one character at a time as typing would, so the third decimal arrives as its
		// own edit and is refused.
		for (char ch : "12.345".toCharArray()) money.append(String.valueOf(ch)); // two decimals kept
		assertEquals("12.34", money.getText().toString());
		w.findViewById(R.id.btn_tixian_submit).performClick();
		assertEquals("提现申请已提交", waitToast());
		// A successful submit closes the form.
		assertTrue(w.isFinishing());

		// Pausing and resuming the wallet reloads it: 18.00 less 12.34 leaves 5.66, and the list
		// falls back to one page of 20 with the new withdrawal newest, at row 0.
		c.pause().resume();
		TextView balance = c.get().findViewById(R.id.tv_mywallet_balance);
		waitFor(() -> balance.getText().toString().equals("5.66元") && lv.getCount() == 20);
		scrollTo(lv, 0);
		assertEquals("提现-12.34元", row(lv, 0));
	}

	/**
	 * Sets one field and submits, leaving the others as earlier calls left them, so each call in
	 * the test below adds to the same form; the result is the toast at that moment, read without
	 * waiting.
	 */
	private static String submit(AccountWithdrawalActivity w, int field, String value) {
		((EditText) w.findViewById(field)).setText(value);
		w.findViewById(R.id.btn_tixian_submit).performClick();
		return toast();
	}

	@Test
	public void withdrawalChecksTheFormInOrder() {
		signIn(PHONE, PASSWORD);
		AccountWithdrawalActivity w = Robolectric.buildActivity(AccountWithdrawalActivity.class).setup().get();
		String badCard = "借记卡号可能有误！请仔细检查", badId = "身份证号可能有误！请仔细检查";
		// Each submit reports only the first field that fails, so the fields are filled in order
		// and every message names the next gap.
		assertEquals("请输入借记卡号！", submit(w, R.id.et_tixian_bankcard, ""));
		assertEquals(badCard, submit(w, R.id.et_tixian_bankcard, "6222020200112233445")); // Luhn digit off
		assertEquals(badCard, submit(w, R.id.et_tixian_bankcard, "622202020011223")); // 15 digits
		assertEquals(badCard, submit(w, R.id.et_tixian_bankcard, "62220202001122334460"));
		// A 16-digit number passes the card check, so the error moves on to the empty name field.
		assertEquals("请输入持卡人姓名！", submit(w, R.id.et_tixian_bankcard, "6222020200112230")); // 16 digits
		assertEquals("请输入持卡人姓名！", submit(w, R.id.et_tixian_bankcard, CARD));
		assertEquals("请输入身份证号！", submit(w, R.id.et_tixian_username, "王丽"));
		assertEquals(badId, submit(w, R.id.et_tixian_idcard, "110105199003071238")); // check code
		assertEquals(badId, submit(w, R.id.et_tixian_idcard, "110105199002301231")); // 2月30日
		assertEquals(badId, submit(w, R.id.et_tixian_idcard, "990105199003071232")); // no such province
		assertEquals(badId, submit(w, R.id.et_tixian_idcard, "110105209901011234")); // born in the future
		assertEquals(badId, submit(w, R.id.et_tixian_idcard, "11010519900307123"));
		// A check code of lower-case x is accepted, since the message moves on to the amount.
		assertEquals("请输入提现金额！", submit(w, R.id.et_tixian_idcard, "11010519900307005x")); // check code X
		assertEquals("请输入提现金额！", submit(w, R.id.et_tixian_idcard, ID));
		assertEquals("请输入提现金额！", submit(w, R.id.et_tixian_money, ".")); // a point alone is no amount
		// The form passes but the amount exceeds the 18.00 balance; that answer comes later, so
		// the toast is awaited and the form stays open.
		submit(w, R.id.et_tixian_money, "100");
		waitFor(() -> toast().startsWith("余额"));
		assertEquals("余额不足，当前可提现18.00元", toast());
		assertFalse(w.isFinishing());
	}
}
