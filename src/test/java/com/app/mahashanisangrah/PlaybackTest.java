/*
 * Robolectric tests of ContentActivity's player, each run on a freshly launched app whose track
 * StartTest registers as 3000 ms long. The tests press the play button and move simulated time
 * with the paused main looper. They then read the player's state, the play/pause icon, the seek
 * bar and the time labels. Phone calls are simulated through the TelephonyManager shadow, and the
 * lifecycle is driven through StartTest's controller.
 */
package com.app.mahashanisangrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	ContentActivity activity;
	ImageView play;

	@Before
	public void setUp() throws Exception {
		activity = StartTest.launch();
		play = activity.findViewById(R.id.imageView_play);
	}

	/**
	 * Returns the resource id that the button's current drawable was created from, so a test can
	 * tell the play icon from the pause icon.
	 */
	int icon() {
		return shadowOf(play.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Moves the looper's clock forward and runs every task that falls due in that span, such as
	 * the repeating progress update.
	 */
	void tick(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void playPauseResume() {
		play.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon());
		// The registered length of 3000 ms, formatted as minutes and padded seconds, gives 0:03.
		assertEquals("0:03", ((TextView) activity.findViewById(R.id.TextView_length)).getText().toString());
		play.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, icon());
		play.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon());
	}

	@Test
	public void progressTickShowsPositionAndTint() {
		play.performClick();
		tick(1);
		// One second into a 3000 ms track the bar reads 33, which is 1000 / 3000 of a 0–100 range
		// with the fraction dropped.
		assertEquals(33, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
		assertEquals("0:01", ((TextView) activity.findViewById(R.id.textView_current)).getText().toString());
		// A colour filter on imageView1's background is the tint that the progress tick is
		// expected to apply during playback.
		assertNotNull(activity.findViewById(R.id.imageView1).getBackground().getColorFilter());
	}

	@Test
	public void touchingTheSeekBarSeeks() {
		play.performClick();
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		// The seek is expected to happen on touch: progress 50 out of 100 maps to 3000 / 100 * 50
		// = 1500 ms.
		seekBar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Runs the work that the touch posted to the main looper before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StartTest.LENGTH / 100 * 50, activity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void completionRestartsTheFirstTrack() {
		play.performClick();
		// The player object is kept so the test can check that completion replaces it rather than
		// reusing it.
		Object first = activity.mediaPlayer;
		// Four seconds passes the 3000 ms end, so the completion handling runs and must leave a
		// new player already playing.
		tick(4);
		assertNotSame(first, activity.mediaPlayer);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon());
	}

	@Test
	public void callPausesAndIdleResumesOnlyACallsPause() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		play.performClick();
		// A ringing call pauses a playing track, and the idle state that follows resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mediaPlayer.isPlaying());
		// This time the user pauses before the call, so the idle state after the call must not
		// resume playback.
		play.performClick();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void destroyReleasesThePlayerAndStopsTheProgressLoop() {
		play.performClick();
		MediaPlayer player = activity.mediaPlayer;
		// Moves the activity through pause, stop and destroy in the order Android uses when a
		// screen is left.
		StartTest.controller.pause().stop().destroy();
		// END is the state the media shadow reports after the player has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		tick(1);
		// A zero next-task time means nothing is left scheduled, so the progress loop has stopped
		// posting itself.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void playSongPlaysTheNthTrack() {
		// ConfigApp.ringtoneArray has a single entry, and argument 1 plays it, so the position
		// counts from 1.
		activity.playSong(1);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.raw.neelambaram, shadowOf(activity.mediaPlayer).getSourceResId());
		assertEquals(R.drawable.pause, icon());
	}
}
