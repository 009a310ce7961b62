package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belrimex.ddstechnician.app.LogActivity;
import com.belrimex.ddstechnician.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogActivityTest extends AppTest {

	private LogActivity logIn(String phone, String password) {
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		((EditText) log.findViewById(R.id.et_log_inputphone)).setText(phone);
		((EditText) log.findViewById(R.id.et_log_inputpassword)).setText(password);
		log.findViewById(R.id.btn_log).performClick();
		return log;
	}

	@Test
	public void goodPasswordOpensMainScreen() {
		LogActivity log = logIn(PHONE, PASSWORD);
		assertEquals(MainActivity.class.getName(), nextStarted(log).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServersMessage() {
		logIn(PHONE, "654321");
		assertEquals("手机号或密码错误", waitToast());
	}
}
