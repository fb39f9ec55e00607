/*
 * Base activity for engine scenes. onCreate sets up a fullscreen GL surface, an optional ad banner
 * and a screen-bright wake lock, then registers with the Director as a lifecycle listener. From
 * then on the Director's surface callbacks drive startup: onSurfaceCreated shows a closing dialog
 * if checkPrecondition returns text, and the first onSurfaceChanged builds the scene from
 * createLayer and runs it. onResume and onPause pair wake-lock acquire and release with Director
 * resume and pause. Subclasses customise it through createLayer, isTransparent and
 * checkPrecondition.
 */
package com.pelvolin.tkwar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.guohead.sdk.GHView;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Director.IDirectorLifecycleListener;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

public class BaseActivity extends Activity implements		
		IDirectorLifecycleListener {  
	
	
    GHView ghView_1;
	/**
	 * Set on the first surface change, so the scene is built and run only once even if the surface
	 * size changes again.
	 */
	private boolean mStarted;
	private PowerManager mPowerManager;
	private WakeLock mWakeLock;
    protected Scene mScene;
    protected WYGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so the screen is held bright only while
		// the activity is in the foreground.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BackLight");
	
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // isTransparent is called during onCreate, so an override cannot rely on state set up
        // later.
        mGLSurfaceView = new WYGLSurfaceView(this, isTransparent());
        setContentView(mGLSurfaceView);
        
        SharedPreferences userInfo = getSharedPreferences("newtkwar", Context.MODE_PRIVATE);  
        // The banner is added only when the private preference qgg is false or absent.
        boolean  isgh= userInfo.getBoolean("qgg", false);
        if (!isgh) {
	        ghView_1 = new GHView(this);
	        WindowManager.LayoutParams layoutParams = 
	        new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);	
	        addContentView(ghView_1,layoutParams);
	        ghView_1.setAdUnitId("YOUR_AD_UNIT_ID");
	        ghView_1.startLoadAd();
        }
      
        Director.getInstance().addLifecycleListener(this);
    }
    
    protected void createScene() {
    	mScene = Scene.make();
        mScene.addChild(createLayer());
        mScene.autoRelease(true);
    }
    
    /**
     * Returns null by default; a subclass supplies the layer that createScene puts into the scene.
     */
    protected Layer createLayer() {
    	return null;
    }
    
    protected boolean isTransparent() {
    	return false;
    }
    
    /**
     * Null or empty means startup goes ahead; any other text is shown in a dialog whose button
     * finishes the activity.
     */
    protected String checkPrecondition() {
    	return null;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        wakeUnLock();
        Director.getInstance().pause(); 
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock();
        Director.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
    	Director.getInstance().end();
        super.onDestroy();
    }

	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
		
	}

	@Override
	public void onDirectorScreenCaptured(String filePath) {
		
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		if (!mStarted) {
			mStarted = true;
	        createScene();
	    	Director.getInstance().runWithScene(mScene);
		}
	}

	@Override
	public void onSurfaceCreated() {
		final String error = checkPrecondition();
    	if (!TextUtils.isEmpty(error)) {
    		// Dialogs have to be built on the UI thread, so the dialog is posted there instead of
    		// being shown from this engine callback.
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
					builder.setMessage(error).setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseActivity.this.finish();
						}
					}).show();
				}
    		});
    	}
	}

	@Override
	public void onSurfaceDestroyed() {

	}
	
	// WakeLock锁定：保持屏幕常亮的关键代码在这里		
	private void wakeUnLock() {
		if(mWakeLock != null) {
			mWakeLock.release();
		}
	}

	private void wakeLock() {
		if(mWakeLock != null) {
			mWakeLock.acquire();		
		}
	}
	static {
        // Loaded once when the class is initialised, before any instance creates the GL surface or
        // calls the Director.
        System.loadLibrary("wiskia");
        System.loadLibrary("xml2");
        System.loadLibrary("wiengine");
        System.loadLibrary("wisound");
    }
}
