/*
 * Provides the launch helper the other tests use, and checks the first screen. launch registers
 * the raw track's length and finds the launcher activity through the manifest's launch intent. It
 * then runs that activity through setup and keeps the controller in a static field, so tests can
 * later pause, stop and destroy it. The tests here check the title span, the hidden seven-row
 * list, the visible banner and the screen helpers.
 */
package com.app.mahashanisangrah;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Length in ms given to the media shadow; PlaybackTest derives the 0:03 label and its seek
	 * positions from it.
	 */
	static final int LENGTH = 3000;
	/**
	 * Static, so other tests reach the controller of the most recent launch; each launch
	 * overwrites it.
	 */
	static ActivityController<? extends ContentActivity> controller;

	/** Starts the app as Android does: the manifest's launcher intent, inside its Application. */
	static ContentActivity launch() throws Exception {
		// The cast works because the manifest names AnalyticsSampleApp as the application that
		// Robolectric creates.
		AnalyticsSampleApp app = (AnalyticsSampleApp) RuntimeEnvironment.getApplication();
		// The host's part: a device knows the raw track's length, Robolectric is told it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
				+ "/" + R.raw.neelambaram), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is taken from the manifest rather than named here; asSubclass throws
		// ClassCastException if the launcher is not a ContentActivity.
		Class<? extends ContentActivity> activity = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(ContentActivity.class);
		// setup runs create, start, postCreate, resume and visible in that order.
		controller = Robolectric.buildActivity(activity, launcher).setup();
		return controller.get();
	}

	@Test
	public void launcherOpensTheScreen() throws Exception {
		ContentActivity activity = launch();
		CharSequence title = activity.getSupportActionBar().getTitle();
		assertEquals(activity.getString(R.string.app_name_hindi), title.toString());
		// The title must carry exactly one TypefaceSpan1 across its whole text.
		assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TypefaceSpan1.class).length);
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(7, list.getAdapter().getCount());
		// Visible because the banner's load reported success, which ContentbannerAdListener turns
		// into VISIBLE.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void screenHelpers() throws Exception {
		ContentActivity activity = launch();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ContentActivity.getWidth(activity));
		// A delta of 0 asks for the density to match exactly.
		assertEquals(activity.getResources().getDisplayMetrics().density, ContentActivity.getDensity(activity), 0f);
	}
}
