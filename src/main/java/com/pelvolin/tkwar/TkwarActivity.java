/*
 * Serves as the game's entry activity, with shared state kept in static fields that other classes
 * read. onCreate restores the sound flag from the private "newtkwar" preferences and installs a
 * handler that maps message codes to UI actions: 0 asks before quitting, 1 opens the Alixpay
 * activity, 2 shows a connection-error toast. createLayer then stores screen scale factors, loads
 * the logo texture and returns the first layer.
 */
package com.pelvolin.tkwar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.android.appalipay.Alixpay;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

public class TkwarActivity extends BaseActivity {
	
	/**
	 * Both stay 0 until createLayer runs; a 1280x720 window gives sw=1.6 and sh=1.5.
	 */
	static float sh=0f,sw=0f;
	static boolean sound2=true;
	static int selectlv=0,selecttk=0,isnet=0;
	static String serverip="www.tank-server.example";
	static String clientid;
	static int mapid=1;
	static int gametime=300;
	static SharedPreferences sp;
	/**
	 * Static so other classes can post message codes to it; it is only assigned in onCreate.
	 */
	static Handler myHandler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sp =this.getSharedPreferences("newtkwar", Context.MODE_PRIVATE);
        sound2=sp.getBoolean("sound2", true);
        // Built on the main thread, so dialogs and toasts from posted messages run on the UI
        // thread.
        myHandler=new Handler() {
        	@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// ask before quitting the game
					AlertDialog alertDialog=new AlertDialog.Builder(TkwarActivity.this)
			    	.setTitle("坦克大战-红色警戒")
			    	.setMessage("是否退出")
			    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {
			    		TkwarActivity.this.finish();
			    	}
			    	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {}
			    	}).create();
					alertDialog.show();
					
					break;
				case 1:
					Intent alixpayIntent = new Intent();
					alixpayIntent.setClass(TkwarActivity.this, Alixpay.class);
					startActivity(alixpayIntent);
					break;
				case 2:
					Toast.makeText(TkwarActivity.this, "连接出错！", Toast.LENGTH_SHORT).show();
					break;
				 
				}
				super.handleMessage(msg);
			}
		};

    }

	@Override
	protected Layer createLayer() {
		WYSize s=Director.getInstance().getWindowSize();
		
		// scale factors relative to the 800x480 design resolution
		sh=s.height/480.0f;
		sw=s.width/800.0f;
		// Loads the logo1 texture before the logoLayer is returned.
		Texture2D.makeJPG(R.drawable.logo1).loadTexture();
		return new logoLayer();
	}
 
}
