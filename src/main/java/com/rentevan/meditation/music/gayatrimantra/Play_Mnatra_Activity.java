/*
 * Plays a mantra sound resource in a loop over a background image. It adds a short description
 * header, a long description dialog, bell and conch sound effects and falling-flower overlays. The
 * calling intent supplies the image, sound, title and texts, and onCreate builds every view and
 * listener and starts playback at once. A duration dialog can pause the mantra after a chosen
 * time, while a count dialog instead swaps the player's completion listener to replay the sound a
 * set number of times; picking a count cancels a running countdown. The mantra player mp is shared
 * by the timer, the count listeners and pausePlay, and a wake lock is held between onResume and
 * onPause.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Play_Mnatra_Activity extends AppCompatActivity
{
	public Animation animation;
    public ImageView ivBell1,ivShankh,ivFlower,ivFlowerLattos;
    public RelativeLayout clockTime,clockCounter;
    public LinearLayout headerBox;
    public TextView txtTimer,txtCounter;
    public String str_Title = "";
    public FrameLayout fl;
    /**
     * mp is the mantra player read by playback, timer and count logic; mBellPlayer and
     * mShankhPlayer are replaced on each tap of their icons.
     */
    public MediaPlayer mp,mBellPlayer,mShankhPlayer;
    public int bgImageId,mantraSoundId;
    public Button btnPausePlayButton,btnClock, btnCounter,btnRunningtime,btnCounterRunning;
    public String longtxt = "";
    public SnowFallView snowFallView;
    public SnowFallView_Lottos snowFallView_lottos;
    public Animation animationIn, animationOut;

    
    public CountDownTimer countDownTimer;
    public TimesUtil timesUtil = new TimesUtil();


    public TextView txtShortDec;

    public ProgressDialog pd;

    public String[] PERMISSIONS;

    public Dialog LongDialog;


	/**
	 * Static, so the last chosen interval index outlives this screen and preselects that row the
	 * next time the duration dialog opens in the same process.
	 */
	public static int SELECTED_INTERVAL;
	/**
	 * Labels for the duration dialog; their positions are the case numbers in showChooseDialog, so
	 * adding or reordering an entry means changing both.
	 */
	public String[] TIME_INTERVALS = {"No timer", "1 minute", "3 minutes","5 minutes", "10 minutes", "15 minutes", "20 minutes", "30 minutes",
        "40 minutes","1 hour","2 hours","4 hours"};
	public long[] TIME_MINUTE= {-1, 1*60*1000, 3*60*1000,5,10,15, 20, 30,40,1*60,2*60,4*60};

	/**
	 * Labels for the count dialog; index 0 restores looping, and indexes 1 to 4 install counting
	 * listeners for 9, 11, 108 and 1008 repeats in showCounterDialog.
	 */
	public String[] Counts = {"No Times","9 Times", "11 Times", "108 Times", "1008 Times"};
    public ImageView imageBackground;

    public SharedPreferences prefsendData;
    public SharedPreferences.Editor editor;

    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    /**
     * Countdown length in milliseconds: one minute by default, overwritten by each duration choice
     * before a MyCountDownTimer is built from it.
     */
    public long startTime = 1*60 * 1000;

	/**
	 * Returns true when every listed permission is granted, and also below API 23 or when the
	 * context or array is null, since the loop is then skipped; it returns false at the first
	 * permission not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null)
		{
			for (String permission : permissions)
			{
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				{
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * These four helpers swap the timer box with its clock button and the count box with its count
	 * button, so after any call one member of each pair is visible and the other is gone.
	 */
	private void hideTimer() {
		btnClock.setVisibility(View.VISIBLE);
		clockTime.setVisibility(View.GONE);
	}


	private void hideCounter() {
		btnCounter.setVisibility(View.VISIBLE);
		clockCounter.setVisibility(View.GONE);
	}


	private void showTimer() {
		btnClock.setVisibility(View.GONE);	
		clockTime.setVisibility(View.VISIBLE);

	}


	private void showCounter() {

		btnCounter.setVisibility(View.GONE);
		clockCounter.setVisibility(View.VISIBLE);
	}
	/**
	 * Stops and releases the mantra, bell and conch players before finishing, so no sound outlives
	 * the screen; the fields are not set to null afterwards.
	 */
	@Override
	public void onBackPressed() {

        if (mp != null) {
            mp.pause();
            mp.stop();
            mp.release();

        }
        if (mBellPlayer != null) {
            mBellPlayer.pause();
            mBellPlayer.stop();
            mBellPlayer.release();

        }

        if (mShankhPlayer != null) {
            mShankhPlayer.pause();
            mShankhPlayer.stop();
            mShankhPlayer.release();

        }

        Play_Mnatra_Activity.this.finish();
    }
	@Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);


		// Window features have to be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.sound);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);// show or hide the default home button

		// Storage permissions checked before share() writes the sound file; the Share menu item
		// requests them with request code 1.
		PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		prefsendData = getApplicationContext().getSharedPreferences("senddata", MODE_PRIVATE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen and CPU stay awake while this
		// screen is in front.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyApp::MyWakelockTag");

		// Permits disk and network work on the main thread, which share() relies on, since it
		// copies the sound file without a background thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		showBannerAds();

		animationIn = AnimationUtils.loadAnimation(Play_Mnatra_Activity.this.getApplicationContext(), R.anim.zoom_in);
		animationOut = AnimationUtils.loadAnimation(Play_Mnatra_Activity.this.getApplicationContext(), R.anim.zoom_out);

        btnPausePlayButton = findViewById(R.id.btnPause);

        btnClock = findViewById(R.id.btnClock);

		btnRunningtime = findViewById(R.id.btnRunningTimer);

		btnCounterRunning = findViewById(R.id.btnRunningTimer1);


        btnCounter = findViewById(R.id.btnCounter);

		clockTime = findViewById(R.id.boxTimer);

		clockCounter = findViewById(R.id.boxTimer1);


		headerBox = findViewById(R.id.headerBox);

		txtShortDec = findViewById(R.id.txtShortDec);
		
		imageBackground = findViewById(R.id.imageBacground);

        txtTimer = findViewById(R.id.textCountDown);

		txtCounter = findViewById(R.id.textCountDown1);



		ivBell1 = findViewById(R.id.ivBell1);

		ivShankh = findViewById(R.id.ivShankh);

		ivFlower = findViewById(R.id.ivFlower);

		ivFlowerLattos = findViewById(R.id.ivFlowerLattos);
		
		fl=findViewById(R.id.fl1);

		
		

	   
	   // The caller must pass backgroundImage and sounds as resource ids and title, long and short
	   // as strings; replaceAll is called on short directly, so that extra has to be present.
	   Bundle extras=getIntent().getExtras();
	   bgImageId = extras.getInt("backgroundImage");
	   mantraSoundId = extras.getInt("sounds");
	   str_Title = extras.getString("title");
	   longtxt = extras.getString("long");
	  setTitle(str_Title);

	   
	    // Playback starts as soon as the screen is created and loops until a count choice turns
	    // looping off or a countdown pauses it.
	    mp=MediaPlayer.create(getApplicationContext(),mantraSoundId);
       mp.setLooping(true);
       mp.start();
		// The paragraph tags are stripped before Html.fromHtml so the header gets no paragraph
		// breaks; if the stripped text is empty, the header box keeps the visibility set by its
		// layout.
		String shortDesc = extras.getString("short").replaceAll("<p>","");
		if(!shortDesc.equalsIgnoreCase("")){
			headerBox.setVisibility(View.VISIBLE);
			txtShortDec.setText(Html.fromHtml(shortDesc.replaceAll("</p>","")));
		}

		// Glide loads the background resource id into the image and falls back to the launcher
		// icon if loading fails.
		Glide.with(getApplicationContext()).load(bgImageId).error(R.drawable.ic_launcher).into(imageBackground);
		
		// Both branches end in the count dialog; starting a player that is already playing leaves
		// it playing.
		btnCounterRunning.setOnClickListener(new OnClickListener()
		  {
			public void onClick(View arg0)
			{
				
				
				if(mp.isPlaying())
				{
					mp.start();
					showCounterDialog();

				}else
				{
					showCounterDialog();
				}
			}
		  });



			// Cancels any running countdown first, so only the timer chosen next writes to
			// txtTimer, then opens the duration dialog and hides the count box.
			btnRunningtime.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if(countDownTimer!=null)
					{
						countDownTimer.cancel();
						showChooseDialog();
						hideCounter();


					}else
					{
						showChooseDialog();
						hideCounter();

					}
				}
			});



	    btnPausePlayButton.setOnClickListener(new OnClickListener()
	    {
	    	 public void onClick(View v)
	    	 {
	    	        pausePlay();
	    	 }
	    });
	    // Hides the count box only while the mantra is playing, then opens the duration dialog in
	    // either case.
	    btnClock.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if(mp.isPlaying())
				{
					hideCounter();
				}
				showChooseDialog();
			}
		});
		
	    btnCounter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				

				
				 showCounterDialog();
			
			}
		});


		// The long description dialog is built once here and only shown later from the Info menu
		// item, with longtxt rendered as HTML.
		LongDialog = new Dialog(Play_Mnatra_Activity.this,R.style.CustomTransparentPageDialog);
		LongDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		LongDialog.setContentView(R.layout.dialog_long);

		TextView txtLongDesc = LongDialog.findViewById(R.id.txtAboutUs);

		txtLongDesc.setText(Html.fromHtml(longtxt));

		
		ivFlower.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Each tap adds one more overlay view to fl; nothing here removes earlier ones, so
				// repeated taps stack overlays.
				snowFallView = new SnowFallView(Play_Mnatra_Activity.this);
				fl.addView(snowFallView);

			}
		});

		ivFlowerLattos.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				snowFallView_lottos = new SnowFallView_Lottos(Play_Mnatra_Activity.this);
				fl.addView(snowFallView_lottos);

			}
		});
		
		ivBell1.setOnClickListener(new OnClickListener()
    	{
	    		public void onClick(View v)
	    		{
	    			// A previous bell player is stopped and released before a new one is created,
	    			// so a repeated tap restarts the sound rather than leaving extra players
	    			// running; the animation is reloaded on every tap.
	    			if(mBellPlayer!=null)
					{
						mBellPlayer.pause();
						mBellPlayer.stop();
						mBellPlayer.release();
						
					}
	    			mBellPlayer = MediaPlayer.create(Play_Mnatra_Activity.this, R.raw.bell);
	    			animation = AnimationUtils.loadAnimation(Play_Mnatra_Activity.this.getApplicationContext(), R.anim.bellanimation);
     	    		mBellPlayer.start(); 
     	    		v.startAnimation(animation);
     	    		
	    		}
	    });
		
		ivShankh.setOnClickListener(new OnClickListener()
	    {
	    		public void onClick(View v)
	    		{
	    			// Same release-then-create pattern as the bell, but the animationOut loaded in
	    			// onCreate is reused instead of being reloaded.
	    			if(mShankhPlayer!=null)
					{
						mShankhPlayer.pause();
						mShankhPlayer.stop();
						mShankhPlayer.release();
						
					}
		    		mShankhPlayer = MediaPlayer.create(Play_Mnatra_Activity.this, R.raw.shankhsound);
	    			mShankhPlayer.start();  
	    			v.startAnimation(animationOut);
	    		}
	    });
	    


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		return true;
	}

	   @Override
	 public void onDestroy() {

		   
		   super.onDestroy();
		   // a still running timer would touch the released player
		   stopCountDownTimer();
		    if(mp != null)
		    { 
				mp.release();

		    }
		    // the bell and conch players too, as rotation or the system may close the screen
		    // without back or up
		    if(mBellPlayer != null)
		    {
				mBellPlayer.release();
		    }
		    if(mShankhPlayer != null)
		    {
				mShankhPlayer.release();
		    }
		 // Releases the wake lock if onPause has not already done so; an exception is printed and
		 // ignored so destruction still finishes.
		 try
		 {
			 if(wakeLock!=null && wakeLock.isHeld())
			 {
				 wakeLock.release();
			 }


		 }catch (Exception e)
		 {
			 e.printStackTrace();
		 }

	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up (home) tears down the players as back does and also returns RESULT_CANCELED with an
		// empty intent. Share either shares at once or asks for permissions, and the answer then
		// arrives in onRequestPermissionsResult under the same request code 1.
		switch (item.getItemId()) {

			case android.R.id.home:


				if(mp != null)
				{
					mp.pause();
					mp.stop();
					mp.release();

				}
				if(mBellPlayer != null)
				{
					mBellPlayer.pause();
					mBellPlayer.stop();
					mBellPlayer.release();

				}

				if(mShankhPlayer != null)
				{
					mShankhPlayer.pause();
					mShankhPlayer.stop();
					mShankhPlayer.release();

				}

				Intent main = new Intent();
				setResult(RESULT_CANCELED, main);
				finish();
				break;

			case R.id.Info:
				LongDialog.show();
				break;
			case R.id.Share:
				if (Play_Mnatra_Activity.hasPermissions(getApplicationContext(), PERMISSIONS)) {

					share();

				} else {
					ActivityCompat.requestPermissions(Play_Mnatra_Activity.this, PERMISSIONS, 1);

				}
				break;
		}

		return true;
	}


	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: {
				// Only the first result is checked; PERMISSIONS lists write before read, so a
				// granted write permission is enough to go on to share().
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					share();
				} else {
					Toast.makeText(Play_Mnatra_Activity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

				}
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try
		{
			// the lock is released in onPause, so it is taken again on each resume
			if(wakeLock!=null && !wakeLock.isHeld())
			{
				wakeLock.acquire();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	@Override
	public void onPause() {
		super.onPause();
		// a screen left in the background, by home for one, keeps neither screen nor CPU awake
		if(wakeLock!=null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
	}
	public void pausePlay()
	{
		// The button background shows the action available next: the play image while paused and
		// the pause image while playing.
		if(mp.isPlaying())
		{
			if(mp != null)
			{
				mp.pause();
				btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
			}
		}else
		{
			if(mp != null){
				mp.start();
				btnPausePlayButton.setBackgroundResource(R.drawable.btn_pause);
			}
		}
	}

	public void play(){
	}

	public void share()
	{
		InputStream in_s = getResources().openRawResource(mantraSoundId);
		String resourceName = getResources().getResourceEntryName(mantraSoundId);
		File file = new File(resourceName);
		boolean exists = file.exists();

		if(!exists)
		{

			try {
				// The copy reads 1024 bytes at a time until read returns -1; a failure is only
				// printed, and the rename and share below still run with whatever file is in
				// place.
				File outFile = new File(getExternalCacheDir(), resourceName);
				OutputStream out = new FileOutputStream(outFile);

				// We have the stream, now write it to the file.

				byte[] buffer = new byte[1024];
				int length;
				while ((length = in_s.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, length);
				}
				in_s.close();
				out.close();
			}catch (Exception e)
			{
				e.printStackTrace();
			}


		}
		// f1 is the plain copy and f2 the same name with .mp3 appended; for example, an entry name
		// gayatri gives gayatri and then gayatri.mp3 in the cache dir.
		File f1 = new File(getExternalCacheDir(), file.getName());
		File f2 = new File(getExternalCacheDir(), file.getName()+".mp3");

		f1.renameTo(f2);
		// The authority is the package name plus .provider and must match the one declared for the
		// FileProvider, whose paths must cover the external cache dir, or getUriForFile throws.
		Uri soundUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", f2);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("audio/*");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "App: "+getResources().getString(R.string.app_name)+" \n\nDownload Free App:\n https://play.google.com/store/apps/details?id="+getPackageName() );

		sharingIntent.putExtra(Intent.EXTRA_STREAM, soundUri);
		startActivity(Intent.createChooser(sharingIntent, "Share Sound File"));
	}



	public void showBannerAds(){

			// Loads a banner into the adBanner container through the AdMobLoadAds singleton.
			LinearLayout adContainer = findViewById(R.id.adBanner);
			AdMobLoadAds.getInstance().loadBanner(this, adContainer);

	}
	
	 /**
	  * Counts the chosen duration down in one-second ticks; as an inner class it reaches mp,
	  * txtTimer and the buttons of this activity.
	  */
	 public class MyCountDownTimer extends CountDownTimer {
		    public MyCountDownTimer(long startTime, long interval) {
		      super(startTime, interval);
		    }

		    /**
		     * When the time runs out the mantra is paused rather than stopped, so the play button
		     * resumes it from the same point.
		     */
		    @Override
		    public void onFinish() {
		    	
		      
		        mp.pause();
				btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
				//if minutes and seconds are 00:00 -> hide the countdown
				hideTimer();


				
		    }

		    /**
		     * On each tick, about once a second, writes the remaining time as text formatted by
		     * TimesUtil.
		     */
		    @Override
		    public void onTick(long millisUntilFinished) {
		      
		       //show the time left
		      txtTimer.setText(timesUtil.millisecondsLeftToTime(millisUntilFinished));
		    }
		}
	
	//Dialog with list of times to choose


	public void showChooseDialog(){
		// Builds the duration dialog with the last choice preselected; a tap dismisses it at once,
		// so it has no OK button.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Set time duration");


		alertDialogBuilder.setSingleChoiceItems(TIME_INTERVALS, SELECTED_INTERVAL,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SELECTED_INTERVAL = which;
				// Case numbers follow the positions in TIME_INTERVALS. Index 0, "No timer", starts
				// nothing and hides a countdown that the running-time button cancelled.
				switch (which)
				{
					case 0:
						hideTimer();

						break;
					// Cases 1 to 11 differ only in startTime; each builds a fresh MyCountDownTimer
					// with 1000 ms ticks, shows the timer box and starts the timer.
					case 1:
						startTime = 1*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 2:
						startTime = 3*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 3:
						startTime = 5*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 4:
						startTime = 10*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 5:
						startTime = 15*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 6:
						startTime = 20*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 7:
						startTime = 30*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 8:
						startTime = 40*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 9:
						startTime = 60*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 10:
						// Two hours is 2*60*60*1000 = 7,200,000 ms, so the timer ticks about 7,200
						// times before onFinish.
						startTime = 2*60*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;
					case 11:
						startTime = 4*60*60 * 1000;
						countDownTimer = new MyCountDownTimer(startTime,1000);
						//Toggle visibility of the clock button and the countdown
						showTimer();
						countDownTimer.start();

						break;

					
				
				}				
			}
		});


		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}	


	/**
	 * Each count choice first cancels and hides any countdown, so timer and counter never run
	 * together. It then shows the count box and replaces mp's completion listener, which keeps its
	 * own counters, so a new choice starts counting from scratch.
	 */
	public void showCounterDialog(){


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Set Audio Counts")
				.setItems(Counts, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The 'which' argument contains the index position
						// of the selected item

						switch (which)
						{

							case 0:
								if(countDownTimer!=null)
								{
									countDownTimer.cancel();
									hideTimer();
								}

								showCounter();
								txtCounter.setText("No Times");
								// Index 0 turns looping back on, so the player repeats by itself,
								// and a counting listener set by an earlier choice is replaced by
								// one that only resets the label.
								mp.setLooping(true);
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										txtCounter.post(new Runnable() {
											@Override
											public void run() {
												txtCounter.setText("No Times");
											}
										});
									}

								});


								break;
							
							case 1:
								if(countDownTimer!=null)
								{
									countDownTimer.cancel();
									hideTimer();
								}

								showCounter();
								txtCounter.setText("9 Times");
								// Looping is turned off so each play ends and reaches the
								// completion listener, which decides whether to start it again.
								mp.setLooping(false);							
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								    // Trace for 9: each completion lowers remaining, and while
								    // played is below 9 it restarts the sound and shows the new
								    // value, Count:8 after the first completion and down to
								    // Count:0 after the ninth. The tenth completion takes
								    // remaining to -1 without a restart, which hides the count box
								    // and shows the play image.
								    public int remaining = 9;            
								    public int played = 0;            

								    @Override
								    public void onCompletion(MediaPlayer mp) {
										if(played <=9)
										{
											remaining--;
											if (played < 9)
											{
												mp.start();
												played++;
												txtCounter.post(new Runnable() {
													@Override
													public void run() {
														txtCounter.setText("Count:" + remaining);
													}
												});
											}
											// remaining reaches -1 only on the completion that
											// follows the last restart, which is where the count
											// ends.
											if(remaining == -1)
											{
												hideCounter();
												btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
											}
										}


								    }

								});
							
								break;

							case 2:
								if(countDownTimer!=null)
								{
									countDownTimer.cancel();
									hideTimer();
								}

								showCounter();
								txtCounter.setText("11 Times");
								// Same steps with 11: the label runs from Count:10 down to
								// Count:0, and the completion after the eleventh restart ends the
								// count.
								mp.setLooping(false);
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public int remaining = 11;
									public int played = 0;
									@Override
									public void onCompletion(MediaPlayer mp) {
										if(played <=11)
										{
											remaining--;
											if (played < 11)
											{
												mp.start();
												played++;
												txtCounter.post(new Runnable() {
													@Override
													public void run() {
														txtCounter.setText("Count:" + remaining);
													}
												});
												}
											if(remaining == -1)
											{
												hideCounter();
												btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
											}
										}


								    }

								});								
								break;

							case 3:
								if(countDownTimer!=null)
								{
									countDownTimer.cancel();
									hideTimer();
								}

								showCounter();
								txtCounter.setText("108 Times");
								mp.setLooping(false);
								// Same steps with 108: the label runs from Count:107 down to
								// Count:0 before the count ends.
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public int remaining = 108;
									public int played = 0;
									@Override
									public void onCompletion(MediaPlayer mp) {
										if(played <=108)
										{
											remaining--;
											if (played < 108)
											{
												mp.start();
												played++;
												txtCounter.post(new Runnable() {
													@Override
													public void run() {
														txtCounter.setText("Count:" + remaining);
													}
												});
											}
											if(remaining == -1)
											{
												hideCounter();
												btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
											}

										}

								    }

								});								 
								break;	
															
								case 4:
									if(countDownTimer!=null)
									{
										countDownTimer.cancel();
										hideTimer();
									}

										showCounter();
										txtCounter.setText("1008 Times");
										mp.setLooping(false);
										// Same steps with 1008 in place of 9, so the label starts
										// at Count:1007.
										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											public int remaining = 1008;
											public int played = 0;
											@Override
											public void onCompletion(MediaPlayer mp) {
												if(played <=1008)
												{
													remaining--;
													if (played < 1008)
													{
														mp.start();
														played++;
														txtCounter.post(new Runnable() {
															@Override
															public void run() {
																txtCounter.setText("Count:" + remaining);
															}
														});
													}
													if(remaining == -1)
													{
														hideCounter();
														btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
													}

												}

											}

										});


										break;
						
					}

						
					}
							
				
				});
		builder.show();
	}

	/**
	 * Sets the field to null as well as cancelling, so the later null checks in the running-time
	 * button and the count dialog treat the timer as gone.
	 */
	public void stopCountDownTimer(){
	    if(countDownTimer !=null){
	      countDownTimer.cancel();	      
	    }
	    countDownTimer = null;
	  }

 }
