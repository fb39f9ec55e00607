/*
 * Builds a room-selection screen with two full-screen background sprites scaled by
 * TkwarActivity.sw and sh, a grid of twenty room buttons drawn on the front sprite, and a back
 * button. A background thread connects to TkwarActivity.serverip on port 30009 and writes the int
 * 10000. It then reads twenty ints and shows each one as an occupancy label under the matching
 * button. Clicking a room stores its 1-based number in TkwarActivity.selectlv and pushes a scene
 * holding a selecttkLayer. The back key and the back button both pop this scene.
 */
package com.pelvolin.tkwar;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

class netmapLayer extends Layer {
	 WYSize s;
	 int lvw=6,lvh=5;
	 Sprite sprite2,sprite3;
	 /**
	  * Holds the twenty room buttons, indexed by room number minus one. The network thread labels
	  * them by the same index, so the array is filled before that thread starts.
	  */
	 Button[] roomButtons;
	 /**
	  * Set by the first click and cleared by the worker thread once the next scene is pushed, so
	  * further clicks in between are ignored. It is volatile because two threads write it.
	  */
	 volatile boolean isStar=false;
	 public netmapLayer() {
		// dpScale undoes the dp scaling so each background sprite is scaled only by sw/sh. For example,
		// if DP(1) is 2, then dpScale is 0.5.
		float dpScale=1/DP(1);
		s = Director.getInstance().getWindowSize();
		roomButtons=new Button[20];
		sprite2 = Sprite.make(Texture2D.makePNG(R.drawable.logo4));
		sprite2.setScaleX(TkwarActivity.sw*dpScale);
		sprite2.setScaleY(TkwarActivity.sh*dpScale);
		addChild(sprite2,2);
		sprite2.setPosition(s.width/2, s.height/2);
		sprite3 = Sprite.make(Texture2D.makeJPG(R.drawable.logo3));
		sprite3.setScaleX(TkwarActivity.sw*dpScale);
		sprite3.setScaleY(TkwarActivity.sh*dpScale);
		addChild(sprite3,0);
		sprite3.setPosition(s.width/2, s.height/2);
		
		Texture2D nTX1 = Texture2D.makePNG(R.drawable.lvbt);
		// The lvbt texture holds two 60x40 dp frames side by side. The left one is the button's
		// normal state and the right one is passed as its selected state.
		Sprite spriteNormalx1 = Sprite.make(nTX1,
				WYRect.make(DP(0), DP(0), DP(60),DP(40)));
		Sprite spriteNormalx2 = Sprite.make(nTX1,
				WYRect.make(DP(60), DP(0), DP(60),DP(40)));
		float gridLeft,gridTop;
		gridLeft=DP(100);
		// Measured from the top of sprite2, so the first row sits DP(140) below the sprite's top
		// edge.
		gridTop=sprite2.getHeight()-DP(100+40);
		int k=0;
		Texture2D xTX1 = Texture2D.makePNG(R.drawable.zjxing);
		xTX1.setAntiAlias(false);
		for(int i=0;i<20;i++){
			roomButtons[i] = Button.make(spriteNormalx1,spriteNormalx2,null, null, new TargetSelector(this,
					"myButtonClicked1(int)",new Object[]{i}));
			roomButtons[i].setAnchorPercent(0, 0);
			// k is the row index and steps up at i = 5, 10 and 15, giving four rows of five
			// buttons (i = 0..4 is row 0, i = 5..9 is row 1).
			if(i%5==0&&i!=0)k=k+1;
			// Columns are DP(135) apart and rows are DP(75) apart, going downward. For example,
			// i=7 lands in column 2, row 1, at (gridLeft+2*DP(135), gridTop-DP(75)).
			roomButtons[i].setPosition(DP(90+45)*(i%5)+gridLeft, gridTop-DP(75)*k);
			sprite2.addChild(roomButtons[i]);
			Label label= Label.make("房间 "+(i+1), 12);
			label.setColor(WYColor3B.make(70, 218, 255));
			label.setPosition(roomButtons[i].getWidth()/2,roomButtons[i].getHeight()/2);
			roomButtons[i].addChild(label);
		}
		//back
		Texture2D bdTX1 = Texture2D.makePNG(R.drawable.selectbackbt);
		Sprite bd1 = Sprite.make(bdTX1, WYRect.make(DP(0), DP(0),
				DP(140), DP(60)));
		Sprite bd2 = Sprite.make(bdTX1, WYRect.make(DP(0), DP(60),
				DP(140), DP(60)));
		Button buttonback = Button.make(bd1, bd2, null, null, this, "bback");
		buttonback.setPosition(sprite2.getWidth()/2,DP(40));
		sprite2.addChild(buttonback);
		
		new Thread(){
			public void run(){
				// The request is one int and the reply is twenty ints read in button order.
				// readInt blocks, and a short reply throws an IOException after the earlier labels
				// have been added. The try-with-resources block closes the socket.
				try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {
					DataInputStream ins = 
			 				new DataInputStream(client.getInputStream());
					DataOutputStream outs = 
			 				new DataOutputStream(client.getOutputStream());
					outs.writeInt(10000);
					outs.flush();
					for (int i = 0; i < 20; i++) {
						 int n = ins.readInt();
						 Label label= Label.make("人数"+n+"/6", 12);
						 label.setColor(WYColor3B.make(70, 218, 255));
						 // The label is centred horizontally on the button and placed DP(15) below
						 // its bottom edge.
						 label.setPosition(roomButtons[i].getWidth()/2-label.getWidth()/2,DP(-15));
						 label.setAnchorPercent(0, 0);
						 roomButtons[i].addChild(label);
					}
					if (client != null) {
						client.close();
					}
					if (ins != null) {
						ins.close();
					}
					if (outs != null) {
						outs.close();
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
		setKeyEnabled(true);
	}
	 
	 /**
	  * Returns true for every key, so this layer consumes all key events, not just back.
	  */
	 public boolean wyKeyDown(KeyEvent keyevent){  //对回退的处理
	 	   if(keyevent.getKeyCode()==KeyEvent.KEYCODE_BACK){
	 		  Director.getInstance().popScene();
	 	    }
	 	   return true;
	 	}
	 public void bback(){
			if(TkwarActivity.sound2){
				AudioManager.playEffect(R.raw.menuclicknew);
			}
			Director.getInstance().popScene();
		}
	 
	 /**
	  * Claims every touch that begins on this layer.
	  */
	 public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
	 public void myButtonClicked1(final int index) {
			if(!isStar){
				isStar=true;
				if(TkwarActivity.sound2){
					AudioManager.playEffect(R.raw.menuclicknew);
				}
				// ptobjet reads this value as the turret level.
				TkwarActivity.selectlv=index+1;
				new Thread(){
					public void run() {
						Scene nextScene = Scene.make();
						nextScene.addChild(new selecttkLayer(), 0);
						Director.getInstance().pushScene(nextScene);	
						nextScene.autoRelease(true);
						// Cleared only after pushScene returns, so a room can be opened again once
						// this scene is shown once more.
						isStar=false;
					}; 
				}.start();
			}
	}
	public float DP(float v){
		return ResolutionIndependent.resolveDp(v);
	}
}
