package com.app.mahashanisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the app as Android does: the manifest's launcher intent, inside its Application. */
	static ContentActivity launch() throws Exception {
		AnalyticsSampleApp app = (AnalyticsSampleApp) RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends ContentActivity> activity = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(ContentActivity.class);
		return Robolectric.buildActivity(activity, launcher).setup().get();
	}

	@Test
	public void launcherOpensTheScreen() throws Exception {
		ContentActivity activity = launch();
		CharSequence title = activity.getSupportActionBar().getTitle();
		assertEquals(activity.getString(R.string.app_name_hindi), title.toString());
		assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TypefaceSpan1.class).length);
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
	}
}
