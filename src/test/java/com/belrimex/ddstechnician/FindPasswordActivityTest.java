/*
 * Tests the reset-password screen against the server. It covers requesting a code, resetting with
 * it and signing in with the new password. It also covers the messages for an unregistered phone,
 * mismatched passwords, a changed phone and a wrong code.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.belrimex.ddstechnician.app.FindPasswordActivity;
import com.belrimex.ddstechnician.app.LogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindPasswordActivityTest extends AppTest {
	private FindPasswordActivity find;

	private Button getCode(String phone) {
		// Each call builds a fresh screen and replaces find, so reset acts on the latest one.
		find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) find.findViewById(R.id.et_findpwd_phone)).setText(phone);
		Button button = (Button) find.findViewById(R.id.btn_findpwd_getyzm);
		button.performClick();
		return button;
	}

	private void reset(String code, String confirm) {
		((EditText) find.findViewById(R.id.et_findpwd_inputyzm)).setText(code);
		((EditText) find.findViewById(R.id.et_findpwd_inputpassword)).setText("654321");
		((EditText) find.findViewById(R.id.et_findpwd_confirmpassword)).setText(confirm);
		find.findViewById(R.id.btn_findpwd_confirm).performClick();
	}

	@Test
	public void codeResetsPasswordForTheNextLogin() {
		getCode(PHONE);
		assertEquals("验证码已发送", waitToast());
		// lastCode reads the code the server issued for this phone, as the user would receive it.
		reset(server.lastCode(PHONE), "654321");
		assertEquals(LogActivity.class.getName(), nextStarted(find).getComponent().getClassName());
		assertNotNull(signIn(PHONE, "654321"));
		assertNull(signIn(PHONE, PASSWORD));
	}

	@Test
	public void failedRequestFreesTheCodeButton() {
		Button button = getCode("13900139000");
		// Checked right after the click: the button is disabled while the request is out, and gets
		// its normal background and clickability back once the error arrives.
		assertFalse(button.isClickable());
		assertEquals("该手机号未注册", waitToast());
		assertEquals(R.drawable.grxx_yqmbg, shadowOf(button.getBackground()).getCreatedFromResId());
		assertTrue(button.isClickable());
		reset("123456", "654320");
		assertEquals("两次密码输入不一致", toast());
		((EditText) find.findViewById(R.id.et_findpwd_phone)).setText(PHONE);
		reset("123456", "654321");
		// The code was requested for another number, so changing the phone requires requesting a
		// new code first.
		assertEquals("修改手机号码后请重新获取验证码！", toast());
		getCode(PHONE);
		reset("0", "654321");
		waitFor(() -> "验证码错误或已过期".equals(toast()));
	}
}
