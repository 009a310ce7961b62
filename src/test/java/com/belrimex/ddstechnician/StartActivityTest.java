/*
 * Tests the routing of the launch screen. On first run it shows the guide pages and then login,
 * and a later launch with a saved login signs in and goes to the main screen. With no network it
 * offers the settings, and when the installed version code is older than the server's it offers an
 * update. launch() returns the class of whatever StartActivity starts. answer() waits for its
 * dialog, checks the message and presses a button.
 */
package com.belrimex.ddstechnician;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Gallery;

import com.belrimex.ddstechnician.app.*;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.util.CommonUtils;
import com.belrimex.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class StartActivityTest extends AppTest {
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a new start screen and returns the class name of the activity it started.
	 */
	private String launch() {
		return nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName();
	}

	/**
	 * Waits because the dialog shows up only after the start screen's checks, which may finish
	 * after setup returns.
	 */
	private StartActivity answer(String message, int button) {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		return start;
	}

	@Test
	public void firstRunShowsGuidePagesThenLogin() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The manifest's launcher entry must be StartActivity.
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		Intent guide = nextStarted(start);
		assertEquals(NewGuidePageActivity.class.getName(), guide.getComponent().getClassName());

		NewGuidePageActivity pages = Robolectric.buildActivity(NewGuidePageActivity.class, guide).setup().get();
		Gallery gallery = (Gallery) pages.findViewById(R.id.gallery_img);
		assertEquals(3, gallery.getCount());
		// The start button is hidden on the first of the three pages and is used only on the last,
		// at position 2.
		assertEquals(View.GONE, gallery.getSelectedView().findViewById(R.id.start_btn).getVisibility());
		gallery.setSelection(2);
		waitFor(() -> gallery.getSelectedItemPosition() == 2);
		gallery.getSelectedView().findViewById(R.id.start_btn).performClick();
		assertEquals(LogActivity.class.getName(), nextStarted(pages).getComponent().getClassName());
		// After the guide, a new launch goes straight to login, so the first-run state does not
		// outlive the guide.
		assertEquals(LogActivity.class.getName(), launch());
	}

	@Test
	public void laterLaunchLogsTheSavedAccountIn() throws InterruptedException {
		// The false flag skips the guide. LastLogin holds the phone and the MD5 of the password,
		// the form the start screen signs in with.
		PreferencesUtils.putBoolean(context, "isfirstopensoft", false);
		PreferencesUtils.setStringPreferences(CommonUtils.SETTING_NAME, "LastLogin",
				"{\"phone\":\"" + PHONE + "\",\"password\":\"" + CommonUtils.toMD5(PASSWORD) + "\"}");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		assertNotNull(LocalData.getInstance().getUserInfo().getToken());
		Thread.sleep(600);
		// After 600 ms, no message with what 1 may remain queued, so the splash timer cannot start
		// another screen later.
		assertFalse("the splash timer still ticks", ((Handler) ReflectionHelpers.getField(start, "handler")).hasMessages(1));
	}

	@Test
	public void noNetworkOffersTheSettings() {
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		StartActivity start = answer("当前无网络，是否设置网络？", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(start).getAction());
	}

	@Test
	public void newerVersionOffersTheUpdate() {
		// A version code of 0 makes any version the server reports newer, which forces the update
		// dialog.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		Intent download = nextStarted(answer("版本更新", DialogInterface.BUTTON_POSITIVE));
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The positive button opens the APK's URL on the test server.
		assertEquals(server.getUrl() + "/app/ddstechnician.apk", download.getDataString());
		StartActivity start = answer("版本更新", DialogInterface.BUTTON_NEGATIVE);
		// The negative button skips the update and continues normal start-up, which on a first run
		// opens the guide.
		assertEquals(NewGuidePageActivity.class.getName(), nextStarted(start).getComponent().getClassName());
	}
}
