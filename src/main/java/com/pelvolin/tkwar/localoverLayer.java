/*
 * Builds the end-of-level overlay: a translucent panel scaled to the screen, holding three star
 * slots, a result badge, a title label, a coin label and two buttons that start hidden. setover
 * fills in a win or a loss, and on a win it reads, updates and writes back the saved per-level
 * record string. show then starts two background threads: one reveals up to hitCount stars a
 * second apart with an explosion animation, and the other counts the coin label up and adds the
 * coins to the saved total. show reads hitCount, which setover sets, so setover has to run first.
 * The button handlers set the shared isclose flag and start a thread that builds a local or
 * network game scene and swaps it in.
 */
package com.pelvolin.tkwar;

import android.content.SharedPreferences;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

class localoverLayer extends Layer implements Animation.IAnimationCallback {
	boolean isclose=false;
	WYSize windowSize;
	Button button1,button2;
	Sprite sprite1,spriteb,spritex1,spritex2,spritex3,spritejb;
	BitmapFontLabel label,ljb;
	Animation paoanim100;
	int hitCount;
	
	public localoverLayer() {
		// dpScale is the reciprocal of one dp in pixels, so the panel's scale becomes
		// TkwarActivity.sw and sh divided by the density factor.
		float dpScale=1/DP(1);
		
		windowSize = Director.getInstance().getWindowSize();

		//背景
        sprite1 = Sprite.make(Texture2D.makePNG(R.drawable.overinfo));    
        sprite1.setScaleX(TkwarActivity.sw*dpScale);
        sprite1.setScaleY(TkwarActivity.sh*dpScale);
        // An alpha of 180 out of 255 leaves the panel partly see-through.
        sprite1.setAlpha(180);
        addChild(sprite1,2);
        sprite1.setPosition(windowSize.width / 2, windowSize.height / 2);
        
		spritex1 = Sprite.make(Texture2D.makePNG(R.drawable.lvx00));  
		spritex2 = Sprite.make(Texture2D.makePNG(R.drawable.lvx00)); 
		spritex3 = Sprite.make(Texture2D.makePNG(R.drawable.lvx00)); 
		// The three slots sit 60 dp apart around the panel's horizontal centre. Because they are
		// children of sprite1, their positions are in panel coordinates.
		spritex1.setPosition(sprite1.getWidth()/2-DP(60),DP(260));			
		spritex2.setPosition(sprite1.getWidth()/2,DP(260));				
		spritex3.setPosition(sprite1.getWidth()/2+DP(60),DP(260));		
		sprite1.addChild(spritex1);
		sprite1.addChild(spritex2);
		sprite1.addChild(spritex3);
		// The badge starts on the region at y=170 of jover, the same one setover uses for a loss.
		// A win switches it to the region at y=0.
		spriteb = Sprite.make(Texture2D.makePNG(R.drawable.jover), WYRect.make(DP(0),DP(170), DP(170),DP(170)));  
		spriteb.setPosition(DP(620),DP(330));			
		sprite1.addChild(spriteb);				
		// The coin icon is the 50x50 region at x=50 of gxjb. It sits 100 dp left of ljb, at the
		// same height.
		spritejb = Sprite.make(Texture2D.makePNG(R.drawable.gxjb), WYRect.make(DP(50),DP(0), DP(50),DP(50)));  			
		spritejb.setPosition(sprite1.getWidth()/2-DP(100),sprite1.getHeight()/2-DP(40));	
		sprite1.addChild(spritejb);
		
		BitmapFont font =BitmapFont.loadFont(R.raw.tkfont);
		// The label stays empty until setover writes the win or loss text.
		label = BitmapFontLabel.make(font, "");
		label.setPosition(sprite1.getWidth()/2,sprite1.getHeight()-sprite1.getHeight()/3);		
		label.setColor(WYColor3B.make(255,255,0));
		sprite1.addChild(label);
		
		// Starts at "0"; the second thread in show counts it up.
		ljb= BitmapFontLabel.make(font, "0");
		ljb.setPosition(sprite1.getWidth()/2,sprite1.getHeight()/2-DP(40));		
		ljb.setColor(WYColor3B.make(255,255,0));
		sprite1.addChild(ljb);		
        //菜单
    	Texture2D nTX1 = Texture2D.makePNG(R.drawable.selecttkbt);
        // Each button takes two 120x40 dp regions from one row of selecttkbt: the left half at x=0
        // for the normal image and the right half at x=120. Button1 uses row 200 and button2 uses
        // row 240.
        Sprite spriteNormalx1 = Sprite.make(nTX1, WYRect.make(DP(0),DP(200), DP(120),DP(40)));
        Sprite spriteNormalx2 = Sprite.make(nTX1, WYRect.make(DP(120),DP(200), DP(120),DP(40)));
        // The handler is looked up by this string, so renaming onButtonClicked1 means changing the
        // string too.
        button1 = Button.make(spriteNormalx1, spriteNormalx2, null, null, this, "onButtonClicked1");
        button1.setPosition(sprite1.getWidth()/2-DP(70),DP(140));
        sprite1.addChild(button1);
        Sprite spriteNormalx3 = Sprite.make(nTX1, WYRect.make(DP(0),DP(240), DP(120),DP(40)));
        Sprite spriteNormalx4 = Sprite.make(nTX1, WYRect.make(DP(120),DP(240), DP(120),DP(40)));
        button2 = Button.make(spriteNormalx3, spriteNormalx4, null, null, this, "onButtonClicked2");
        button2.setPosition(sprite1.getWidth()/2+DP(70),DP(140));
        sprite1.addChild(button2);
        
        
    	//初始化爆炸动画
    	paoanim100=new Animation(0);
		paoanim100.addFrame(0.1f, frameAt(0,0),frameAt(1,0),frameAt(2,0),frameAt(3,0),frameAt(4,0));	
		
		// Both buttons stay hidden until setover decides which ones a win shows.
		button1.setVisible(false);
		button2.setVisible(false);	
	}
	/**
	 * Cuts a 96 dp grid cell. For example, frameAt(3,0) gives a rectangle at x=3*DP(96), y=0, 96
	 * dp wide and high.
	 */
	private WYRect frameAt(int x, int y) {
		return WYRect.make(x*DP(96), y*DP(96), DP(96), DP(96));  
	}
	/**
	 * Converts a dp value to pixels for the current screen density.
	 */
	public float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}
	@Override
	public void onAnimationEnded(int animationId) {
	}

	@Override
	public void onAnimationFrameChanged(int animationId, int frameIndex) {

	}
	   /**
	    * Only the ok button that setover builds on a loss calls this. It pops the scene, which
	    * returns to the scene beneath.
	    */
	   public void onButtonok(){
			Director.getInstance().popScene();   	 
	    }
	   
	   /**
	    * Retry. Both buttons are disabled to block a second tap, and isclose stops the star and
	    * coin threads. The new scene reuses the current selectlv.
	    */
	   public void onButtonClicked1() {
	    	button1.setEnabled(false);
	    	button2.setEnabled(false);
			isclose=true;
				new Thread() {
					public void run() {
				if (TkwarActivity.sound2){
					AudioManager.playEffect(R.raw.menuclicknew);
					}				
				Scene scene = Scene.make();
					if (TkwarActivity.isnet==0){
						scene.addChild(new localgameLayer(TkwarActivity.selectlv),0);
					}else{
						scene.addChild(new netgameLayer(TkwarActivity.selectlv),0);
					}
				Director.getInstance().replaceScene(scene);
				scene.autoRelease(true);
					}
				}.start();
	   }
	   /**
	    * Next level: like retry, but the thread first advances selectlv, drops all twenty map
	    * textures and preloads the new level's map before building the scene.
	    */
	   public void onButtonClicked2() {
	    	button1.setEnabled(false);
	    	button2.setEnabled(false);
			isclose=true;
			new Thread() {
				public void run() {
			if (TkwarActivity.sound2){
				AudioManager.playEffect(R.raw.menuclicknew);
				}
        // setover shows button2 only while selectlv is below 20, so after this increment selectlv
        // is at most 20, which is still a case in the switch below.
        TkwarActivity.selectlv=TkwarActivity.selectlv+1;
		TextureManager tm =	TextureManager.getInstance();
		// Every map texture is released before the new map loads, so at most one map stays cached
		// from this step.
		tm.removeTexture(R.drawable.map_01);
		tm.removeTexture(R.drawable.map_02);
		tm.removeTexture(R.drawable.map_03);
		tm.removeTexture(R.drawable.map_04);
		tm.removeTexture(R.drawable.map_05);
		tm.removeTexture(R.drawable.map_06);
		tm.removeTexture(R.drawable.map_07);
		tm.removeTexture(R.drawable.map_08);
		tm.removeTexture(R.drawable.map_09);
		tm.removeTexture(R.drawable.map_10);
		tm.removeTexture(R.drawable.map_11);
		tm.removeTexture(R.drawable.map_12);
		tm.removeTexture(R.drawable.map_13);
		tm.removeTexture(R.drawable.map_14);
		tm.removeTexture(R.drawable.map_15);
		tm.removeTexture(R.drawable.map_16);
		tm.removeTexture(R.drawable.map_17);
		tm.removeTexture(R.drawable.map_18);
		tm.removeTexture(R.drawable.map_19);
		tm.removeTexture(R.drawable.map_20);
		
		try {
			sleep(500);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		// Only the map for the new level is loaded. Cases 0 and 1 both load map_01, and a value
		// outside 0 to 20 loads nothing.
		switch (TkwarActivity.selectlv){			
		case 0:
			Texture2D.makeJPG(R.drawable.map_01).loadTexture();
			break;
		case 1:
			Texture2D.makeJPG(R.drawable.map_01).loadTexture();
			break;
		case 2:
			Texture2D.makeJPG(R.drawable.map_02).loadTexture();
			break;
		case 3:
			Texture2D.makeJPG(R.drawable.map_03).loadTexture();
			break;
		case 4:
			Texture2D.makeJPG(R.drawable.map_04).loadTexture();
			break;
		case 5:
			Texture2D.makeJPG(R.drawable.map_05).loadTexture();
			break;
		case 6:
			Texture2D.makeJPG(R.drawable.map_06).loadTexture();
			break;
		case 7:
			Texture2D.makeJPG(R.drawable.map_07).loadTexture();
			break;
		case 8:
			Texture2D.makeJPG(R.drawable.map_08).loadTexture();
			break;
		case 9:
			Texture2D.makeJPG(R.drawable.map_09).loadTexture();
			break;
		case 10:
			Texture2D.makeJPG(R.drawable.map_10).loadTexture();
			break;
		case 11:
			Texture2D.makeJPG(R.drawable.map_11).loadTexture();
			break;
		case 12:
			Texture2D.makeJPG(R.drawable.map_12).loadTexture();
			break;
		case 13:
			Texture2D.makeJPG(R.drawable.map_13).loadTexture();
			break;
		case 14:
			Texture2D.makeJPG(R.drawable.map_14).loadTexture();
			break;
		case 15:
			Texture2D.makeJPG(R.drawable.map_15).loadTexture();
			break;
		case 16:
			Texture2D.makeJPG(R.drawable.map_16).loadTexture();
			break;
		case 17:
			Texture2D.makeJPG(R.drawable.map_17).loadTexture();
			break;
		case 18:
			Texture2D.makeJPG(R.drawable.map_18).loadTexture();
			break;
		case 19:
			Texture2D.makeJPG(R.drawable.map_19).loadTexture();
			break;
		case 20:
			Texture2D.makeJPG(R.drawable.map_20).loadTexture();
			break;				
			}
		
		try {
			sleep(500);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		// The game layer type depends on isnet, as in retry, and gets the already advanced
		// selectlv.
		Scene scene = Scene.make();
		if (TkwarActivity.isnet==0){
		scene.addChild(new localgameLayer(TkwarActivity.selectlv),0);
			}else{
			scene.addChild(new netgameLayer(TkwarActivity.selectlv),0);
			}
		
		
		
		// replaceScene discards this result scene instead of stacking the new one on top of it.
		Director.getInstance().replaceScene(scene);
		scene.autoRelease(true);
				}
			}.start();	
	  }
	   /** 
	    * 设置结算结果并保存关卡记录
	    */ 

	   public void setover(int hitcount,boolean isover) {
	   	hitCount=hitcount;
	   	
	   	if (isover){
	   		spriteb.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0),DP(0), DP(170),DP(170))));	   		
	   		label.setText("闯关成功!");
		   		// On level 20, only retry is shown, centred. Below that, retry and next sit 70 dp
		   		// either side of the centre.
		   		if (TkwarActivity.selectlv<20){
		   			button1.setVisible(true);
		   			button1.setPosition(sprite1.getWidth()/2-DP(70),DP(140));
		   			button2.setVisible(true);
		   			button2.setPosition(sprite1.getWidth()/2+DP(70),DP(140));	
		   		}else{
		   			button1.setVisible(true);
		   			button2.setVisible(false);	   			
		   			button1.setPosition(sprite1.getWidth()/2,DP(140));
		   		}
				// "gamelv" holds 20 comma-separated integers, one per level, and must be present
				// with at least 20 fields. Any entry of 0 or below is read as 0.
				int[] records=new int[20];				
				String gamelvs;
				gamelvs=TkwarActivity.sp.getString("gamelv", null);
				for(int i=0;i<20;i++){
					int j=Integer.valueOf(gamelvs.split(",")[i]).intValue();	
					if (j>0){
						records[i]=j;
					}else{
						records[i]=0;
					}
				}
				
		   		// Levels are 1-based here, so level n is records[n-1]. The stored value is stars
		   		// plus one and only goes up. For example, a stored 3 with hitCount 1 stays 3,
		   		// while a stored 0 with hitCount 0 becomes 1.
		   		if(records[TkwarActivity.selectlv-1]<(hitCount+1)){    	//重新设置游戏关卡及最大击打数
		   			records[TkwarActivity.selectlv-1]=hitCount+1;
		   		}
		   		// If the next level's entry is 0, it becomes 1. On level 20 there is no next entry
		   		// to touch.
		   		if (TkwarActivity.selectlv<20){
		   			if (records[TkwarActivity.selectlv]==0){
		   				records[TkwarActivity.selectlv]=1;
		   				}
		   			}
	    	    // The rebuilt string ends with a comma, for example "2,1,0,…,0,". String.split
	    	    // drops the trailing empty field, so reading it back still yields 20 values.
	    	    String tgamelv="";
		   		for(int i=0;i<20;i++){
		   			tgamelv=tgamelv+records[i]+",";
		   			}
		   		// commit writes the preferences synchronously on this call.
		   		SharedPreferences.Editor editor1= TkwarActivity.sp.edit();;
		   		editor1.putString("gamelv", tgamelv);
		   		editor1.commit();
		   		
	   	}else{
	   		// Loss: both game buttons stay hidden and an ok button cut from row 160 of selecttkbt
	   		// is added. Each call with isover false adds another one.
	   		spriteb.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0),DP(170), DP(170),DP(170))));
	   		label.setText("您被击毁了!");	   		
	   		button1.setVisible(false);
	   		button2.setVisible(false);
	   		
	    	Texture2D nTX1 = Texture2D.makePNG(R.drawable.selecttkbt);
	        Sprite spriteNormalx1 = Sprite.make(nTX1, WYRect.make(DP(0),DP(160), DP(120),DP(40)));
	        Sprite spriteNormalx2 = Sprite.make(nTX1, WYRect.make(DP(120),DP(160), DP(120),DP(40)));
	        Button buttonok = Button.make(spriteNormalx1, spriteNormalx2, null, null, this, "onButtonok");
	        buttonok.setPosition(sprite1.getWidth()/2,DP(140));
	        sprite1.addChild(buttonok);	   		
	   	}
	   }
	   //显示结果	   
	   public void show(final int jb){	   		
		   		// Star thread: it waits 1 s before each slot and checks isclose before and after
		   		// every wait, so a tap stops the stars that remain. Slot k lights only if hitCount
		   		// is at least k. For example, hitCount 2 lights slots 1 and 2 at about 1 s and 2
		   		// s, and nothing happens at 3 s.
		   		new Thread() {
					public void run() {
				try {
					if (!isclose){
						   sleep(1000);				   
						if (!isclose){
							if (hitCount>=1){
								if (TkwarActivity.sound2){	
									// Stopping the effect first makes it restart for each star
									// instead of overlapping.
									AudioManager.stopEffect(R.raw.pfree);
									AudioManager.playEffect(R.raw.pfree);	
									}
						           	Animate anim = (Animate) Animate.make(paoanim100).autoRelease();
						        	// The sprite starts on the baozha region at (192,192), then
						        	// paoanim100 steps it through the top-row frames. A new
						        	// Animate wraps the shared Animation for each star.
						        	Sprite baosprite = Sprite.make(Texture2D.makePNG(R.drawable.baozha), WYRect.make(DP(192),DP(192), DP(96),DP(96)));	        	
						        	baosprite.setPosition(spritex1.getWidth()/2,spritex1.getHeight()/2);
						        	spritex1.addChild(baosprite);
						        	baosprite.runAction(anim);
						        	// The slot switches to the lit lvx100 image as soon as its
						        	// explosion starts.
						        	spritex1.setTexture(Texture2D.makePNG(R.drawable.lvx100));
								}
							}
							if (!isclose){
								sleep(1000);
								if (!isclose){
									if (hitCount>=2){
										if (TkwarActivity.sound2){	
											AudioManager.stopEffect(R.raw.pfree);
											AudioManager.playEffect(R.raw.pfree);	
											}
							           	Animate anim = (Animate) Animate.make(paoanim100).autoRelease();
							        	Sprite baosprite = Sprite.make(Texture2D.makePNG(R.drawable.baozha), WYRect.make(DP(192),DP(192), DP(96),DP(96)));
							        	baosprite.setPosition(spritex2.getWidth()/2,spritex2.getHeight()/2);
							        	spritex2.addChild(baosprite);
							        	baosprite.runAction(anim);
							        	spritex2.setTexture(Texture2D.makePNG(R.drawable.lvx100));
									}
									if (!isclose){
										sleep(1000);
										if (!isclose){
											if (hitCount>=3){
												if (TkwarActivity.sound2){	
													AudioManager.stopEffect(R.raw.pfree);
													AudioManager.playEffect(R.raw.pfree);	
													}
									           	Animate anim = (Animate) Animate.make(paoanim100).autoRelease();
									        	Sprite baosprite = Sprite.make(Texture2D.makePNG(R.drawable.baozha), WYRect.make(DP(192),DP(192), DP(96),DP(96)));
									        	baosprite.setPosition(spritex3.getWidth()/2,spritex3.getHeight()/2);
									        	spritex3.addChild(baosprite);
									        	baosprite.runAction(anim);									        	
									        	spritex3.setTexture(Texture2D.makePNG(R.drawable.lvx100));
											}
										}
									}
								}
							}
				        	
			        	}
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}											
					}
				}.start();
		   		
		   	
		   		// Counts the coin label up by 10 every 10 ms. For example, jb=200 takes 21 steps,
		   		// about 210 ms.
		   		new Thread() {
					public void run() {
				try {					
					for(int i=0;i<(jb+1);i=i+10){
					// A tap during the count jumps the label to jb and ends the count; the coins
					// are still credited below.
					if (isclose){
						ljb.setText(""+jb);
						break;
					}
					sleep(10);
					ljb.setText(""+i);
					}
					// This covers a tap after the last step, so the label still ends exactly at
					// jb.
					if (isclose){
						ljb.setText(""+jb);
					}
						//奖励金币
						if (jb>0){
							String ujbs;					
							// "ujb" is a decimal string and must exist. jb is added to it and
							// written back.
							ujbs=TkwarActivity.sp.getString("ujb", null);	
							int sjjb=Integer.valueOf(ujbs).intValue()+jb;
							SharedPreferences.Editor editor1= TkwarActivity.sp.edit();;
							editor1.putString("ujb", ""+sjjb);
							editor1.commit();							
							}

				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}										
					}
					}.start();	   
	   }
}
