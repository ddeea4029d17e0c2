/*
 * Tests the three sound rows of the settings list against a media store provider registered under
 * MediaStore.AUTHORITY. Row 0 is expected to copy the raw track into the external Ringtones folder
 * and insert a media row. It should then point the system default ringtone at that row's URI and
 * show a toast. Row 1 does the same for the alarm and row 2 for the notification sound. The
 * helpers click a row, return the newest inserted values and rebuild the URI that insert returned.
 * The row 1 test also checks the order of permission requests: write-settings first, then storage,
 * then the work.
 */
package com.app.mahashanisangrah;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

	/** The host's part: the media store as a device shows it to an app that targets SDK 28. */
	public static class DeviceMediaStore extends ContentProvider {
		/**
		 * Rows are keyed by id; ids start at 1 and only grow, so lastId always names the newest
		 * row.
		 */
		final Map<Long, ContentValues> rows = new HashMap<>();
		/**
		 * Stays 0 until the first insert, so rows.get(lastId) gives null when nothing was ever
		 * inserted.
		 */
		long lastId;

		@Override public boolean onCreate() { return true; }

		@Override public Uri insert(Uri uri, ContentValues values) {
			rows.put(++lastId, values);
			return ContentUris.withAppendedId(uri, lastId);
		}

		@Override public int delete(Uri uri, String selection, String[] args) {
			int before = rows.size();
			// Removes the rows whose DATA path equals the first selection argument. For example,
			// the row zero test's older row for the same path is dropped here, which leaves one
			// row.
			rows.values().removeIf(row -> args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
			return before - rows.size();
		}

		@Override public String getType(Uri uri) {
			// Looks the row up by the id at the end of the URI and returns its MIME type, or null
			// if the row was inserted without one.
			return rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }

		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	ContentActivity activity;
	DeviceMediaStore media;

	@Before
	public void setUp() throws Exception {
		// Registered before the app is launched, so the activity's content resolver reaches this
		// provider.
		media = Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		activity = StartTest.launch();
		// Opens the settings list so that its rows can be clicked.
		shadowOf(activity).clickMenuItem(R.id.action_setting);
	}

	String path() {
		// Row 0 is expected to write here: the Ringtones folder in external storage, with a file
		// named after the raw resource without an extension.
		return Environment.getExternalStorageDirectory() + "/Ringtones/neelambaram";
	}

	/**
	 * Returns the newest inserted row, which may come from an earlier step, or null if nothing was
	 * ever inserted.
	 */
	ContentValues clickRow(int row) {
		((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, row, row);
		return media.rows.get(media.lastId);
	}

	Uri newRow() {
		// Rebuilds the URI the provider returned for its newest row, which the system
		// default-sound settings are compared against.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path()), media.lastId);
	}

	@Test
	public void rowZeroCopiesTheTrackAndSetsTheRingtone() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A row already stored for the same path; the activity is expected to delete it before
		// inserting the new one.
		ContentValues old = new ContentValues();
		old.put(MediaStore.MediaColumns.DATA, path());
		media.insert(MediaStore.Audio.Media.getContentUriForPath(path()), old);
		ContentValues row = clickRow(0);
		// Uses a 30000-byte buffer; read returns how many bytes it filled, and only that many are
		// compared with the copied file.
		byte[] track = new byte[30000];
		int length = activity.getResources().openRawResource(R.raw.neelambaram).read(track);
		assertArrayEquals(Arrays.copyOf(track, length), Files.readAllBytes(new File(path()).toPath()));
		// One row is left: the older row was deleted and the new one inserted.
		assertEquals(1, media.rows.size());
		assertEquals(path(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals(newRow(), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedCopySetsNothingAndSaysSo() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A plain file named Ringtones sits where the folder should be, so the copy cannot be
		// written there.
		new File(Environment.getExternalStorageDirectory(), "Ringtones").createNewFile();
		// null means no insert happened at all after the failed copy.
		assertNull(clickRow(0));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowTwoSetsTheNotificationSound() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContentValues row = clickRow(2);
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		// Only the notification flag is set; IS_RINGTONE is never put, so get returns null rather
		// than false.
		assertNull(row.get(MediaStore.Audio.Media.IS_RINGTONE));
		assertEquals(newRow(), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("Notification Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOneWaitsForBothGrantsThenSetsTheAlarm() {
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Write-settings access is refused, so clicking row 1 must ask for it first and insert
		// nothing.
		shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		assertNull(clickRow(1));
		// The request must open the system write-settings screen for this package with request
		// code 100.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
		assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
		assertEquals(100, request.requestCode);

		// Access is granted and the result is delivered the way the settings screen would return
		// it.
		shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		// Next the activity must ask for the storage permission, and it must still have written
		// neither a row nor a file.
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertTrue(media.rows.isEmpty());
		assertFalse(new File(path()).exists());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivering the granted result under the same code 100 finishes the alarm work.
		activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(media.rows.get(media.lastId).getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertEquals(newRow(), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
		assertEquals("Alarm Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}
}
