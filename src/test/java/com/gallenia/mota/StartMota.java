package com.gallenia.mota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, through create, start and
 * resume, on a device with an id, and prints what came up. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMota {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		System.out.println("launched " + activity.getComponentName().flattenToShortString() + " ("
				+ activity.getTitle() + ") through create, start and resume; rtnActivity() returns it: "
				+ (mota.rtnActivity() == activity));
	}
}
