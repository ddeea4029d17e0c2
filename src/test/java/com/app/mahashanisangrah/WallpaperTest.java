/*
 * Checks that the wallpaper row scales its picture to the size the wallpaper service asks for.
 * keepSizeHints swaps the service in WallpaperManager's static globals for a proxy that records
 * setDimensionHints and answers the width and height hint queries from that record. Every other
 * call is passed to the original service. The test suggests 480 x 800, clicks row 3 and waits for
 * the background work's toast. It then inspects the bitmap set as the system wallpaper and the
 * bitmap it was made from.
 */
package com.app.mahashanisangrah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/** The host's part: a wallpaper service that keeps the size hints that a launcher suggests. */
	static void keepSizeHints(WallpaperManager wallpaper) {
		// WallpaperManager keeps its service in a private static holder, so both fields are
		// reached by reflection.
		Object globals = ReflectionHelpers.getStaticField(WallpaperManager.class, "sGlobals");
		IWallpaperManager service = ReflectionHelpers.getField(globals, "mService");
		// Holds the width and height hints, which are 0 until set and are shared with the proxy's
		// lambda.
		int[] hints = new int[2];
		ReflectionHelpers.setField(globals, "mService", Proxy.newProxyInstance(IWallpaperManager.class.getClassLoader(),
				new Class<?>[] {IWallpaperManager.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "setDimensionHints":
						hints[0] = (Integer) args[0];
						hints[1] = (Integer) args[1];
						return null;
					case "getWidthHint":
						return hints[0];
					case "getHeightHint":
						return hints[1];
					default:
						// Any other method goes to the original service with the same arguments.
						return method.invoke(service, args);
					}
				}));
	}

	@Test
	public void rowThreeSetsThePictureAtTheDesiredSize() throws Exception {
		ContentActivity activity = StartTest.launch();
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		// Installed before suggestDesiredDimensions, so the hints land in the proxy.
		keepSizeHints(wallpaper);
		wallpaper.suggestDesiredDimensions(480, 800);
		shadowOf(activity).clickMenuItem(R.id.action_setting);
		((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, 3, 3);
		// The work runs on its own thread and posts the toast to the main looper.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			// The loop makes at most 250 tries of 20 ms, about 5 seconds, before the assertion
			// runs anyway.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Wallpaper has been set!", ShadowToast.getTextOfLatestToast());
		// FLAG_SYSTEM selects the home-screen wallpaper.
		Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(480, set.getWidth());
		assertEquals(800, set.getHeight());
		// Scaled from the picture, drawable shanibaba, which is 240 x 360.
		Bitmap picture = shadowOf(set).getCreatedFromBitmap();
		// 240 x 360 turning into 480 x 800 shows that the picture was scaled up to the hint rather
		// than cropped.
		assertEquals(240, picture.getWidth());
		assertEquals(360, picture.getHeight());
	}
}
