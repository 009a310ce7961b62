/*
 * Robolectric tests that drive the technician's profile screens end to end against the server the
 * tests talk to. Each test signs in with the seeded account, opens the editor or one of the
 * screens it launches, acts on widgets, and then checks the result. Where a save matters, it
 * reopens the editor with open(), so persisted values are checked rather than leftover widget
 * state. The helpers find views by id, build grid cells straight from the adapter, and capture the
 * toast a single click raises. They also play the camera or gallery by handing a result back to
 * the waiting activity, because Robolectric does not deliver activity results by itself.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.app.*;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.HashMap;

/** Profile screens: edit and save, avatar and photos, sex, province, intro, invite code, logout, view. */
public class ProfileTest extends AppTest {
	/**
	 * PICS is the editable photo wall and PRODUCTS is the grid of service checkboxes; the short
	 * names keep cell() and count() calls readable.
	 */
	private static final int PICS = R.id.gv_changepersonal_pics, PRODUCTS = R.id.gv_saveinfo_serviceobject;

	/**
	 * Runs the editor through its lifecycle, then waits for the products grid to get an adapter.
	 * The tests use that adapter as the sign that the loaded profile has been bound, so callers
	 * can read fields at once.
	 */
	private static SavePersonalInfoActivity open() {
		SavePersonalInfoActivity a = Robolectric.buildActivity(SavePersonalInfoActivity.class).setup().get();
		waitFor(() -> ((GridView) a.findViewById(PRODUCTS)).getAdapter() != null);
		return a;
	}

