/*
 * Tests sign-up end to end: requesting an SMS code, checking the registration form, completing the
 * profile with sex, photos and at least one service, and then logging in with the new account.
 * Helpers type into fields, count photos on a wall without its add tile, and play the camera or
 * gallery. Media answers content uris by returning the file named in Media.picked. NEW is a number
 * the server does not know, while PHONE is already registered.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import com.belrimex.ddstechnician.app.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterActivityTest extends AppTest {
	static final String NEW = "13900139000";

	/**
	 * Registers the Media provider before every test so gallery uris picked in addPhoto resolve to
	 * a file.
	 */
	@Before
	public void media() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * While the wall has room, its last item is the "add" tile, which is not a photo. For example,
	 * three photos plus the tile give 4 items and 3 photos, while four photos with no tile give 4.
	 */
	static int photos(GridView g) {
		int n = g.getCount();
		return "add".equals(g.getAdapter().getItem(n - 1)) ? n - 1 : n;
	}

	/** Taps the add tile and plays the camera or the gallery, handing back a picture. */
	static void addPhoto(Activity a, GridView grid, boolean camera) throws Exception {
		int before = photos(grid);
		// getChildAt needs the grid laid out; the last child is the add tile.
		grid.getChildAt(grid.getCount() - 1).findViewById(R.id.iv_item_pic).performClick();
		popup(camera ? R.id.popview_button1 : R.id.popview_button2);
		// The request is taken from the started-for-result list so the result can be routed back
		// to it.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		File pic = camera ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(a.getCacheDir(), "pick.png");
		try (FileOutputStream f = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		Media.picked = pic.getPath();
		// The camera result carries no data because the file is already at EXTRA_OUTPUT. The
		// gallery returns a content uri that Media maps to picked.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		waitFor(() -> photos(grid) == before + 1);
	}

	/**
	 * Fills the whole form, always with password abc123 and invite code 888888, and taps next. The
	 * caller reads the outcome from toasts or the started intent.
	 */
	private RegisterActivity checkRegister(String phone, String code, String confirm) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_register_phone, phone);
		type(reg, R.id.et_register_inputyzm, code);
		type(reg, R.id.et_register_inputpassword, "abc123");
		type(reg, R.id.et_register_confirmpassword, confirm);
		type(reg, R.id.et_register_shopsinvitecode, "888888");
		reg.findViewById(R.id.btn_register_next).performClick();
		return reg;
	}

	private static Button getCode(RegisterActivity reg, String phone) {
		type(reg, R.id.et_register_phone, phone);
		Button button = (Button) reg.findViewById(R.id.btn_register_getyzm);
		button.performClick();
		return button;
	}

	@Test
	public void registerWithCodeAndProfileThenLogIn() throws Exception {
		Button button = getCode(Robolectric.buildActivity(RegisterActivity.class).setup().get(), NEW);
		assertEquals("验证码已发送", waitToast());
		// The countdown label must read 50 through 69 seconds, allowing for a few ticks, and the
		// button stays disabled while it runs.
		assertTrue(button.getText().toString().matches("[56]\\d 秒"));
		assertFalse(button.isClickable());
		// server.lastCode gives the code just sent, so a valid form moves on and yields the intent
		// for the profile step.
		Intent next = nextStarted(checkRegister(NEW, server.lastCode(NEW), "abc123"));

		CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
		GridView products = (GridView) info.findViewById(R.id.gv_complete_setviceobject);
		// getChildCount counts the laid-out rows, one per service product.
		assertEquals(3, products.getChildCount());
		type(info, R.id.et_completeinfo_name, "李明");
		type(info, R.id.et_completeinfo_chenhao, "理疗师");
		type(info, R.id.et_completeinfo_age, "30");
		info.findViewById(R.id.et_completeinfo_sex).performClick();
		popup(R.id.tv_man);
		addPhoto(info, (GridView) info.findViewById(R.id.gv_completeinfo_photo), true);
		info.findViewById(R.id.btn_completeinfo_submit).performClick();
		// Sex and a photo are set, but with no product selected the submit is refused.
		assertEquals("请至少选择一个服务项目！", toast());
		products.getChildAt(1).performClick();
		info.findViewById(R.id.btn_completeinfo_submit).performClick();
		// A successful submit shows a dialog whose OK leads to login, where the new account must
		// sign in with its chosen password.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		assertEquals(LogActivity.class.getName(), nextStarted(info).getComponent().getClassName());
		assertNotNull(signIn(NEW, "abc123"));
	}

	@Test
	public void refusalsToastAndFreeTheCodeButton() {
		Button button = getCode(Robolectric.buildActivity(RegisterActivity.class).setup().get(), PHONE);
		assertEquals("该手机号已注册", waitToast());
		// A refused phone number leaves the code button clickable, with no countdown.
		assertTrue(button.isClickable());
		// A password mismatch is caught before any request and toasts at once. Matching passwords
		// reach the server, which rejects the code, hence the wait.
		checkRegister(NEW, "123456", "abc124");
		assertEquals("两次密码输入不一致！", toast());
		checkRegister(NEW, "123456", "abc123");
		waitFor(() -> "验证码错误或已过期".equals(toast()));
	}

	@Test
	public void photoWallHoldsFourAndDeletingFreesATile() throws Exception {
		CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
		GridView wall = (GridView) info.findViewById(R.id.gv_completeinfo_photo);
		// Alternates camera and gallery; after four photos the add tile is gone, so the count is
		// exactly 4.
		for (int i = 0; i < 4; i++)
			addPhoto(info, wall, i % 2 == 0);
		assertEquals(4, wall.getCount());
		// Deleting one photo brings back the add tile, so there are still four cells but only
		// three photos.
		wall.getChildAt(0).findViewById(R.id.iv_item_del).performClick();
		assertEquals(4, wall.getCount());
		assertEquals(3, photos(wall));
	}
}
