/*
 * Tests ContentActivity's action bar menu and its seven-row settings list: showing and hiding the
 * list, the store, rating and share actions, the feedback mail, back handling and the menu key.
 * Each test launches through StartTest and reads the results back from Robolectric: the next
 * started intent, the rater preferences, the latest dialog and the activity's own state. Share
 * checks go through assertShare, and rating dialog checks go through rateDialogClick.
 */
package com.app.mahashanisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

	/**
	 * The store link that the share text is expected to place between share1 and share2.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.app.mahashanisangrah";
	ContentActivity activity;
	ShadowActivity shadow;
	ListView list;

	@Before
	public void setUp() throws Exception {
		activity = StartTest.launch();
		shadow = shadowOf(activity);
		list = activity.findViewById(R.id.listView1);
	}

	/**
	 * The same preferences file that AppRater uses; mode 0 is MODE_PRIVATE.
	 */
	SharedPreferences rater() {
		return activity.getSharedPreferences("apprater", 0);
	}

	/**
	 * The started intent is a chooser, so the plain-text SEND intent is read from its
	 * EXTRA_INTENT.
	 */
	void assertShare(Intent chooser) {
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.share1) + STORE + activity.getString(R.string.share2),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsTogglesThroughTheInterstitialThenDirectly() {
		// The list must already be visible when the first toggle returns, even though that toggle
		// passes through the interstitial.
		shadow.clickMenuItem(R.id.action_setting);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 3 is the wallpaper row: its name comes from name_array[3] and its icon is the
		// wallpaper drawable.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals(activity.getResources().getStringArray(R.array.name_array)[3],
				((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(R.drawable.wallpaper,
				shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		shadow.clickMenuItem(R.id.action_setting);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void rowsStartMoreAppsRateAndShare() {
		// Row 4 opens the publisher search page on the store.
		list.performItemClick(null, 4, 4);
		assertEquals("https://play.google.com/store/search?q=pub%3ASamplePublisher",
				shadow.getNextStartedActivity().getDataString());
		// Row 5 goes straight to the store page and sets dontshowagain, just as the dialog's Rate
		// button does.
		list.performItemClick(null, 5, 5);
		assertEquals("market://details?id=com.app.mahashanisangrah", shadow.getNextStartedActivity().getDataString());
		assertTrue(rater().getBoolean("dontshowagain", false));
		list.performItemClick(null, 6, 6);
		assertShare(shadow.getNextStartedActivity());
	}

	/**
	 * Opens the rating dialog from the menu, presses one button, then idles so any work the click
	 * posted has run.
	 */
	void rateDialogClick(int button) {
		shadow.clickMenuItem(R.id.action_rate);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateDialogButtons() {
		// Later sets no flag and starts nothing.
		rateDialogClick(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(rater().getBoolean("dontshowagain", false));
		assertNull(shadow.getNextStartedActivity());
		rateDialogClick(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rater().getBoolean("dontshowagain", false));
		assertNull(shadow.getNextStartedActivity());
		// Clearing the preferences makes sure the flag checked next is written by the Rate button
		// itself.
		rater().edit().clear().commit();
		rateDialogClick(DialogInterface.BUTTON_POSITIVE);
		assertTrue(rater().getBoolean("dontshowagain", false));
		assertEquals("market://details?id=com.app.mahashanisangrah", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void menuShareMoreAppsAndFeedback() {
		shadow.clickMenuItem(R.id.action_share);
		assertShare(shadow.getNextStartedActivity());
		shadow.clickMenuItem(R.id.action_more_app);
		assertEquals("https://play.google.com/store/search?q=pub%3ASamplePublisher",
				shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.action_feedback);
		Intent mail = shadow.getNextStartedActivity();
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Feedback or Suggestion: Maha Shani Sangrah", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backClosesTheListThenLeaves() {
		shadow.clickMenuItem(R.id.action_setting);
		// Home with the list open only closes the list, and the activity stays.
		shadow.clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, list.getVisibility());
		assertFalse(activity.isFinishing());
		// Playback is started so the test can see whether back releases the player.
		activity.playSong(1);
		// With the list closed, back must clear mediaPlayer, finish the activity and set the
		// left_in and right_out transition.
		activity.onBackPressed();
		assertNull(activity.mediaPlayer);
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.left_in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.right_out, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void menuKeyOpensTheMoreMenu() {
		// The submenu opens in a popup window of its own.
		int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		// onKeyUp returns true when it has handled the menu key.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
	}
}
