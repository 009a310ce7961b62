/*
 * Tests the login screen. A good password opens the main screen and is remembered without the
 * plain password being stored. A wrong password shows the server's message, and local checks
 * reject empty or wrongly sized input.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.EditText;

import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.app.MainActivity;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogActivityTest extends AppTest {

	private LogActivity logIn(String phone, String password) {
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		((EditText) log.findViewById(R.id.et_log_inputphone)).setText(phone);
		((EditText) log.findViewById(R.id.et_log_inputpassword)).setText(password);
		((CheckBox) log.findViewById(R.id.cb_log_rememberpsw)).setChecked(true);
		// Remember-password is ticked on every call, so a successful login saves its credentials
		// for the next screen.
		log.findViewById(R.id.btn_log).performClick();
		return log;
	}

	private static String text(LogActivity log, int id) {
		return ((EditText) log.findViewById(id)).getText().toString();
	}

	@Test
	public void goodPasswordOpensMainScreenAndIsRemembered() {
		LogActivity log = logIn(PHONE, PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted(log).getComponent().getClassName());
		assertNotNull(LocalData.getInstance().getUserInfo().getToken());
		assertFalse(PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "").contains(PASSWORD));
		LogActivity again = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(PHONE, text(again, R.id.et_log_inputphone));
		// The second screen is prefilled from the saved login, so tapping the button alone signs
		// in again.
		again.findViewById(R.id.btn_log).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServersMessage() {
		logIn(PHONE, "654321");
		assertEquals("手机号或密码错误", waitToast());
	}

	@Test
	public void ownChecksStopBadInput() {
		String[][] cases = {{"", PASSWORD, "请输入用户名！"}, {"1380013800", PASSWORD, "请输入正确的用户名！"},
				{PHONE, "", "请输入密码！"}, {PHONE, "12345", "请输入6~12位密码！"}, {PHONE, "1234567890123", "请输入6~12位密码！"}};
		for (String[] c : cases) {
			// Each case builds a new screen, so no earlier input carries over.
			logIn(c[0], c[1]);
			// Read without waiting, so each message must be shown during the click itself, before
			// any request.
			assertEquals(c[2], toast());
		}
	}
}