	/**
	 * The reset comes first so the returned text can only be a toast raised by this click, not one
	 * left over from an earlier step.
	 */
	private static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return toast();
	}

	/**
	 * Joins the views' texts with "|" and puts no separator before the first, so one assertEquals
	 * checks many fields; for example, name and sex give "name|sex". Every id must be a TextView,
	 * and EditText qualifies.
	 */
	private static String text(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) b.append(b.length() == 0 ? "" : "|").append(((TextView) a.findViewById(id)).getText());
		return b.toString();
	}

	/**
	 * Asks the adapter for a fresh row at position i instead of reading an on-screen child, so
	 * this works even when the grid was never laid out. Passing null as convertView means no row
	 * is recycled.
	 */
	private static View cell(Activity a, int grid, int i, int id) {
		GridView g = a.findViewById(grid);
		return g.getAdapter().getView(i, null, g).findViewById(id);
	}

	/**
	 * The adapter count includes the trailing add tile whenever the wall has room. That is why two
	 * photos count as 3 and four photos also count as 4.
	 */
	private static int count(Activity a, int grid) {
		return ((GridView) a.findViewById(grid)).getAdapter().getCount();
	}

	/**
	 * This may return a dialog from an earlier step, so callers that need a new one compare it
	 * against a saved reference.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Plays the camera or gallery app (popup button) by handing back the picture, a small JPEG file unless given. */
	private static void pick(SavePersonalInfoActivity a, int button, Uri picture) throws Exception {
		// The reset lets the final wait end only on a toast raised by this pick.
		ShadowToast.reset();
		popup(button);
		Intent request = shadowOf(a).getNextStartedActivity();
		// With no picture given, a real 40x30 JPEG is written. For the camera (button1) it goes to
		// the path the app put in EXTRA_OUTPUT, and for the gallery it goes to the cache dir and
		// is returned as a file uri.
		if (picture == null) {
			File f = button == R.id.popview_button1 ? new File(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()) : new File(a.getCacheDir(), "p.jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			picture = Uri.fromFile(f);
		}
		// The old progress dialog is kept so the wait can tell a new one apart. The wait ends once
		// a different dialog exists and is no longer showing, or once a toast such as a refusal
		// appears.
		ProgressDialog before = a.pdialog;
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
		waitFor(() -> a.pdialog != before && !a.pdialog.isShowing() || toast() != null);
	}

	@Test
	public void editProfileLoadsAndSaves() {
		signIn(PHONE, PASSWORD);
		SavePersonalInfoActivity a = open();
		// The seeded profile as eight fields in one joined string, in the order of the id list.
		assertEquals("王丽|13800138000|高级理疗师|28|女|888888|北京市|从事推拿理疗八年，擅长肩颈调理与足底按摩。", text(a, R.id.et_savepersonal_name,
				R.id.tv_savepersonal_account, R.id.et_savepersonal_chenhao, R.id.et_savepersonal_age, R.id.et_savepersonal_sex,
				R.id.tv_savepersonal_invitecode, R.id.tv_savepersonal_province, R.id.tv_savepersonal_intro));
		assertTrue(((CheckBox) a.findViewById(R.id.cb_saveinfo_shangmen)).isChecked());
		// Two seeded photos plus the add tile, matching the two pictures the view screen shows.
		assertEquals(3, count(a, PICS));
		CheckBox[] p = new CheckBox[3];
		// The seed has the first two products selected and the third not. The rows are kept so the
		// clicks below can act on them.
		for (int i = 0; i < 3; i++) assertEquals(i < 2, (p[i] = (CheckBox) cell(a, PRODUCTS, i, R.id.cb_itemservice)).isChecked());
		assertEquals("艾灸调理", p[2].getText().toString());
		GridView g = a.findViewById(PRODUCTS);
		// Rebinds position 2 into the row built for position 0, as scrolling would, so the check
		// after it proves the selection is kept per item and not in the reused checkbox.
		g.getAdapter().getView(2, g.getAdapter().getView(0, null, g), g);
		assertTrue("a recycled row changed the selection", ((CheckBox) cell(a, PRODUCTS, 0, R.id.cb_itemservice)).isChecked());

		// Unticking both selected products leaves none, so the save must be refused with a toast.
		p[0].performClick();
		p[1].performClick();
		assertEquals("至少请选填一个服务项目！", click(a, R.id.titlebar_right));
		p[2].performClick();
		((EditText) a.findViewById(R.id.et_savepersonal_name)).setText("李娜");
		// The door-service box started checked, so this click turns it off, which the reopened
		// screen must show.
		a.findViewById(R.id.cb_saveinfo_shangmen).performClick();
		click(a, R.id.titlebar_right);
		assertEquals("保存成功", waitToast());
		// A successful save closes the editor.
		assertTrue(a.isFinishing());

		SavePersonalInfoActivity b = open();
		assertEquals("李娜", text(b, R.id.et_savepersonal_name));
		assertFalse(((CheckBox) b.findViewById(R.id.cb_saveinfo_shangmen)).isChecked());
		assertFalse(((CheckBox) cell(b, PRODUCTS, 0, R.id.cb_itemservice)).isChecked());
		assertTrue(((CheckBox) cell(b, PRODUCTS, 2, R.id.cb_itemservice)).isChecked());
	}

	@Test
	public void avatarAndPhotosAreUploadedAndSaved() throws Exception {
		// Registers the test Media provider under the MediaStore authority so gallery content uris
		// are answered by the test. A null picked leaves the media/7 uri below with no file to
		// resolve to.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.picked = null;
		// Makes bitmap decoding reject invalid data, so only real image bytes decode; the 40-pixel
		// width check at the end relies on this.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		signIn(PHONE, PASSWORD);
		SavePersonalInfoActivity a = open();
		click(a, R.id.roundImage_changephoto);
		pick(a, R.id.popview_button1, null);
		click(a, R.id.roundImage_changephoto);   // a gallery uri that resolves to no file is refused
		pick(a, R.id.popview_button2, Uri.parse("content://media/external/images/media/7"));
		assertEquals("未知图片路径，请选择本地图库", toast());
		// The add tile is always the last cell, so two gallery picks take the wall from two photos
		// to four.
		for (int i = 0; i < 2; i++) {
			cell(a, PICS, count(a, PICS) - 1, R.id.iv_item_pic).performClick();
			pick(a, R.id.popview_button2, null);
		}
		assertEquals(View.VISIBLE, cell(a, PICS, 3, R.id.iv_item_del).getVisibility());   // four photos, no "add" tile
		// Deleting a photo brings the add tile back as cell 3. That is why the count stays 4 and
		// that cell's delete icon is hidden.
		cell(a, PICS, 0, R.id.iv_item_del).performClick();
		assertEquals(4, count(a, PICS));
		assertEquals(View.GONE, cell(a, PICS, 3, R.id.iv_item_del).getVisibility());
		click(a, R.id.titlebar_right);
		assertEquals("保存成功", waitToast());

		SavePersonalInfoActivity b = open();
		// Four cells after reopening are three saved photos plus the add tile.
		assertEquals(4, count(b, PICS));
		ImageView bg = b.findViewById(R.id.iv_saveInfo_mohubg);   // blurred from the uploaded avatar (the seed's one is not served)
		waitFor(() -> bg.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) bg.getDrawable()).getBitmap() != null);
		// A width of 40 ties the background to the 40x30 JPEG that pick wrote for the avatar.
		assertEquals(40, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void sexProvinceAndIntroAreChosenOnTheirScreens() {
		signIn(PHONE, PASSWORD);
		SavePersonalInfoActivity a = open();
		click(a, R.id.et_savepersonal_sex);
		// Choosing the tv_man option is what the final check reads back as the sex text.
		popup(R.id.tv_man);

		click(a, R.id.tv_savepersonal_province);
		// The picker runs as its own activity built from the intent the editor started. Its result
		// code and intent are then handed back by hand.
		Intent request = shadowOf(a).getNextStartedActivity();
		AllProvinceListActivity p = Robolectric.buildActivity(AllProvinceListActivity.class, request).setup().get();
		ListView list = p.findViewById(R.id.lv_jiguan);
		waitFor(() -> list.getAdapter() != null);
		// Row 2 is clicked, and the final assertion fixes which province that row holds in the
		// served list.
		list.performItemClick(null, 2, 2);
		shadowOf(a).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());

		click(a, R.id.layout_saveinfo_intro);
		request = shadowOf(a).getNextStartedActivity();
		WritePersonalInfoActivity w = Robolectric.buildActivity(WritePersonalInfoActivity.class, request).setup().get();
		EditText intro = w.findViewById(R.id.et_whiteinfo);
		// The intro screen opens pre-filled with the editor's current intro.
		assertEquals(text(a, R.id.tv_savepersonal_intro), intro.getText().toString());
		intro.setText("擅长推拿与艾灸调理。");
		// The first text is 10 characters, under the 15 minimum, so it is refused and the screen
		// stays open; the second text is 17 characters and passes.
		assertEquals("个人简介不能小于15个字哦！", click(w, R.id.btn_whiteinfo_submit));
		assertFalse(w.isFinishing());
		intro.setText("擅长推拿与艾灸调理，服务耐心细致。");
		click(w, R.id.btn_whiteinfo_submit);
		shadowOf(a).receiveResult(request, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());

		click(a, R.id.titlebar_right);
		assertEquals("保存成功", waitToast());
		// One save persists sex, province and intro together, read back through a fresh editor.
		assertEquals("男|广东省|擅长推拿与艾灸调理，服务耐心细致。", text(open(), R.id.et_savepersonal_sex, R.id.tv_savepersonal_province, R.id.tv_savepersonal_intro));
	}

	@Test
	public void inviteCodeChangeIsSubmitted() {
		signIn(PHONE, PASSWORD);
		SavePersonalInfoActivity a = open();
		click(a, R.id.btn_changepersonal_changecode);
		// The change-code screen is built from the intent the editor started.
		ChangeInviteCodeActivity c = Robolectric.buildActivity(ChangeInviteCodeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		EditText code = c.findViewById(R.id.et_invitecode);
		// Two spaces get the empty-input toast, so blanks do not count as a code.
		code.setText("  ");
		assertEquals("请输入店铺邀请码！", click(c, R.id.btn_invitecode_submit));
		code.setText("123456");
		// The server refuses this code and the screen stays open; the next code is accepted, the
		// screen closes, and the editor then shows it.
		click(c, R.id.btn_invitecode_submit);
		assertEquals("邀请码无效", waitToast());
		assertFalse(c.isFinishing());
		code.setText("666666");
		click(c, R.id.btn_invitecode_submit);
		assertEquals("门店更换成功", waitToast());
		assertTrue(c.isFinishing());
		assertEquals("666666", text(open(), R.id.tv_savepersonal_invitecode));
	}

	@Test
	public void logoutRevokesTokenFromBothScreens() {
		// Runs the same check from the edit screen (i == 0) and the view screen (i == 1). It signs
		// in again each pass because the previous pass revoked the token.
		for (int i = 0; i < 2; i++) {
			// Keeps the token so the server can be called directly with it after logout.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", signIn(PHONE, PASSWORD).getToken());
			// Seeds LastLogin so the test can see logout clear it to an empty string.
			PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", "{\"phone\":\"" + PHONE + "\"}");
			Activity a = i == 0 ? open() : Robolectric.buildActivity(GetPersonalInfomationActivity.class).setup().get();
			click(a, i == 0 ? R.id.btn_saveinfo_logout : R.id.btn_personalinfo_logout);
			dialog().findViewById(R.id.ok).performClick();
			Intent login = nextStarted(a);
			assertEquals(LogActivity.class.getName(), login.getComponent().getClassName());
			// The login screen must be started with CLEAR_TASK so the profile screens are dropped
			// from the task.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
			assertEquals("", PreferencesUtils.getStringPreferences(CommonUtils.SETTING_NAME, "LastLogin", null));
			// A direct call with the old token must now get status "100" instead of the profile.
			assertEquals("100", NetUtils.<DataResult<?>>getData(ApiConfig.Name.GetPersonalInfo, DataResult.class, map, true).getStatus());
		}
		// with the revoked token the edit screen asks to log in again
		AlertDialog before = dialog();
		// With the token from the last pass already revoked, the editor's load must fail and raise
		// the re-login dialog, whose OK leads to the login screen.
		SavePersonalInfoActivity b = Robolectric.buildActivity(SavePersonalInfoActivity.class).setup().get();
		waitFor(() -> dialog() != before && dialog().findViewById(R.id.message) != null);
		assertEquals("认证失败，请重新登陆!", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		dialog().findViewById(R.id.ok).performClick();
		assertEquals(LogActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void viewProfileShowsInfoAndOpensEditor() {
		signIn(PHONE, PASSWORD);
		GetPersonalInfomationActivity a = Robolectric.buildActivity(GetPersonalInfomationActivity.class).setup().get();
		// The view screen also loads asynchronously, so the photo grid's adapter marks the moment
		// the data is bound.
		waitFor(() -> ((GridView) a.findViewById(R.id.gv_personalinfo_pics)).getAdapter() != null);
		assertEquals(2, count(a, R.id.gv_personalinfo_pics));
		assertEquals("王丽|13800138000|高级理疗师|28|女|888888|上门服务到店卡位", text(a, R.id.tv_personalinfo_name, R.id.tv_personalinfo_account,
				R.id.tv_personalinfo_chenhao, R.id.tv_personalinfo_age, R.id.tv_personalinfo_sex, R.id.tv_personalinfo_invitecode, R.id.tv_personalinfo_type));
		click(a, R.id.titlebar_right);
		// The title bar's right button opens the editor.
		assertEquals(SavePersonalInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The assessment screen is only checked to build, with its title and three rating bars.
		AssessForCustomerActivity f = Robolectric.buildActivity(AssessForCustomerActivity.class).setup().get();
		assertEquals("评估客户", text(f, R.id.titlebar_name));
		for (int id : new int[] {R.id.ratingBar_forcustomer_allhealth, R.id.ratingBar_forcustomer_renalstate, R.id.ratingBar_forcustomer_paindegree})
			assertTrue(f.findViewById(id) instanceof RatingBar);
	}
}
