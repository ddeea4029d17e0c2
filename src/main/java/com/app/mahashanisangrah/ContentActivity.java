/*
 * Shows one audio track with play/pause, a seek bar and a background image that is re-tinted every
 * second during playback, plus a toggled list of actions: set the track as ringtone, alarm or
 * notification sound, set a wallpaper, open store pages, rate and share. Playback goes through one
 * MediaPlayer field that play() replaces, a self-rescheduling Handler runnable drives the seek
 * bar, and a call-state listener pauses and resumes around phone calls. Setting a sound first
 * gathers write-settings and storage permissions, parking its arguments in fields so the
 * permission callbacks can retry, then copies the raw resource to external storage and registers
 * it with the MediaStore. The settings menu item shows a loaded interstitial and toggles the list
 * when it closes, or toggles the list at once.
 */
package com.app.mahashanisangrah;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class ContentActivity extends AppCompatActivity implements View.OnTouchListener,MediaPlayer.OnBufferingUpdateListener{


	private Menu mainMenu;
	AdView mAdView;
	InterstitialAd interstitialAd;
	/**
	 * The single active player. It is null when nothing is loaded, and each path that stops
	 * playback releases it and sets it back to null.
	 */
	MediaPlayer mediaPlayer;
	ImageView imageView_play,imageViewBackground;
	private final Handler handler = new Handler();
	TextView txt_current,txt_duration;
	private SeekBar songProgressBar;
	private int lengthOfAudio;
	Utilities util;
	Drawable wallpaperDrawable;
	/**
	 * Set only when a ringing or off-hook call pauses playback. It lets the idle state resume only
	 * a pause that a call caused, not one the user made.
	 */
	Boolean isCall = false;
	boolean isPlay;
	String[] ringtone_array;
	/**
	 * Tints that updateSeekProgress multiplies over the background image. One of the seven is
	 * picked at random on each one-second tick.
	 */
	int mColors[] = {	Color.GREEN,  
						Color.RED,  
						Color.LTGRAY,   
						Color.MAGENTA,   
						Color.CYAN,   
						Color.YELLOW,   
						Color.WHITE }; 
	
	ListView list;
	String[] contentArray;
	/**
	 * Whether the action list is showing. openSetting flips it, and onBackPressed clears it before
	 * it lets the activity finish.
	 */
	boolean isSettingOpen;
	PhoneStateChangeListener pscl;
	/**
	 * Row icons in list order, matched to the click positions 0 to 6 handled in onCreate:
	 * ringtone, alarm, notification, wallpaper, more apps, rate, share. The adapter indexes this
	 * array by position, so name_array must not have more entries than it has.
	 */
	int[] imgArray = {R.drawable.ringtone,R.drawable.alarm,
			R.drawable.notification,R.drawable.wallpaper,R.drawable.moreapp,
			R.drawable.rate_popup,R.drawable.share_popup};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_content);
		ConfigApp.showad = 0 ;
		isSettingOpen = false;
		AdRequest adRequest;
		
		mAdView = (AdView) findViewById(R.id.adview);
		mAdView.setAdListener(new ContentbannerAdListener(this));
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// The interstitial is created and loaded here, so the setAdListener call near the end of
		// onCreate has an object to attach to.
		loadInterstitial(this);
		/* Get tracker. */
	    Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(
	    	  AnalyticsSampleApp.TrackerName.APP_TRACKER);
	    t.setScreenName("ContentActivity");
	    /* Send a screen view. */
	    t.send(new HitBuilders.AppViewBuilder().setNewSession()
	    		                                   .build());
	    
	    // The listener stays registered with TelephonyManager for LISTEN_CALL_STATE until onDestroy.
	    pscl = new PhoneStateChangeListener();
	    // Pause and resume playback around phone calls
	    TelephonyManager managerPhone = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    managerPhone.listen(pscl,	PhoneStateListener.LISTEN_CALL_STATE);
		
		contentArray = getResources().getStringArray(R.array.name_array);
		imageView_play = (ImageView)findViewById(R.id.imageView_play);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF1948")));
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		SpannableString s = new SpannableString(getResources().getString(R.string.app_name_hindi));
		// The custom typeface span and a size span of 1 cover the whole title, so only the font
		// changes, not the size.
		s.setSpan(new TypefaceSpan1(this, "APARAJB.TTF"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// show the title in the custom font
		
		s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
		 // Forces the overflow button into the action bar before the menu is built.
		 getOverflowMenu();
		 songProgressBar = (SeekBar)findViewById(R.id.seekBar);
		 // Touches on the seek bar are handled by onTouch, which moves playback to the bar's
		 // progress.
		 songProgressBar.setOnTouchListener(this);
		 util = new Utilities();
		 imageViewBackground = (ImageView) findViewById(R.id.imageView1);
		 wallpaperDrawable = getResources().getDrawable(R.drawable.shanibaba);
		 txt_current = (TextView)findViewById(R.id.textView_current);
		 txt_duration =(TextView) findViewById(R.id.TextView_length);
		 imageView_play.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // With no player yet, the first tap starts track 0. Later taps toggle pause and
				 // start on the same player and swap the icon to match.
				 if(mediaPlayer == null){
						play(ConfigApp.ringtoneArray[0] );
						imageView_play.setImageResource(R.drawable.pause);
					}else if(mediaPlayer.isPlaying()){
						imageView_play.setImageResource(R.drawable.play);
						mediaPlayer.pause();
					}else{
						imageView_play.setImageResource(R.drawable.pause);
						mediaPlayer.start();
					}

			 }
		 });
		 list = (ListView) findViewById(R.id.listView1);
		 EfficientAdapter mAdapter = new EfficientAdapter(this);
		 list.setAdapter(mAdapter);
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
			 public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				 Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(
						 AnalyticsSampleApp.TrackerName.APP_TRACKER);
				 // The first three rows call setRingTone with id 0, 1 and 2, which choose
				 // ringtone, alarm and notification; each passes the same raw track and file name.
				 // Row 3 sets the first picture as wallpaper.
				 switch(position){
				 case 0:{
					 setRingTone(ConfigApp.ringtoneArray[0],"neelambaram", 0);
					 t.send(new HitBuilders.EventBuilder()
			            .setCategory("Set Ringtone")
			            .setAction("0")
			            .build());
					 break;
				 }
				 case 1:{
					 setRingTone(ConfigApp.ringtoneArray[0],"neelambaram", 1);
					 t.send(new HitBuilders.EventBuilder()
			            .setCategory("Set Alarm")
			            .setAction("0")
			            .build());
					 break;
				 }
				 case 2:{
					 try {
						 setRingTone(ConfigApp.ringtoneArray[0],"neelambaram", 2);
						 t.send(new HitBuilders.EventBuilder()
				            .setCategory("Set Notification")
				            .setAction("0")
				            .build());
					 }catch(Exception ex){
						 
					 }
					 break;
				 }
				 case 3:{
					 setWallpaper(ConfigApp.picArray[0]);
					 t.send(new HitBuilders.EventBuilder()
			            .setCategory("Set Wallpaper")
			            .setAction("0")
			            .build());
					 break;
				 }
				  case 4:{
					  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3ASamplePublisher")));
					  t.send(new HitBuilders.EventBuilder()
			            .setCategory("More App")
			            .build());
					  break;
                }
				  case 5:{
					  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
						 // Besides opening the store page, this stores dontshowagain = true in the
						 // apprater preferences.
						 SharedPreferences preferences = getSharedPreferences("apprater", MODE_PRIVATE);
						 SharedPreferences.Editor editor = preferences.edit();
						 editor.putBoolean("dontshowagain", true);
						 editor.commit();
						 break;
				  }
				  case 6:{
					  Intent sendIntent = new Intent();
					  sendIntent.setAction(Intent.ACTION_SEND);
					  sendIntent.setType("text/plain");
					  sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name_hindi));
					  String shareBody = getResources().getString(R.string.share1) + "https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName();
					  shareBody = shareBody + getResources().getString(R.string.share2);
					  sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					  startActivity(Intent.createChooser(sendIntent, "choose one"));
					  t.send(new HitBuilders.EventBuilder()
			            .setCategory("Share App")
			            .build());
					  break;
				  }

				 }
			 }
		 });
		 
		 // When the interstitial shown by the settings item is dismissed, the list is toggled, so
		 // the ad only delays the toggle.
		 interstitialAd.setAdListener(new AdListener() 
			{	
					@Override
					public void onAdClosed() {
							super.onAdClosed();
							openSetting();
					}
			});    
	}

	/**
	 * Toggles the action list: the first call after onCreate shows it, the next hides it.
	 */
	private void openSetting(){
		if(!isSettingOpen){
			isSettingOpen = true;
			list.setVisibility(View.VISIBLE);
		}else{
			isSettingOpen = false;
			list.setVisibility(View.GONE);
		}
	   
	}

	@Override
	protected void onDestroy() {
	    ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(pscl, PhoneStateListener.LISTEN_NONE);
	    handler.removeCallbacks(progressUpdater);
	    if(mediaPlayer != null){
	    	mediaPlayer.release();
	    	mediaPlayer = null;
	    }
	    mAdView.destroy();
	    super.onDestroy();
	}
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the menu_more item. This relies on mainMenu having been set
		// by onCreateOptionsMenu.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			mainMenu.performIdentifierAction(R.id.menu_more, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.mainMenu = menu;
		getMenuInflater().inflate(R.menu.audio_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		
		switch (item.getItemId()) {

		case R.id.action_rate:
			AppRater.app_launched(this, true);
			return true;

		case R.id.action_share: {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name_hindi));
			String shareBody = getResources().getString(R.string.share1) + "https://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName();
			shareBody = shareBody + getResources().getString(R.string.share2);
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sendIntent, "choose one"));
			 ConfigApp.appTracker.send(new HitBuilders.EventBuilder()
	         .setCategory("Share App")
	         .build());
			return true;
		}
		case R.id.action_more_app:{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3ASamplePublisher")));
			 ConfigApp.appTracker.send(new HitBuilders.EventBuilder()
	         .setCategory("More App")
	         .build());
			return true;
		}
		case R.id.action_feedback:{
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse("mailto:feedback@app.example");
			i.setData(data);
			i.putExtra(Intent.EXTRA_SUBJECT, "Feedback or Suggestion: Maha Shani Sangrah");
			startActivity(i);
			return true;
		}
		case android.R.id.home:{
			onBackPressed();
			return true;
		}
		case R.id.action_setting:{
		
			// A loaded interstitial is shown, and its onAdClosed listener toggles the list.
			// Otherwise the list is toggled right away.
			if(interstitialAd.isLoaded()){
				interstitialAd.show();
			}else{
				openSetting();
			}
			
			}
			

		default:
			break;
		}
		

		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey to false, so
	 * the action bar shows an overflow button even on devices with a hardware menu key. Any
	 * failure is only printed.
	 */
	private void getOverflowMenu() {

		try {

			ViewConfiguration config = ViewConfiguration.get(this);

			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");

			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One tick of the progress loop. While playing, it sets the bar as a percent of lengthOfAudio,
	 * for example 30000 / 120000 × 100 = 25, shows the elapsed time and re-tints the background.
	 */
	private void updateSeekProgress(){
	
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			songProgressBar.setProgress((int)(((float)mediaPlayer.getCurrentPosition()/(float)lengthOfAudio)*100));
			txt_current.setText("" + util.milliSecondsToTimer (mediaPlayer.getCurrentPosition()));
			// Math.random() is below 1, so the floor of it times 7 gives an index from 0 to 6 into
			// mColors.
			int j = (int) Math.floor(Math.random() * mColors.length);  
			// Tint the background with a randomly chosen color
			wallpaperDrawable.setColorFilter(mColors[j], PorterDuff.Mode.MULTIPLY);
			imageViewBackground.setBackgroundDrawable(wallpaperDrawable);
			imageViewBackground.invalidate();
			ContentActivity.this.runOnUiThread(new Runnable() {
				  @Override
				  public void run() { 
				  }  
				}); 
		
		}
		// Reschedules itself through progressUpdater every second, even when nothing is playing. The
		// loop only ends where handler.removeCallbacks(progressUpdater) is called.
		handler.postDelayed(progressUpdater, 1000);

	}

	public static int getWidth(Context mContext){
		   int width=0;
		   WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		   Display display = wm.getDefaultDisplay();
		   // Point-based getSize is used above Honeycomb. Older releases fall back to
		   // Display.getWidth.
		   if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
		      Point size = new Point();
		      display.getSize(size);
		      width = size.x;
		   }
		   else{
		      width = display.getWidth();  // Deprecated
		   }

		   return width;
	}
	
	/**
	 * Posted by updateSeekProgress to run itself again a second later. Every stop path calls
	 * removeCallbacks on this runnable.
	 */
	private final Runnable progressUpdater = new Runnable() 
	{
		@Override
		public void run() 
		{
		    updateSeekProgress();
		}
	};	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open action list. Only when the list is closed does it stop and
		// release the player and leave with the slide animation.
		if(isSettingOpen){
            list.setVisibility(View.GONE);
            isSettingOpen = false;
		}else{
		    if(mediaPlayer != null){
		    	mediaPlayer.stop();
		    	mediaPlayer.release();
		    	mediaPlayer = null;
		    	handler.removeCallbacks(progressUpdater);
		    }
			
			super.onBackPressed();  
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}

	}

	/**
	 * Returns the display density scale factor, e.g. 2.0 on an xhdpi screen.
	 */
	public static float getDensity(Activity context)

	{

		return context.getResources().getDisplayMetrics().density;

	}
	/**
	 * Positions are 1-based here: position 1 plays ringtoneArray[0]. The pending tick is removed
	 * first, because play() starts a fresh one.
	 */
	public void playSong(int position){
		handler.removeCallbacks(progressUpdater);
		play(ConfigApp.ringtoneArray[position-1]);
		imageView_play.setImageResource(R.drawable.pause);
	
	}
	/**
	 * Logs a play event, then discards any previous player with reset and release before
	 * MediaPlayer.create builds and prepares a new one for the raw resource.
	 */
	public void play(int ar){
		Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(
				AnalyticsSampleApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
        .setCategory("Play")
        .setAction(ar+"")
        .build());
		
		if(mediaPlayer != null){
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// At this point mediaPlayer is null, so this call only schedules the progress loop, which
		// begins updating once the new player is playing.
		updateSeekProgress();
		mediaPlayer = MediaPlayer.create(this,ar);
		mediaPlayer.start();
		
		// Saves the duration for the progress percent and for seeking in onTouch.
		lengthOfAudio = mediaPlayer.getDuration();
		txt_duration.setText("" + util.milliSecondsToTimer (lengthOfAudio));

        // On completion the finished player is released and the loop stopped. The bar returns to 0
        // of 100, and play() starts track 0 again with a new player and a new loop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // When the track ends, restart playback from the first track
                	mediaPlayer.stop();
				    mediaPlayer.release();
				    mediaPlayer = null;
				    handler.removeCallbacks(progressUpdater);
				
					imageView_play.setImageResource(R.drawable.play);
					
					songProgressBar.setProgress(0);
					songProgressBar.setMax(100);
					play(ConfigApp.ringtoneArray[0]);
					imageView_play.setImageResource(R.drawable.pause);
                    
            }
        });

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share from 0 to 100, shown as the bar's secondary progress.
		songProgressBar.setSecondaryProgress(percent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    if (mediaPlayer != null && mediaPlayer.isPlaying()){
	        SeekBar sb = (SeekBar)v;
	        // The duration is divided into hundredths in integer math, then multiplied by the
	        // bar's progress. For example, with 123456 ms, 1234 × 50 = 61700 ms. Returning false
	        // lets the SeekBar still handle the touch itself.
	        int playPositionInMilliseconds = (lengthOfAudio / 100) * sb.getProgress();
	        mediaPlayer.seekTo(playPositionInMilliseconds);
	    }
	    return false;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes back from the write-settings screen that setRingTone opens. If
        // that permission is now granted, the parked request is retried once storage permission is
        // held, or storage permission is requested, again with code 100.
        switch (requestCode) {
            case 100:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(this)) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            	setRingTone(filenameCons,ringtonenameCons,idCons);
                            } else {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            }
                        }
                    }
                    break;
        }
    }
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the parked setRingTone call when the first result is granted. Both permission
        // requests in this class use code 100 for storage write.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        	setRingTone(filenameCons,ringtonenameCons,idCons);
        }
    }
    /**
     * Arguments of the last setRingTone call that stopped for permissions, kept for the retry in
     * the two callbacks above.
     */
    int filenameCons,idCons;
    String ringtonenameCons;
    
	/**
	 * id 0 sets the ringtone, 2 the notification sound, and any other value the alarm. On
	 * Marshmallow and later, it goes on only when both write-settings and storage permissions are
	 * held. Otherwise it starts whichever request is missing and returns after parking its
	 * arguments.
	 */
	public void setRingTone(int filename, String ringtonename , int id){
		boolean flag = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    flag = true;
                            } else {
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            }
                    } else {
                    	flag = true;
                    }
            } else {
            		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
            		{
            			flag =true;
            		}else{
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent, 100);
            		}
                    
            }
		}else {
         flag = true;
		} 
		if(!flag){
			// remember the request so it can be retried once permission is granted
			filenameCons = filename;
			ringtonenameCons = ringtonename;
			idCons = id;
			return;
		}
		
		// Free space on external storage is computed from available blocks times block size, but
		// it is only logged.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdAvailSize = (double)stat.getAvailableBlocks()
		                   * (double)stat.getBlockSize();
		
		double megAvailable = sdAvailSize / 1.0485783E7;
		
		Log.d("MB", megAvailable + "");
		
		try {
		     File path = new File( Environment.getExternalStorageDirectory() + "/Ringtones");

		    if(!path.exists() || !path.isDirectory()){
		    	
		    	// Creates the Ringtones folder on external storage when needed. The file is
		    	// written there under the name ringtonename.
		    	path.mkdir();
		    }
		    Log.d("CURRENT PATH", path.getPath());
		    // Try-with-resources closes both streams. The raw resource is copied in 1024-byte
		    // chunks until read returns no more bytes. Any failure shows a toast and ends the
		    // method before the MediaStore is touched.
		    try (FileOutputStream out = new FileOutputStream(new File(path.getPath(), ringtonename));
		    		InputStream inp = getResources().openRawResource(filename)) {
			    byte[] buff = new byte[1024];
			    int read = 0;

			    while ((read = inp.read(buff)) > 0) {
			        out.write(buff, 0, read);
			    }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Failed please try again.",
					Toast.LENGTH_SHORT).show();
			return;
		} 
		try {
			String path =  Environment.getExternalStorageDirectory() + "/Ringtones/" + ringtonename;

			Uri newUri = null;

			ContentValues values = new ContentValues();

			values.put(MediaStore.MediaColumns.DATA, path);

			values.put(MediaStore.MediaColumns.TITLE, ringtonename);

			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

			values.put(MediaStore.MediaColumns.SIZE, new File(path).length());

		    String ringtoneName = "<Unknown>"; 
		    // Reads the title of each current default sound. A title like "Default (Bell)" is cut
		    // to the text inside the parentheses, "Bell", when "(" is not the first character. The
		    // titles stay "<Unknown>" when no ringtone is returned.
		    Ringtone ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_RINGTONE_URI);
		    if (ringtone != null)
		    {
		        ringtoneName = ringtone.getTitle(this);
		        int s = ringtoneName.indexOf("(");
		        int e = ringtoneName.indexOf(")");
		        if (s > 0 && e > 0)
		        {
		        	ringtoneName = ringtoneName.substring(s+1, e);
		        }
		    }
		    String ringtoneNameNotification = "<Unknown>"; 
		    ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_NOTIFICATION_URI);
		    if (ringtone != null)
		    {
		        ringtoneNameNotification = ringtone.getTitle(this);
		        int s = ringtoneNameNotification.indexOf("(");
		        int e = ringtoneNameNotification.indexOf(")");
		        if (s > 0 && e > 0)
		        {
		        	ringtoneNameNotification = ringtoneNameNotification.substring(s+1, e);
		        }
		    }
		    

		    String ringtoneNameAlarm = "<Unknown>"; 
		    ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
		    if (ringtone != null)
		    {
		        ringtoneNameAlarm = ringtone.getTitle(this);
		        int s = ringtoneNameAlarm.indexOf("(");
		        int e = ringtoneNameAlarm.indexOf(")");
		        if (s > 0 && e > 0)
		        {
		        	ringtoneNameAlarm = ringtoneNameAlarm.substring(s+1, e);
		        }
		    }
		    
			// Marks the file for the chosen role. It also marks any other role whose current
			// default title equals the new file name, so a sound already serving that role keeps
			// its flag.
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		    if(id == 0){
		    	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		    	if(ringtoneNameNotification.equals(ringtonename))
		    	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			    if(ringtoneNameAlarm.equals(ringtonename))
			    	values.put(MediaStore.Audio.Media.IS_ALARM, true);
		    }else if(id == 2){
		    	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		    	if(ringtoneName.equals(ringtonename))
			    	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			    if(ringtoneNameAlarm.equals(ringtonename))
			    	values.put(MediaStore.Audio.Media.IS_ALARM, true);
		    }else {
		    	values.put(MediaStore.Audio.Media.IS_ALARM, true);
		    	if(ringtoneNameNotification.equals(ringtonename))
		    	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			    if(ringtoneName.equals(ringtonename))
			    	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		    }
		    

			Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(path); 
			// Deletes any row with the same file path before inserting, so repeated calls do not
			// leave duplicate MediaStore rows for one file.
			getContentResolver().delete(ringtonesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

			newUri = getContentResolver().insert(ringtonesUri, values);

		    // Points each system default at the new row, both for the chosen id and for any role
		    // whose current default already has this name. Note that id 1 selects the alarm here.
		    if(ringtoneName.equals(ringtonename) || (id == 0)){
		    	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
		    }
		    if(ringtoneNameNotification.equals(ringtonename) || (id == 2)){
		    	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            }
		    if(ringtoneNameAlarm.equals(ringtonename) || (id == 1)){
		    	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
            }
		   switch(id){
		   case 0:Toast.makeText(getApplicationContext(), "Ringtone has been set!",
						Toast.LENGTH_SHORT).show();
		          break;
		   case 1:{
			   Toast.makeText(getApplicationContext(), "Alarm Ringtone has been set!",
				Toast.LENGTH_SHORT).show();
			   break;
		   } 
		   case 2:Toast.makeText(getApplicationContext(), "Notification Ringtone has been set!",
						Toast.LENGTH_SHORT).show();
		    	 break;
		   }
		    
		} catch (Throwable e) {
			Toast.makeText(getApplicationContext(), "Failed please try again.",
					Toast.LENGTH_SHORT).show();
			Log.d("Exception", "catch exception"+e);
		}

	}
	/**
	 * Runs on a background thread: decodes the raw image, scales it to the wallpaper manager's
	 * desired minimum size, and frees the unscaled bitmap before setting it. The toasts are posted
	 * back to the UI thread.
	 */
	public void setWallpaper(final int id){
		Thread thread = new Thread() 
		{

		    @Override
		    public void run() {
		        WallpaperManager wpm = WallpaperManager.getInstance(ContentActivity.this);

		        InputStream in = getResources().openRawResource(id);
		        Bitmap b = BitmapFactory.decodeStream(in);
		        
		        Bitmap b2 = Bitmap.createScaledBitmap(b, wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight(), true);
		        
		        b.recycle();
		        try 
		        {
		        	in.close();
		        	wpm.setBitmap(b2);
		        	runOnUiThread(new Runnable(){

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Wallpaper has been set!",Toast.LENGTH_SHORT).show();
						}
		        		
		        	});
		        } catch (IOException e) {
		            e.printStackTrace();
		            runOnUiThread(new Runnable(){

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Failed please try again.",Toast.LENGTH_SHORT).show();
						}
		        		
		        	});
		        }

		    }
		};
		thread.start();


	}
	public void loadInterstitial(Context ctx){
		// Creates and loads the interstitial only once per activity instance. Calling this again
		// does not request a new ad.
		if(interstitialAd == null){
			interstitialAd = new InterstitialAd(ctx);
			interstitialAd.setAdUnitId(ctx.getString(R.string.AD_UNIT_ID_EXIT));
			AdRequest adRequestInter = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequestInter);
		}
	 }
	
	   /**
	    * Pauses a playing track when a call rings or goes off-hook. When the line goes idle, it
	    * restarts it only if isCall shows the call caused the pause, then clears the flag.
	    */
	   private class PhoneStateChangeListener extends PhoneStateListener
	    {
	        @Override
	        public void onCallStateChanged(int state, String incomingNumber)
	        {
	            switch (state) 
	            {
	            case TelephonyManager.CALL_STATE_OFFHOOK:
	            if(mediaPlayer != null && mediaPlayer.isPlaying()) 
	            {
	                isCall = true;
	                mediaPlayer.pause();
	            }
	        	break;
	            case TelephonyManager.CALL_STATE_IDLE:
	            if(mediaPlayer != null && !mediaPlayer.isPlaying() && isCall) 
	            {
	                mediaPlayer.start();
	                isCall =false;
	            }
	           break;
	           case TelephonyManager.CALL_STATE_RINGING:
	        	 if(mediaPlayer != null && mediaPlayer.isPlaying()) 
	                {
	                    isCall = true;
	                    mediaPlayer.pause();
	                }
	           break;
	            default:
	            break;
	            }
	            
	        }
	    }


	/**
	 * Feeds the action list: one row per name_array entry, each with the matching imgArray icon.
	 * Row positions double as item ids.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		

		public EfficientAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return contentArray.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Reuses a recycled row only when it carries a ViewHolder tag. Otherwise it inflates a
			// new row and caches its two views in the tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.content_row, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.iconImageview = (ImageView) convertView
						.findViewById(R.id.icon);
				

				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The icon is made visible again on every bind, because reused rows may come from any
			// earlier position.
			holder.iconImageview.setVisibility(View.VISIBLE);
			holder.name.setText(contentArray[position]);
			
			holder.iconImageview.setImageResource(imgArray[position]);
			
			return convertView;
		}
	}
	
	static class ViewHolder {
		
		TextView name;
		
		
		ImageView iconImageview;
		
		
	}
}
