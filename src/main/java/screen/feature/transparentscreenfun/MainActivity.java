/*
 * Shows the live camera feed full screen behind a transparent-format window, with buttons that
 * each get their own listener, and drives ad SDKs alongside. The camera is a static field shared
 * by all instances: onCreate opens it if null and registers this activity as the preview
 * SurfaceHolder callback; surfaceChanged sets up and starts the preview, reopening the camera if
 * needed; surfaceDestroyed and onDestroy stop it, release it and set it to null. For ads, onCreate
 * starts RedAlertManager and MobileCore and loads the native ad, then calls RedAlertManager.start
 * with an AdReadyCallback, which later calls initAds to show ads.
 */
package screen.feature.transparentscreenfun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ads.sdk.nativead.NativeAdAdapter;
import com.ironsource.mobilcore.MobileCore;

import ralritix.finads.network.Logger;
import ralritix.finads.network.RedAlertManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/** 
 * sc1.png - кошка которая двигаетса;
 * p2.png - фоновый рисунок. 
 * sc1.ong./p2.png использются для Live Wallpapers. 
 * 
 **/ 

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Null means not open. Because it is static, a recreated activity reuses a camera that is
     * still open instead of opening a second one.
     */
    private static Camera camera = null;
    /**
     * surfaceChanged reads and applies its own Parameters object rather than this one.
     */
    private static Parameters cameraParameters;
    /**
     * Read from the start_state extra; Providerw sets 11 for widget launches, and a missing key
     * gives 0.
     */
    private int startState;
    private Context context=this;
    private SurfaceView previewView;
    private static int displayWidth;
    private static int displayHeight;
    
    private NativeAdAdapter adManager;
    private SurfaceHolder previewHolder;
    /**
     * Tells surfaceChanged whether the preview must be stopped before it is set up again.
     */
    private static boolean previewRunning = false;
    /**
     * Static, so it counts onCreate calls across all instances in the process.
     */
    public static int launchCount = 0;
    private static boolean isFirstLaunch = false;
    private static boolean isBackPressed = false;

    /**
     * Static, so the native ad is shown at most once per process, even when the activity is
     * recreated.
     */
    private static boolean adInitialized = false;

    // setDisplayOrientation is looked up by reflection; failures are ignored
    protected void setCameraOrientation(Camera camera, int degree) {
      try {
          // Reflection is used because the method does not exist on older API levels; getMethod
          // then throws and the orientation stays as it was. Both callers pass 90.
          Method m = camera.getClass().getMethod("setDisplayOrientation", int.class);
          if (m != null) {
              m.invoke(camera, degree);
          }
      } catch (Exception e) {
      }
    }

    /**
     * Called by AdReadyCallback after RedAlertManager has finished initialising.
     */
    final void initAds()  {
        Logger.log("CameraTest", "RAmanager initialization completed, starting the app...");

        // The stickee listener is registered before the release-date check, so it is set even when
        // the other ads are skipped.
        MobileCore.setStickeezReadyListener( new StickeeReadyListener(this) );

        if(RedAlertManager.isAfterReleaseDate()) {
            try {
                if (!adInitialized) {
                    if(adManager == null)
                        adManager = new NativeAdAdapter();
                    // Shows the "default" placement that onCreate loaded; the adInitialized flag
                    // is set only if show does not throw, so a failure lets a later call try
                    // again.
                    adManager.show(this, "default");
                    adInitialized = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the adInitialized guard, so every call registers the listener
            // again.
            RedAlertManager.registerOfferwallListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back leaves the exit to RedAlertManager instead of
        // finishing the activity here.
        RedAlertManager.handleExit(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

        Logger.log("CameraTest", "App Activity: onCreate... ");
        Logger.log("CameraTest", "savedInstanceState is " + (savedInstanceState == null ? "NULL" : "NOT NULL"));

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Intent extras replace any saved state, so a widget launch's start_state wins over saved
        // state.
        if(extras != null)
            savedInstanceState=extras;
        if(savedInstanceState!=null){
            this.startState=savedInstanceState.getInt("start_state");
       }
        // Transparent Layout
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // The title feature must be requested before the content view is set, which happens below
        // through the slider.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Set before initMobileCore and initSdk run.
        RedAlertManager.activity = this;
        try
        {
	        RedAlertManager.initMobileCore(this);
	        MobileCore.getSlider().setContentViewWithSlider(this, R.layout.activity_main);	        
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        RedAlertManager.initSdk(this);
        // A new instance has no adapter; the ad is loaded here and shown later in initAds.
        if(adManager == null)
            adManager = new NativeAdAdapter();
        adManager.load("default");

        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight(); 

        // -----------------------------------------------
		if(camera == null)
		     camera = Camera.open();	

		// Each instance sets up its own surface, even when the camera is still open from another.
		previewView = (SurfaceView) findViewById(R.id.surface_camera);
		previewView.setOnClickListener(this);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);	
		// Push buffers are what camera preview surfaces need on older platforms; newer ones ignore
		// this setting.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		cameraParameters = camera.getParameters(); 

        // The SDK string is parsed as an integer; FROYO is 8. Below that, rotation can only be
        // asked for through string parameters.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) // API 8 (2.2) and up
             setCameraOrientation(camera,90 ); // rotate via reflection
             
           else { 
	             // Both orientations set rotation to 90; only the orientation string differs.
	             if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
	                   cameraParameters.set("orientation", "portrait"); 

	                   cameraParameters.set("rotation", 90);
	             }
	            if (this.getResources().getConfiguration().orientation == Configuration. ORIENTATION_LANDSCAPE) { 
	                   cameraParameters.set("orientation", "landscape"); 
	                   cameraParameters.set("rotation", 90);
	             }
	     }        
                              
		Button launchStoreIntentButton = (Button) findViewById(R.id.play_store);		
        // Each listener keeps this activity so that it can call startActivity or getPackageManager
        // on it.
        launchStoreIntentButton.setOnClickListener(new PlayStoreClickListener(this));

        Button scanBtn = (Button) findViewById(R.id.xray_scanner_icon);
        scanBtn.setOnClickListener(new ScannerClickListener(this));
        
        Button settingsBtn=(Button)findViewById(R.id.settings);
        settingsBtn.setOnClickListener(new SettingsClickListener(this));
        
        //open camera
        Button cameraBtn = (Button) findViewById(R.id.camera);
        cameraBtn.setOnClickListener(new CameraClickListener(this));
        
        //gallery
        Button galleryBtn = (Button) findViewById(R.id.gallery);  
        galleryBtn.setOnClickListener(new GalleryClickListener(this));      
        //end gallery
        
        // phone
        Button phoneBtn = (Button) findViewById(R.id.button1);
        phoneBtn.setOnClickListener(new DialClickListener(this));
        //end phone
                
        //open browser
        Button browserBtn = (Button) findViewById(R.id.button2);
        browserBtn.setOnClickListener(new BrowserClickListener(this));
        //ending of open browser
              
        //home screen
        Button home = (Button)findViewById(R.id.button3); 
        home.setOnClickListener(new HomeClickListener(this));
        //end of home

        Button search= (Button) findViewById(R.id.button4);
        search.setOnClickListener(new SearchClickListener(this));
        
        //gmail
        Button gmail= (Button) findViewById(R.id.button5);
        gmail.setOnClickListener(new ShareClickListener(this));

        ++launchCount;
        // startState 11 gives true, meaning the app was started from the widget; the callback
        // leads to initAds.
        RedAlertManager.start(this, startState == 11, new AdReadyCallback(this));
    } 
    
    @Override
    protected void onDestroy() {
        Log.e("CameraTest", "onDestroy");
		// Releasing the static camera lets other apps open it, and setting it to null makes the
		// next onCreate reopen it.
		if(camera != null) {
			camera.stopPreview();
	        camera.release();	
	        camera = null;
		}
		
		previewRunning = false;
        super.onDestroy();
    }

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {		
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
			
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
        Log.e("CameraTest", "onResume");
        super.onResume();		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
		
	@Override
	protected void onStop() {
	    Log.e("CameraTest", "onStop"); 
		super.onStop();
	}

	@Override 
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { 
        Log.e("CameraTest", "surfaceChanged");       
        // The camera may have been released by surfaceDestroyed or by an earlier IOException, so
        // it is reopened here.
        if(camera == null)
        	camera = Camera.open();
        
        // The preview must be stopped before its size or parameters change.
        if(previewRunning)
            camera.stopPreview();
 
   		Parameters parameters = camera.getParameters();

   		List<Size> sizes = parameters.getSupportedPreviewSizes();
   		// The first size the device lists is used, whatever w and h are, so the preview can have a
   		// different aspect ratio than the surface.
   		Size optimalSize = sizes.get(0);	
   		parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) { // API 8 (2.2) and up
            setCameraOrientation(camera,90 ); // rotate via reflection
        }
        else
        { 
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
                
                parameters.set("orientation",  "portrait"); 
                parameters.set("rotation",  90);
            } 
           if (this.getResources().getConfiguration().orientation == Configuration. ORIENTATION_LANDSCAPE) { 
                parameters.set("orientation",  "landscape"); 
                parameters.set("rotation",  90);
            } 
        } 
  
        // Only this fresh object is applied, including the pre-FROYO orientation strings.
        camera.setParameters(parameters);
         
        try {
            camera.setPreviewDisplay(holder);
			camera.startPreview();
			previewRunning = true;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            // On failure the camera is released and set to null, so the next surfaceChanged tries
            // again from a fresh open.
            camera.release();
			camera = null;
			previewRunning = false;
        }            
    } 
  
    public void surfaceCreated (SurfaceHolder holder) { 
        Log.e("CameraTest", "surfaceCreated");
    } 
  
    public void surfaceDestroyed (SurfaceHolder holder) { 
    	Log.e("CameraTest", "surfaceDestroyed");
        // The camera is released whenever the surface goes away, for example when the user leaves
        // the screen; surfaceChanged reopens it when the surface returns.
        if (camera != null) {
            camera.stopPreview(); 
            camera.release();           
            camera = null;
        }
        previewRunning = false;
    } 
}
