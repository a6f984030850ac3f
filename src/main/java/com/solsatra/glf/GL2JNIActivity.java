/*
 * Runs a native game inside an Android activity. The lifecycle callbacks load the native library
 * and start it, pause and resume the GL view and the accelerometer, and kill the process on
 * destroy unless an exit was requested through exitGame. Touches become native touch events with
 * state 1 for down, 0 for up and 2 for move. On the matched device models, touchpad input instead
 * becomes virtual key states through onKeyState. An orientation listener requests one of the two
 * landscape orientations from the device angle, while the static activeInstance and the
 * gameStarted flag let static entry points and repeated callbacks share one started game.
 */
package com.solsatra.glf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.solsatra.android.ANMP.GloftUOHM.UNOFGame;

public class GL2JNIActivity extends Activity {

	/**
	 * Created in initGame on the first start if no view was set before; onPause and onResume pause
	 * and resume it unless ads are enabled.
	 */
	public GL2JNIView  glView;

	/**
	 * A Surface.ROTATION_ value read in initGame and updateRotation; the orientation listener
	 * picks its angle table from it.
	 */
	public static int screenRotation;
	
	/**
	 * Slot indexes 0 to 8, matching the nine entries of keyStates.
	 */
	static final int KEY_SLOT_0 = 0;
	static final int KEY_SLOT_1 = 1;
	static final int KEY_SLOT_2 = 2;
	static final int KEY_SLOT_3 = 3;
	static final int KEY_SLOT_4 = 4;
	static final int KEY_SLOT_5 = 5;
	static final int KEY_SLOT_6 = 6;
	static final int KEY_SLOT_7 = 7;
	static final int KEY_SLOT_8 = 8;
	
	/**
	 * Overridden by subclasses to receive virtual key state changes.
	 */
	protected void onKeyState(int kiKeyCode, boolean kbState) {
	}
	
	/**
	 * Sets the name of the native library loaded by initGame().
	 */
	public final void setLibraryName(String lsLibName){
		// Must be called before initGame, which passes this name to System.loadLibrary; otherwise
		// the field's default name is loaded.
		libraryName = lsLibName;
	}

	/**
	 * Turns the accelerometer on or off and remembers the choice.
	 */
	public final void setSensorActive(boolean kbActive){
		// The listener is switched first and the choice is stored after, so applySensorState(true)
		// on a later resume restores the same state; before initGame only the flag changes, since
		// sensorManager is still null.
		toggleOrientationSensor(kbActive);
		sensorActive = kbActive;
	}

	/**
	 * Loads the native library, sets up the sensors and starts the native game.
	 */
	protected void initGame() {
		// Both statics are set first so static methods such as exitGame reach this activity.
		activeInstance = this;
		lastInstance = this;

		// Throws UnsatisfiedLinkError if the library cannot be found; nothing here catches it.
		System.loadLibrary(libraryName);

		// Captured before the orientation listener exists, so its first callback uses the angle
		// table for the current rotation.
		screenRotation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		// load sensor manager while we're at it
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// May be null on devices without an accelerometer, and toggleOrientationSensor then does
		// nothing. The accelerometer listener created below is not registered here;
		// setSensorActive or applySensorState(true) in onResume registers it.
		accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		// only init if on SDK 2.3+
		if (Build.VERSION.SDK_INT >= 9) {
			// The listener enables itself in its constructor, so orientation changes are handled
			// from here on. One from an earlier start is switched off first.
			if (orientationListener != null) orientationListener.disable();
			orientationListener = new OrientationListener(this);
		}
		
		// create the accelerometer listener
		accelerometerListener = new AccelerometerListener();

		// init native libraries for the first run
		if (!gameStarted) {
			if (glView == null) glView = new GL2JNIView(this, false);
			// gameStarted is set right after init so onConfigurationChanged and later resumes skip
			// a second init; exitGame clears it again.
			GL2JNILib.init();
			gameStarted = true;
		}
	}

