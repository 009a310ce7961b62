package com.belrimex.ddstechnician;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.belrimex.ddstechnician.app.NewGuidePageActivity;
import com.belrimex.ddstechnician.app.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartActivityTest extends AppTest {

	@Test
	public void launcherOpensGuidePagesOnFirstRun() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertEquals(NewGuidePageActivity.class.getName(), nextStarted(start).getComponent().getClassName());
	}
}
