/*
 * Base class for the Robolectric screen tests. Before each test it makes sure one shared ApiServer
 * is running, resets it to its seed data and clears the signed-in user. Subclasses sign in with
 * signIn, build activities, and then use waitFor or its wrappers nextStarted and waitToast for
 * anything done on background threads.
 */
package com.belrimex.ddstechnician;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import apistub.ApiServer;

import com.belrimex.base.DataResult;
import com.belrimex.ddstechnician.bean.ApiConfig;
import com.belrimex.ddstechnician.bean.LocalData;
import com.belrimex.ddstechnician.bean.UserInfo;
import com.belrimex.ddstechnician.net.NetUtils;
import com.belrimex.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Runs each test against the API stand-in on a free loopback port, reset to its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";
	/**
	 * Static, so the server started by the first test is reused by every later test class in the
	 * same JVM.
	 */
	protected static ApiServer server;

	@Before
	public void startServer() {
		if (server == null) {
			// Port 0 lets the server take a free port. Its URL is published once as the api.url
			// system property, before any test sends a request.
			server = ApiServer.start(0, "stubs/apistub/seed.json");
			System.setProperty("api.url", server.getUrl());
		}
		// Resetting every time restores the seed data, so changes such as a new password do not
		// carry into the next test.
		server.reset();
		LocalData.getInstance().setUserInfo(null);
	}

	/** Plays the media provider: a camera file scans to itself, a picked image resolves to {@code picked}. */
	public static class Media extends ContentProvider {
		/**
		 * Shared by all instances; a test sets it before a gallery pick, and every query then
		 * returns this one path.
		 */
		static String picked;
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {picked});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps a view of the latest popup window. */
	protected static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Runs the main looper until the condition holds, letting AsyncTasks finish on their threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Each round advances the main looper by 100 ms of clock time, then sleeps 10 ms of real
		// time for worker threads. After 10 s the test fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent it returns, so it is kept in a one-element
		// array rather than asked for twice.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The text of the latest BToast, or null when none was shown. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Reads the R.id.message view of the toast's own layout, so it only works for toasts built
		// with that layout.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
	}

	protected static String waitToast() {
		waitFor(() -> toast() != null);
		return toast();
	}

	/** Signs the seeded technician in through the app's own client, as LogActivity does. */
	protected static UserInfo signIn(String phone, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		// The password is MD5-hashed the same way the app sends it. On a failed sign-in the data
		// is null, and the stored user is set to null to match.
		map.put("password", CommonUtils.toMD5(password));
		DataResult<UserInfo> result = NetUtils.getData(ApiConfig.Name.LoginByPassword,
				new TypeToken<DataResult<UserInfo>>() {}.getType(), map, true);
		LocalData.getInstance().setUserInfo(result.getData());
		return result.getData();
	}
}