	/**
	 * Starts the game installer activity if it has not been started yet.
	 * @return true if the installer was launched or is not required
	 */
	public boolean startInstaller(){
		try {
			// The installer is found by reflection under the app's package name; if the class is
			// absent, the swallowed ClassNotFoundException leads to false.
			final String installerName = this.getPackageName() + ".installer.GameInstaller";
			Class installerClass = Class.forName(installerName);
			boolean installerStarted = false;
			try {
				Field started = installerClass.getField("sbStarted");
				// A missing or unreadable sbStarted field leaves installerStarted false, so the
				// installer counts as not started.
				installerStarted = started.getBoolean(null);
			} catch (Exception e) {}
			// Returns true either when the installer has not started and is not required, or after
			// launching it when it is required. If it already started, control falls through to
			// false.
			if (!installerStarted && !installerRequired) {
				return true;
			}
			if (!installerStarted) {
				Intent installerIntent = new Intent();
				installerIntent.setClassName(this.getPackageName(), installerName);
				startActivityForResult(installerIntent, 0);
				return true;
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * Overridden by subclasses to delay the game start.
	 */
	protected boolean canGameStart(){
		Log.i("DevTag", "GL2JNIActivity::GameCanStart");
		return true;
	}

	/**
	 * getWidth reports the usable width, which on API 19+ can be smaller than viewWidthPx, since
	 * that comes from getRealSize.
	 */
	public final int getScreenWidth(){
		return ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	/**
	 * Called by the orientation listener after each handled change, so the next angle is mapped
	 * with the table for the new rotation.
	 */
	public final void updateRotation(){
		screenRotation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	 public final int getScreenHeight(){
		  return ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	 }


	/**
	 * The result of the installer request, code 0, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Layout params are reset to the size stored in onCreate, which is not recomputed here, so
		// the root layout and GL view keep that pixel size after a configuration change.
		if (rootLayout != null) {
			rootLayout.getLayoutParams().width = viewWidthPx;
			rootLayout.getLayoutParams().height = viewHeightPx;
		}
		if (glView != null) {
			glView.getLayoutParams().width = viewWidthPx;
			glView.getLayoutParams().height = viewHeightPx;
		}

		// call init() at the first time when the installer was closed
		if (!gameStarted) {
			GL2JNILib.init();
			gameStarted = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only activeInstance is set here; lastInstance waits for initGame.
		activeInstance = this;
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Stored statically; the orientation listener recomputes it on every callback.
		keyboardEnabled = IsKeyboardEnabled(getResources().getConfiguration());

		// MotionEvent.getSource() is missing on old API levels
		try {
			// A DOWN event at (0,0) is built only to probe getSource. On API levels without that
			// method the call throws NoSuchMethodError, a LinkageError, and this disables the
			// touchpad branch of onTouchEvent.
			final MotionEvent dummy = MotionEvent.obtain(1, 1, 0, 0, 0, 0);
			dummy.getSource();
		    multiTouchSupported = true;
		}
		catch (LinkageError e) {
			multiTouchSupported = false;
		}
		
		// save launch time
		startTime = System.currentTimeMillis();
		
		// touchpad pointer not ready at the start... handle it later
		if (!touchpadPointer) {
			updateTouchpadPointer(true);
		}

		// getRealSize includes the area taken by system bars; the fallback getWidth and getHeight
		// exclude it.
		if(Build.VERSION.SDK_INT >= 19) {
			Display displayInt = getWindowManager().getDefaultDisplay();
			Point screenSize = new Point();
			displayInt.getRealSize(screenSize);
			viewWidthPx = screenSize.x;
			viewHeightPx = screenSize.y;
		}
		else {
			viewWidthPx = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			viewHeightPx = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unless ExitGameTask set exitRequested, the whole process is killed, taking the native
		// library's state with it. On the exitGame path the flag is cleared, so a later destroy
		// kills the process again.
		if (!exitRequested) {
			activeInstance.glView = null;
			activeInstance = null;
			Process.killProcess(Process.myPid());
		}
		else {
			exitRequested = false;
		}
		try{
			if(rootLayout != null)
			{
				// Exceptions from removing child views are swallowed, and rootLayout is nulled
				// either way.
				rootLayout.removeAllViewsInLayout();
				rootLayout.removeAllViews();
			}
		}catch (Exception e) {
		}
		rootLayout = null;
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// The listener keeps running in the background when the game class reports that it should
		// stay enabled.
		if (orientationListener != null && !UNOFGame.IsOrientationListenerEnable()) {
			orientationListener.disable();
		}
		
		if (glView != null){
			
			// The soft keyboard is hidden only when a focused view with a window token exists;
			// each getCurrentFocus result is checked before use.
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(mgr != null && GL2JNIActivity.this.getCurrentFocus() != null  && GL2JNIActivity.this.getCurrentFocus().getWindowToken() != null)
				mgr.hideSoftInputFromWindow(GL2JNIActivity.this.getCurrentFocus().getWindowToken(), 0);
			
			// With ads enabled the GL view is left running, and onResume does not resume it
			// either.
			if(!UNOFGame.adsEnabled){
				 glView.pauseView();
			}
			// Unregisters the accelerometer but keeps sensorActive, so onResume can restore it.
			applySensorState(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-enables the listener that onPause may have disabled. On the first resume it is still
		// null, and initGame creates it already enabled.
		if (orientationListener != null) {
			orientationListener.enable();
		}

		// The first resume starts the game if canGameStart allows it; a subclass returning false
		// postpones the start to a later resume.
		if (!gameStarted) {
			if(canGameStart())
				initGame();
		}
		else {
			if (glView != null) {
				applySensorState(true);
				if(!UNOFGame.adsEnabled){
						glView.resumeView();
						glView.requestFocus();
				}
			 }
		}
	}

	/**
	 * Performs the same steps as onResume, without the super.onResume call.
	 */
	private void resumeGame() {
		if (orientationListener != null) {
			orientationListener.enable();
		}

		if (!gameStarted) {
			if(canGameStart())
				initGame();
		}
		else {
			if (glView != null) {
				applySensorState(true);
				if(!UNOFGame.adsEnabled){
						glView.resumeView();
						glView.requestFocus();
				}
			 }
		}
	}

	@Override
	public void onUserInteraction() {
		// Retries the touchpad setup on each interaction until the native call reports success.
		if (!touchpadPointer) {
			updateTouchpadPointer(true);
		}
	}

	/**
	 * Get game install folder in sdcard
	 * @return game install folder in sdcard
	 */
	public static String getSDFolder(){
		// Reads the installer's mPreferencesName by reflection and passes it, with the key
		// SDFolder, to the static getPreferenceString; a failure in either step leaves the folder
		// empty.
		String installFolder = "";
		try {
			Class installerClass = Class.forName("com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller");
			String preferencesName = "";
			try {
				Field pref = installerClass.getField("mPreferencesName");
				Object objvalue = pref.get(null);
				preferencesName = objvalue.toString();
			}catch (Exception e) {}
			Class SUtilsClass = Class.forName("com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils");
			try {
				Method getValue = SUtilsClass.getMethod("getPreferenceString", String.class, String.class);
				Object value = getValue.invoke(null, "SDFolder", preferencesName);
				installFolder =(String) value;
			}catch (Exception e) {}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// An empty result falls back to the package's default external-storage files path.
		if(installFolder == "")
			installFolder = "sdcard/Android/data/com.solsatra.android.ANMP.GloftUOHM/files";

		return installFolder;
	}

	private static void setResourcePath(String path) {
		GL2JNILib.setResourcePath(path);
	}
	
	private boolean startIntroVideo()
	{
		try {
			// The video activity is found by reflection, like the installer. Its static
			// mbIsVideoFinish flag decides whether to launch it, and an unreadable flag counts as
			// false.
			final String packageVideoName = this.getPackageName() + ".MyVideoView";
			boolean isVideoFinished;
			
			Class videoClass = Class.forName(packageVideoName);
			
			try
			{
				Field isFinish = videoClass.getField("mbIsVideoFinish");
				isVideoFinished = isFinish.getBoolean(null);
				
			}
			catch(Exception ex)
			{
				isVideoFinished = false;
			}
			
			if(!isVideoFinished)
			{
				Intent videoIntent = new Intent();
				videoIntent.setClassName(this.getPackageName(), packageVideoName);
				videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// The video file is expected inside the folder returned by getSDFolder.
				String strVideoPath = this.getSDFolder()  + "/LOGO_Solsatra_800x480.mp4";
				
				videoIntent.putExtra("video_name", strVideoPath);
				
				startActivity(videoIntent);
				
				// Returns true only when the video was launched; a finished video, a missing class
				// or any error give false.
				return true;
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return false;
	}

	/**
	 * 
	 * @param config current configuration
	 * @return true if a hardware keyboard is exposed
	 */
	public static boolean IsKeyboardEnabled(Configuration config)
	{
	   boolean exposeKeyboard = false;

	   String manufacturer = Build.MANUFACTURER;
	   String device = Build.DEVICE;

	   // On the matched models the keyboard counts as exposed when either navigation or the hard
	   // keyboard is not hidden, and every other combination gives false. For example,
	   // navigationHidden NO with hardKeyboardHidden YES yields true on those models but false
	   // elsewhere, where only hardKeyboardHidden NO counts.
	   if (
	         manufacturer.equals("Sony Ericsson")
		         &&
			 (
			  device.startsWith("R800")
		         ||
			  device.startsWith("SO-01D")
			  )
		  )
	   {
		// NAVIGATIONHIDDEN state: 1 -> shown, 2 -> hidden
		if (
		      config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO
		      ||
		      // Keyboard is shown
  	    	      config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
		    )
		{
			exposeKeyboard = true;
		}
		else if (
		            config.navigationHidden != Configuration.NAVIGATIONHIDDEN_YES
		            &&
		            config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES
		        )
		{
			exposeKeyboard = false;
		}
		else{
			exposeKeyboard = false;
		}
	}
	else
	{
		// This is ok for any Android if the system has any keyboard.
		if(	   config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			exposeKeyboard = true;
		}
		else{
			exposeKeyboard = false;
		}
	}


	   return exposeKeyboard;
	}

	public static void SetOrientation(int orientation) {
		if (Build.VERSION.SDK_INT >= 9 && activeInstance != null) {
			boolean started = activeInstance.gameStarted;
		}
	}
	
	
	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// maskedAction strips the pointer index, and pointerIndex extracts it from the upper bits.
		// For example, action 0x0105 gives maskedAction 5 (ACTION_POINTER_DOWN) and pointerIndex
		// 1.
		final int action = event.getAction();		
		final int maskedAction = action & MotionEvent.ACTION_MASK;
		int inputTouchCount = event.getPointerCount();
		final int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		event.getEventTime();
	    event.getX( pointerIndex );
	    event.getY( pointerIndex );
		int touchCount = event.getPointerCount();
		
		if (multiTouchSupported) 	{
			// touchpad pointer not ready at init time... handle it later
			if (!touchpadPointer) {
				updateTouchpadPointer(true);			
		    }

			// events coming from the touchpad
			if(InputDevice.SOURCE_TOUCHPAD == event.getSource())
			{
				switch (maskedAction) {
	            case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            try {
				   final int pointerId = event.getPointerId( pointerIndex );
				   final int x = (int) event.getX( pointerIndex );
				   final int y = (int) event.getY( pointerIndex );

	                // The left zone needs x and y strictly inside (0, 360). The right zone spans x
	                // from above 966-360=606 up to 966. For example, a down at (100,100) gives
	                // code 64, at (700,100) code 65, and at (400,100) none.
	                if (x > 0 && x < edgeZoneWidth && y > 0 && y < edgeZoneHeight) {
	         			onKeyState(64, true);
	         		}

	         		if (x > (referenceWidth - edgeZoneWidth) &&
	         		    x <=  referenceWidth             &&
	         		    y >= 0                             &&
	         		    y <  edgeZoneHeight) {
	                    onKeyState(65, true);
	         		}
				} catch (Exception e) {
				}			   
				 // Only the down case forwards the touchpad touch to native code, with state 1; up
				 // and move events report nothing natively.
				 GL2JNILib.touchEvent(1, (int) event.getX(pointerIndex), (int) event.getY(pointerIndex), event.getPointerId(pointerIndex));
	            return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				try{
					final int pointerId1 = event.getPointerId(pointerIndex);

	                final int x1 = (int) event.getX( pointerIndex );
	                final int y1 = (int) event.getY( pointerIndex );
				}
				catch (Exception e) {
				}
	           return true;
				case MotionEvent.ACTION_MOVE:
				
					for (int j = 0; j < touchCount; j++) 
					 {
						 
						 try {
								
								 final int pointerId = event.getPointerId( j );
				
								 final int x = (int) event.getX(j);
								 final int y = (int) event.getY(j);
									 
								 // During a move every pointer is checked, with codes 60 and 62
								 // for the same zones; here the right zone needs x below 966 and y
								 // above 0.
								 if (x > 0 && x < edgeZoneWidth && y > 0 && y < edgeZoneHeight) {
						     		 onKeyState(60, true);
						 		} else if (x > (referenceWidth - edgeZoneWidth) &&
						     			   x <  referenceWidth       &&
						     			   y >  0                          &&
						     			   y <  edgeZoneHeight) {
						     		 onKeyState(62, true);
						 		}
								 
							} catch (Exception e) {
							}
					 }												
	               return true;
				default:
					return true;
				}         
			}
		}

		// ACTION_MOVE carries no pointer index, so the raw action can be compared. Every pointer
		// is sent with state 2, and an exception for one pointer only skips that pointer.
		if (action == MotionEvent.ACTION_MOVE) {
			 for (int j = 0; j < inputTouchCount; j++) {
				 try {
					GL2JNILib.touchEvent(2, (int) event.getX(j), (int) event.getY(j), event.getPointerId(j));
				} catch (Exception e) {
				}					 
			 }
		} else {
			 int state = 2;
			 
			 // DOWN and POINTER_DOWN map to state 1 and UP and POINTER_UP to 0. Anything else,
			 // such as CANCEL, is consumed without a native call.
			 if ((action == MotionEvent.ACTION_DOWN)) {
				 state = 1;
			 } else if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
				 state = 1;
			 } else if ((maskedAction == MotionEvent.ACTION_POINTER_UP)  || (maskedAction == MotionEvent.ACTION_UP)) {
				 state = 0;
			 } else {
				 return true;
			 }
			 
			 // Only the pointer that changed is reported, with its stable pointer id.
			 GL2JNILib.touchEvent(state, (int) event.getX(pointerIndex), (int) event.getY(pointerIndex), event.getPointerId(pointerIndex));
		}

		return true;
	}
	
	
  private void updateTouchpadPointer(boolean kbInit) {		    
      String MANUFACTURER = Build.MANUFACTURER; 
  	String device = Build.DEVICE;
  	   
   // Only the matched device models are handled; elsewhere touchpadPointer stays false and callers
   // keep retrying.
   if ((MANUFACTURER.equals("Sony Ericsson")) && ((device.startsWith("R800") || device.startsWith("SO-01D"))))
   {
      try {
  		    View root = getWindow().getDecorView().getRootView();
  			if(root != null)
			{
				ViewParent parent = root.getParent();
				if (parent != null){
					// The native call decides whether the touchpad acts as a pointer for the decor
					// view's parent; a true result ends the retries in onCreate, onUserInteraction
					// and onTouchEvent.
					touchpadPointer = GL2JNILib.processTouchpadAsPointer(0, parent, true);
				}
			}
	   }
	   catch (Exception e) {
	   }
	}		    	
  }

  	/**
  	 * The requested accelerometer state, kept while a pause temporarily unregisters the listener.
  	 */
  	private boolean sensorActive;

  	// registers or unregisters the accelerometer listener
  	private void toggleOrientationSensor(boolean kbMode)
  	{
  		// sensorManager is set only in initGame, so earlier calls do nothing; without an
  		// accelerometer nothing happens either.
  		if (sensorManager != null)
  		{
			if (accelerometerSensor != null)
			{
				// Unregistering before every register keeps at most one registration when true is
				// passed repeatedly.
				sensorManager.unregisterListener(accelerometerListener);
							
  				if (kbMode)
  					sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
  			}
  		}
  	}

  	// pause and/or resume the sensor
  	private void applySensorState(boolean kbResume)
  	{
  		if (kbResume)		toggleOrientationSensor(sensorActive);
  		else				toggleOrientationSensor(false); 	
  	}

  	private void updateAccelerometerRate(final boolean kbLowDelay, final float kfLastRotation)
  	{
  		sensorManager.unregisterListener(sensorListener);
  		
  		if (kbLowDelay)
  		{	
  			// For example, a last rotation of 12.0 uses SENSOR_DELAY_GAME and 4.5 uses
  			// SENSOR_DELAY_NORMAL. Switching off only resets lastSensorTime after unregistering.
  			final int kDelay = ((kfLastRotation >= 10.0f) ? SensorManager.SENSOR_DELAY_GAME : SensorManager.SENSOR_DELAY_NORMAL);
  			sensorManager.registerListener(sensorListener, gyroscopeSensor, kDelay);
  		}
  		else
  		{
  			lastSensorTime = 0;
  		}
  	}

  	public static void exitGame() {
  		// Requires activeInstance to be set. If it is not yet finishing, gameStarted is cleared
  		// and ExitGameTask is posted so finish runs on the UI handler's thread; the accelerometer
  		// is unregistered in both cases.
  		if (!activeInstance.isFinishing()) {
  			activeInstance.gameStarted = false;
  			activeInstance.uiHandler.post(new ExitGameTask());
  		}
  		
  		activeInstance.applySensorState(false);
  	}

  	/**
  	 * Set in onCreate and initGame and cleared in onDestroy before the process is killed.
  	 */
  	public static GL2JNIActivity activeInstance = null;
  	public static GL2JNIActivity lastInstance = null;
  	public static String glRenderer = "";
  	public static String glExtensions = "";
  	public static boolean pendingFlag = false;
  	/**
  	 * While true, startInstaller launches the installer if it has not started.
  	 */
  	private static boolean installerRequired = true;
  	/**
  	 * Created with the activity, so it posts to the thread that constructed it, which is the main
  	 * thread for activities.
  	 */
  	Handler uiHandler = new Handler();
  	private OrientationEventListener orientationListener = null;

  	/**
  	 * Guards the native init in initGame and onConfigurationChanged; the accelerometer listener
  	 * forwards readings only while it is true.
  	 */
  	public boolean gameStarted = false;
  	
  	/*
  	 * Allows finishing the activity without killing the process
  	 */
  	public static boolean exitRequested = false; 
  	String libraryName = "UnoFriends";
  	
  	public static boolean keyboardEnabled = false;
  	
  	private SensorEventListener accelerometerListener;
  	
	public static float accelMinX = -0.018f;
  	public static float accelMaxX = 0.018f;
  	
  	public static float accelMinY = -0.03f;
  	public static float accelMaxY = 0.03f;
  	
  	public static float accelMinZ = -0.03f;
  	public static float accelMaxZ = 0.03f;
  	

  	/**
  	 * The last orientation requested by the listener. The initial 0 equals
  	 * SCREEN_ORIENTATION_LANDSCAPE, so a first landscape reading makes no request.
  	 */
  	public static int currentOrientation = 0;
  	
  	// touchpad / alternative pointer input
  	public boolean touchpadPointer = false;

  	private boolean multiTouchSupported = false;

  	private int screenHeight = 0;
  	private int screenWidth = 0;

  	/**
  	 * Coordinate bounds for onTouchEvent's touchpad edge zones; the right zone starts above
  	 * 966-360=606.
  	 */
  	int referenceWidth = 966;
    int referenceHeight = 360;
    
    int edgeZoneWidth = 360;
    int edgeZoneHeight = 360;   
	
	boolean[] keyStates = new boolean[9];
	
    int padRadius0 = 120;
    int padRadius1 = 120;  
    int padRadius2 = 120;
    int padRadius3 = 120;
    
    public int activePointerId = -1;
    long lastTouchTime = 0L;
    
    int touchPointerA=-1;
    int touchPointerB=-1;
    int touchPointerC=-1;
    int touchPointerD=-1;    
	float lastTouchX = 0.0f;
	float lastTouchY = 0.0f;	
  	long lastEventTime = 0L;
    
	int touchPointerE=-1;
	int touchPointerF=-1;	
	int touchPointerG=-1;
	int touchPointerH=-1;	
	
	float lastTouchX2 = 0.0f;
	float lastTouchY2 = 0.0f;
  	
  	private Sensor accelerometerSensor;
  	private Sensor gyroscopeSensor;
  	private SensorEventListener sensorListener;
  	
  	private SensorManager sensorManager;
  	
  	RelativeLayout rootLayout;
  	
  	private long lastSensorTime = 0;
  	long lastPollTime = 0;
  	int pollCounter = 0;
  	long lastCheckTime = 0;
  	int checkCounter = 0;

	public static long timeoutMillis = 120000;
	/**
	 * Launch time in milliseconds since the epoch, written in onCreate.
	 */
	public static long startTime = 0;
	
	public static int spareCounterA = 0;
	public static int spareCounterB = 0;
	
	long pollIntervalMillis = 250; 
	
	/**
	 * Set in onCreate and reapplied to both layouts in onConfigurationChanged.
	 */
	public int viewWidthPx = 0;
	public int viewHeightPx = 0;


final class AccelerometerListener implements SensorEventListener {
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public final void onSensorChanged(SensorEvent event) {
        // Readings reach native code only while activeInstance has the game started.
        if (activeInstance.gameStarted) {
            // -1 / 9.81: converts m/s^2 to inverted g units
            float f = -0.101936795f;
            // For example, 9.81 m/s² on an axis becomes about -1.0; all three axes use the same
            // factor.
            GL2JNILib.accelerometerEvent(event.values[0] * f, event.values[1] * f, event.values[2] * f);
        }
    }
}

final class OrientationListener extends OrientationEventListener {
    OrientationListener(Context context) {
        super(context);
        enable();
    }

    public final void onOrientationChanged(int orientation) {
        // Stays 0, which equals SCREEN_ORIENTATION_LANDSCAPE, so with a keyboard exposed landscape
        // is requested.
        int newOrientation = 0;
        
        Configuration config = GL2JNIActivity.this.getResources().getConfiguration();
        
        keyboardEnabled = IsKeyboardEnabled(config);
        if(keyboardEnabled)
        {
        	if (currentOrientation != newOrientation) 
        	{
        		GL2JNIActivity.this.setRequestedOrientation(newOrientation);
        		currentOrientation = newOrientation;
        	}
            
            activeInstance.updateRotation();
        }
        else
        {      
	        if(GL2JNIActivity.this.glView != null)
			{
				// The orientation changes only while the game reports no screen lock (0).
				if(UNOFGame.IsScreenLock() == 0)
				{
				  	// With rotation 0 or 180, an angle of 180 maps to reverse landscape (8) and
				  	// 350 to landscape (0). The value -1, which OrientationEventListener reports
				  	// when the device lies flat, falls into the unknown case.
				  	if (screenRotation == Surface.ROTATION_0 || screenRotation == Surface.ROTATION_180) 
				  	{
				  		if ( orientation >= 45 && orientation < 135 )
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				  		}
				  		else if ( orientation >= 225 && orientation < 315 )
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				  		}
				  		else if (orientation >= 135 && orientation < 225)
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				  		}
				  		else if ((orientation >= 315 && orientation < 360) || (orientation < 45 && orientation >= 0))
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				  		}
				  		else{
				  			// unknown orientation
				  			newOrientation = -1;	
				  		}  		
				  	
				  	} 
				  	else
				  	{  		
				  		// With rotation 90 or 270 the table shifts by a quarter turn: 60 gives
				  		// reverse landscape and 270 gives landscape.
				  		if ( orientation >= 45 && orientation < 135 )
				  		{
				  			 newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE; 
				  		}
				  		else if ( orientation >= 225 && orientation < 315 )
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; 
				  		}
				  		else if (orientation >= 135 && orientation < 225)
				  		{
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				  		}
				  		else if ((orientation >=315 && orientation < 360) || (orientation < 45 && orientation >= 0)){
				  			
				  			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				  		}
				  		else
				  		{
				  			// unknown orientation
				  			newOrientation = -1;
				  		}
				  	}	
				
				  	// only the two landscape orientations are applied
				  	if (currentOrientation != newOrientation && (newOrientation == 0 || newOrientation == 8)) 
				  	{
				  		// currentOrientation prevents repeated requests for an unchanged value.
				  		GL2JNIActivity.this.setRequestedOrientation(newOrientation);		  	
				  		currentOrientation = newOrientation;		  	
				  	}
				
				  	// Refreshed after every handled callback, even without a request, so
				  	// screenRotation follows the applied rotation.
				  	activeInstance.updateRotation();	  	
				}
			} 
        }
    }
}

    private static int adjustPosX(int x)
    {
        return x;
    }

    private static int adjustPosY(int y)
    {
        return y;
    }

	/**
	 * Finishes the game without killing the process (see onDestroy).
	 */
	static final class ExitGameTask implements Runnable {
		/**
		 * exitRequested is set before finish so onDestroy skips killing the process.
		 */
		public final void run() {
			exitRequested = true;
			activeInstance.finish();
		}
	}
}
