/*
 * Builds the networked multiplayer battle scene for one map level. It loads a tile map and its
 * background, then adds a HUD with two experience bars, a weapon indicator, two control buttons
 * and an exit button, places the local player on a random spawn tile and scrolls the map so that
 * tile is centred. A background thread polls the game server every half second over one socket and
 * adds an otherobjet for each client id it has not seen to the shared list, which touch handling
 * reads under the same lock. The session ends through the link flag, zero hp, the back key or the
 * exit button; each path sets isover on every tracked object and the player, clears the list and
 * sets isexit.
 */
package com.pelvolin.tkwar;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Random;

class netgameLayer extends Layer{
	
	/**
	 * Written by the key and button handlers and read by the polling thread after each sleep;
	 * volatile makes those writes visible to that thread, so the loop sees them on its next pass.
	 */
	volatile boolean isexit=false;
	/**
	 * Reciprocal of one dp in pixels; times TkwarActivity.sw or sh it gives the scale used on
	 * every node, e.g. DP(1)=2 gives 0.5.
	 */
	float dpScale = 1f / DP(1);
	WYSize windowSize=Director.getInstance().getWindowSize();	
	/**
	 * Other players on the server; every read or change synchronizes on this list itself, in the
	 * polling thread, the touch handler and the exit paths.
	 */
	ArrayList<otherobjet> list=new ArrayList<otherobjet>();
	Sprite hpSprite;
	/**
	 * Holds up to six tile-centre positions from the map's fourth layer; the length matches the
	 * rm.nextInt(6) pick below.
	 */
	WYPoint []spawnPoints;
	ProgressTimer uexpTimer,tkexpTimer; 
	Sprite setpaos,setzds,button1UpSprite,button1DownSprite,button1HoverSprite,button2UpSprite,button2DownSprite,button2HoverSprite;
	Button button1,button2,button3;
	playerobjet mplayerobjet;
	Label linfo1;
	TMXTileMap mMap;
	Sprite gamebjSprite;
	
	public netgameLayer(int lv) {	
		boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
		if(isound1){
			 AudioManager.stopBackgroundMusic(); 
			 AudioManager.playBackgroundMusic(R.raw.gamemusic);
		}
		spawnPoints=new WYPoint[6];
		Texture2D tileset=Texture2D.makePNG(R.drawable.map_zz);
		tileset.autoRelease();			
		// lv must be 1 to 20, the only values with a case; mMap and gamebjSprite are assigned
		// nowhere else.
		switch(lv){
		case 1:	
			 mMap = TMXTileMap.make(R.raw.map_01,new Texture2D[] { tileset });
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_01));
			break;
		case 2:
			 mMap = TMXTileMap.make(R.raw.map_02,new Texture2D[] {tileset});
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_02));	
			break;
		case 3:			
			mMap = TMXTileMap.make(R.raw.map_03,new Texture2D[] { tileset });
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_03));
			break;
		case 4:
			 mMap = TMXTileMap.make(R.raw.map_04,new Texture2D[] { tileset });
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_04));			
			break;
		case 5:
			  mMap = TMXTileMap.make(R.raw.map_05,new Texture2D[] {tileset});
			  gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_05));			
			break;
		case 6:
			mMap = TMXTileMap.make(R.raw.map_06,new Texture2D[] {tileset});
		    gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_06));
		    break;
		case 7:
			 mMap = TMXTileMap.make(R.raw.map_07,new Texture2D[] { tileset });
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_07));
			break;
		case 8:
			 mMap = TMXTileMap.make(R.raw.map_08,new Texture2D[] { tileset });
			 gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_08));			
			break;
		case 9:
			mMap = TMXTileMap.make(R.raw.map_09,new Texture2D[] { tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_09));			
			 break;
		case 10:
			mMap = TMXTileMap.make(R.raw.map_10,new Texture2D[] { tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_10));			 
			 break;
		case 11:
			mMap = TMXTileMap.make(R.raw.map_11,new Texture2D[] { tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_11));			 
			 break;
		case 12:
			mMap = TMXTileMap.make(R.raw.map_12,new Texture2D[] {tileset});
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_12));
			 break;
		case 13:
			mMap = TMXTileMap.make(R.raw.map_13,new Texture2D[] { tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_13));	 
			break;
		case 14:
			mMap = TMXTileMap.make(R.raw.map_14,new Texture2D[] { tileset});
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_14));
			 break;
		case 15:
			mMap = TMXTileMap.make(R.raw.map_15,new Texture2D[] {tileset});
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_15));
			 break;
		case 16:
			mMap = TMXTileMap.make(R.raw.map_16, new Texture2D[] {tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_16));
			break;
		case 17:
			mMap = TMXTileMap.make(R.raw.map_17,new Texture2D[] {tileset});
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_17));
			 break;
		case 18:
			mMap = TMXTileMap.make(R.raw.map_18, new Texture2D[] { tileset});
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_18));
			break;
		case 19:
			mMap = TMXTileMap.make(R.raw.map_19, new Texture2D[] {tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_19));
			break;
		case 20:
			mMap = TMXTileMap.make(R.raw.map_20, new Texture2D[] {tileset });
			gamebjSprite=Sprite.make(Texture2D.makeJPG(R.drawable.map_20));
			break;
		}
		mMap.setScaleX(dpScale*TkwarActivity.sw);
		mMap.setScaleY(dpScale*TkwarActivity.sh);
		// A bottom-left anchor makes the map's position its lower-left corner, which the centring
		// step at the end of the constructor depends on.
		mMap.setAnchorPercent(0, 0);
		addChild(mMap,0);	
		mMap.setMultiTouchClickable(true);
		mMap.autoRelease();
		
		gamebjSprite.setAnchorPercent(0,0);	
		gamebjSprite.setPosition(0,0);
		// The background is a child of the map, so it scrolls and scales together with the tiles.
		mMap.addChild(gamebjSprite);
		gamebjSprite.autoRelease();
		hpSprite=Sprite.make(Texture2D.makePNG(R.drawable.hpprsb));
		hpSprite.setAnchorPercent(0, 0);
		// Top-left placement: y is window height minus the scaled sprite height, e.g. 480 minus 60
		// at scale 1 gives 420.
		hpSprite.setPosition(0, windowSize.height-hpSprite.getHeight()*dpScale*TkwarActivity.sh);
		hpSprite.setScaleX(dpScale*TkwarActivity.sw);
		hpSprite.setScaleY(dpScale*TkwarActivity.sh);
        hpSprite.setAlpha(180);
		addChild(hpSprite,2);
		hpSprite.autoRelease();
		// Two strips cut from one texture, 189x17 at the top and 153x15 starting 19dp down, become
		// the fill images of the two progress bars.
		Sprite spritpt1=Sprite.make(Texture2D.makePNG(R.drawable.hpprsp), WYRect.make(0, 0, DP(189), DP(17)));
		Sprite spritpt2=Sprite.make(Texture2D.makePNG(R.drawable.hpprsp), WYRect.make(0, DP(19), DP(153), DP(15)));
	    uexpTimer=ProgressTimer.make(spritpt1);
	    uexpTimer.setStyle(3);
	    uexpTimer.setAnchorPercent(0.0f, 0.0f);
	    tkexpTimer=ProgressTimer.make(spritpt2);
	    tkexpTimer.setStyle(3);
	    tkexpTimer.setAnchorPercent(0.0f, 0.0f);
		// Positions are in hpSprite's local space, so the bars move and scale with the HUD panel.
		uexpTimer.setPosition(DP(5), DP(48));
		tkexpTimer.setPosition(DP(5), DP(28));
		uexpTimer.setPercentage(0);
        tkexpTimer.setPercentage(0);
		hpSprite.addChild(uexpTimer);
		hpSprite.addChild(tkexpTimer);
		setpaos=Sprite.make(Texture2D.makePNG(R.drawable.huan1));
		setpaos.setAnchorPercent(0, 0);
		// Right-aligns the weapon indicator at the bottom; setzds is its child, so it moves with
		// it in the button2 animation.
		setpaos.setPosition(windowSize.width-setpaos.getWidth()*dpScale*TkwarActivity.sw,0);
		setpaos.setScaleX(dpScale*TkwarActivity.sw);
		setpaos.setScaleY(dpScale*TkwarActivity.sh);
		addChild(setpaos,1);
		
		setzds=Sprite.make(Texture2D.makePNG(R.drawable.p1));
		setzds.setAnchorPercent(0, 0);
		setzds.setPosition(0, 0);
		setpaos.addChild(setzds,1);
		setpaos.autoRelease();
		
		Texture2D nTX1=Texture2D.makePNG(R.drawable.freeconsole);
		// The console texture is split into 110x110 cells: column 0 is button1 and column 1 is
		// button2, row 0 is the up image and row 1 the down image; hover reuses the down cell.
		button1UpSprite = Sprite.make(nTX1, WYRect.make(DP(0), DP(0), DP(110), DP(110)));
		button1DownSprite = Sprite.make(nTX1, WYRect.make(DP(0), DP(110), DP(110), DP(110)));
		button1HoverSprite = Sprite.make(nTX1, WYRect.make(DP(0), DP(110), DP(110), DP(110)));
		// The selectors invoke methods by name, so the signature strings must match the public
		// methods below exactly, each getting the int argument 0.
		button1 =Button.make(
		 button1UpSprite, button1DownSprite, button1HoverSprite,null,
		 new TargetSelector(this, "myButton1down(int)", new Object[] { 0 }),
		 new TargetSelector(this, "myButton1up(int)", new Object[] { 0 })
		);
		button1.setAnchorPercent(0, 0);
		button1.setPosition(0, 0);
		addChild(button1,2);
		button1.setScaleX(dpScale*TkwarActivity.sw);
		button1.setScaleY(dpScale*TkwarActivity.sh);
		button1.setMultiTouchClickable(true);
		
	    button2UpSprite = Sprite.make(nTX1, WYRect.make(DP(110), DP(0), DP(110), DP(110)));
		button2DownSprite = Sprite.make(nTX1, WYRect.make(DP(110), DP(110), DP(110), DP(110)));
		button2HoverSprite = Sprite.make(nTX1, WYRect.make(DP(110), DP(110), DP(110), DP(110)));
		button2 =Button.make(
		button2UpSprite , button2DownSprite, button2HoverSprite,null,
		new TargetSelector(this, "myButton2down(int)", new Object[] {0} ),
		new TargetSelector(this, "myButton2up(int)",new Object[] {0}) 
		);
		button2.setAnchorPercent(0, 0);
		addChild(button2,2);
		button2.setScaleX(dpScale*TkwarActivity.sw);
		button2.setScaleY(dpScale*TkwarActivity.sh);
		// Position is set after scaling because it uses the scaled width to right-align the
		// button.
		button2.setPosition(windowSize.width-button2.getWidth()*dpScale*TkwarActivity.sw,0);	
		button2.setMultiTouchClickable(true);
		//退出键
	    Sprite bte1 =Sprite.make(Texture2D.makePNG(R.drawable.but_del_0_1));
	    Sprite bte2 =Sprite.make(Texture2D.makePNG(R.drawable.but_del_0_1));
		button3 =Button.make(bte1,bte2,null,null,this,"onButtonExit");
		button3.setAnchorPercent(0, 0);
		addChild(button3,2);
		button3.setScaleX(dpScale*TkwarActivity.sw);
		button3.setScaleY(dpScale*TkwarActivity.sh);
		// Puts the exit button 40dp in from the top-right corner.
		button3.setPosition(windowSize.width-DP(40), windowSize.height-DP(40));
		button3.setMultiTouchClickable(true);
		
		// A non-zero gid marks a spawn tile; columns are scanned in the outer loop and rows in the
		// inner one, and the p<=5 test stops writing after six tiles are found.
		TMXLayer layer4 = mMap.getTMXLayerAt(3);	
		int p=0;

		for (int i = 0; i < layer4.getLayerWidth(); i++) {
			for (int j = 0; j < layer4.getLayerHeight(); j++) {
				if (layer4.getGidAt(i, j) != 0 && p<=5) 
				{						
					
					// The tile centre is its origin plus half a tile, e.g. origin (64,32) with
					// 32x32 tiles gives (80,48).
					spawnPoints[p]=WYPoint.make(layer4.getPositionAt(i, j).x+layer4.getTileWidth()/2,
							           layer4.getPositionAt(i, j).y+layer4.getTileHeight()/2);
				    p++;
				}

			}

		}

		Random rm=new Random();
		
		final int psid=rm.nextInt(6);
		mplayerobjet=new playerobjet(TkwarActivity.selecttk,mMap);
		mplayerobjet.cid=TkwarActivity.clientid;
		mMap.addChild(mplayerobjet.mPlayer,9);
		mplayerobjet.moveing();
		mplayerobjet.mPlayer.setPosition(spawnPoints[psid].x,spawnPoints[psid].y);
		WYPoint p1;

		// Taking the spawn point to world space and subtracting half the window gives an offset
		// that, negated, puts the spawn at screen centre: world (900,500) on an 800x480 window
		// gives map position (-500,-260).
		p1 = layer4.convertToWorldSpaceAR(spawnPoints[psid].x, spawnPoints[psid].y);
		p1.x -= windowSize.width / 2.0f;
		p1.y -= windowSize.height / 2.0f;

		mMap.setPosition(-1*p1.x, -1*p1.y);	
		// Shows the dzint value for the current tank and weapon; upexp refreshes it every second.
		linfo1=Label.make("",12);
		linfo1.setAnchorPercent(0.0f, 0);
		linfo1.setColor(WYColor3B.make(0,240,0));
		linfo1.setPosition(DP(50), DP(5));
		setpaos.addChild(linfo1,5);
		setTouchEnabled(true);
		setKeyEnabled(true);
		// Starts the polling thread before the scene is shown; it runs until one of the exit paths
		// stops it.
		upgame();
		schedule(new TargetSelector(this, "upexp(float)", new Object[] { 0f }), 1.0f);
	}
	/**
	 * Runs every second. Reads both stored experience values (missing means 0) and shows the
	 * progress within the current step: uexp wraps every 50 and tkexp every 30, e.g. 123 gives
	 * 23*100/50=46% and 45 gives 15*100/30=50%.
	 */
	public void upexp(float delta){	
		String uexp=TkwarActivity.sp.getString("uexp", null);
		if(uexp==null)uexp="0";
    	int ue=Integer.valueOf(uexp);
    	String tkexp=TkwarActivity.sp.getString("tkexp", null);
    	if(tkexp==null)tkexp="0";
    	int te=Integer.valueOf(tkexp);
    	uexpTimer.setPercentage(ue%50*100/50);
        tkexpTimer.setPercentage(te%30*100/30);
        // selecttk and paoid are 1-based, hence the -1 on each index.
        linfo1.setText(""+mplayerobjet.dzint[TkwarActivity.selecttk-1][mplayerobjet.paoid-1]);
	  
	 }
	 /**
	  * Polling protocol on port 30009: send request code 10006 and the level once, then loop. Each
	  * pass checks the link flag and hp first, otherwise writes 1, reads the user list, merges it
	  * into list, sleeps 500 ms and checks isexit. Each way out writes 0 before closing the
	  * socket.
	  */
	 public void upgame(){
			new Thread(){
				@Override
				public void run() {
					try (Socket client=new Socket(TkwarActivity.serverip,30009)) {
						DataInputStream in=new DataInputStream(client.getInputStream());
						DataOutputStream writer=new DataOutputStream(client.getOutputStream());
						writer.writeInt(10006);
						ArrayList<chatuser> ulist=new ArrayList<chatuser>();							
						writer.writeInt(TkwarActivity.selectlv);
						writer.flush();
						while(true){
							// The link==1 path posts message 2 to the activity handler, stops
							// touches, ends all objects and pops the scene with the menu music.
							if(mplayerobjet.link==1){
								TkwarActivity.myHandler.sendEmptyMessage(2);
								writer.writeInt(0);
								writer.flush();
								client.close();
								writer.close();
								in.close();
								setTouchEnabled(false);								
								// isover is set on each entry before clearing, so objects that
								// still hold a reference see the flag after removal from the list.
								synchronized(list){
								for(int ii=0;ii<list.size();ii++){
								list.get(ii).isover=true;
								}
								list.clear();
								}
								mplayerobjet.isover=true;	
								isexit=true;
								boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
							    if(isound1){
							    	 
								 AudioManager.stopBackgroundMusic(); 
								 AudioManager.playBackgroundMusic(R.raw.logomusic);
							    }						
								Director.getInstance().popScene();
								return;
							}						
							// At zero hp the scene is not popped; a NetoverLayer is added on top
							// at z-order 3 and the player stays on this scene.
							if(mplayerobjet.tkhp<=0){
								writer.writeInt(0);
								writer.flush();
								client.close();
								writer.close();
								in.close();	
								setTouchEnabled(false);								
								synchronized(list){
								for(int ii=0;ii<list.size();ii++){
								list.get(ii).isover=true;
								}
								list.clear();								
								}
								mplayerobjet.isover=true;	
								isexit=true;
								NetoverLayer no=new NetoverLayer();
								no.setAnchorPercent(0, 0);
								no.setPosition(0, 0);
								addChild(no,3);								
							    boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
							    if(isound1){							    	 
								 AudioManager.stopBackgroundMusic(); 
								 AudioManager.playBackgroundMusic(R.raw.logomusic);
							    }								    
							    // A second short connection sends code 10002 with level and client
							    // id, the same message the back key and exit button send.
							    try (Socket client1=new Socket(TkwarActivity.serverip,30009)){
										DataOutputStream writer1=new DataOutputStream(client1.getOutputStream());
										writer1.writeInt(10002);
										writer1.writeInt(TkwarActivity.selectlv);
										writer1.writeUTF(TkwarActivity.clientid);
										writer1.flush();	
										client1.close();
										writer1.close();		
							    	
							    }catch (IOException e1) {	
									e1.printStackTrace();
								}
							    return;
							}							
							writer.writeInt(1);
							writer.flush();
							// Each record is read in a fixed order (UTF client id, five ints:
							// tkid, tklv, tkhp, tkzhp, userlv, then floats mx and my); this must
							// match the server's writes exactly, or every later read is
							// misaligned.
							int userCount=in.readInt();	
							ulist.clear();
							for(int i=0;i<userCount;i++){
								chatuser u=new chatuser();
								u.clientid=in.readUTF();
								u.tkid=in.readInt();
								u.tklv=in.readInt();
								u.tkhp=in.readInt();
								u.tkzhp=in.readInt();
								u.userlv=in.readInt();
								u.mx=in.readFloat();
								u.my=in.readFloat();
								ulist.add(u);
							}
							synchronized(list){
							for(int i=0;i<ulist.size();i++){
							// The local client's own record is skipped, so the player is never
							// duplicated as an otherobjet.
							if(!ulist.get(i).clientid.equals(TkwarActivity.clientid)){
								boolean isnew=true;
								// A matching id marks the record as known; non-matching entries
								// already over are removed, and k-- undoes the shift, e.g.
								// [A(over), B] looking for B removes A, k returns to 0 and B
								// matches.
								for(int k=0;k<list.size();k++){
								if(list.get(k).play.clientid.equals(ulist.get(i).clientid)){
									isnew=false;								 
								}
								else{
									if(list.get(k).isover){
										list.remove(k--);
									}
								}								
								}
								if(isnew){
									// New objects go on the map at z-order 6, under the local
									// player at 9.
									otherobjet ob=new otherobjet(ulist.get(i),mMap,mplayerobjet);	
									mMap.addChild(ob.mPlayer,6);
									list.add(ob);
									Log.v("new otherobjet", "otherobjet");
									// Banner thread: the label rises 2dp every 10 ms for 100
									// steps, about 200dp in one second, then is removed.
									new Thread(){
										@Override
										public void run() {
											try{	
												Label info=Label.make("有玩家进入房间！",20);
												info.setPosition(windowSize.width/2, DP(20));
												info.setColor(WYColor3B.make(255, 255, 128));
												addChild(info,9);
												info.autoRelease();
												for(int i=0;i<100;i++){
													info.setPosition(info.getPositionX(), info.getPositionY()+DP(2));
													sleep(10);
												}
												removeChild(info, true);
												
											}catch (InterruptedException e) {								
												e.printStackTrace();
											}catch (Exception e) {
												e.printStackTrace();
											}
										}
									}.start();
								}
							}
							}
							}
							// Sets the poll rate; isexit is checked after the sleep, so an exit
							// from the UI side is noticed within one pass.
							sleep(500);
							if(isexit){
								writer.writeInt(0);
								writer.flush();
								client.close();
								writer.close();
								in.close();								
								return;
							}
						}
					
						
						
					} catch (InterruptedException e) {
						// Only sleep throws this; the thread prints the trace and ends.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						TkwarActivity.myHandler.sendEmptyMessage(2);
						isexit=true;								
						synchronized(list){
						for(int i=0;i<list.size();i++){
						list.get(i).isover=true;
						}
						list.clear();
						}
						mplayerobjet.isover=true;	
						isexit=true;
						Director.getInstance().popScene();
					    boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
					    if(isound1){
						 AudioManager.stopBackgroundMusic(); 
						 AudioManager.playBackgroundMusic(R.raw.logomusic);
					    }
					}
				}
			}.start();
			
	}
	/**
	 * Only the press is acted on; the empty up handlers exist because the buttons invoke both
	 * selectors by name.
	 */
	public void myButton1down(int i){
		mplayerobjet.freepd();	
	
	}
	public void myButton1up(int i){}
	/**
	 * Cycles the weapon with setpao, then nudges the indicator a quarter width right, swaps its
	 * image by paoid 1 to 5, moves right once more and left twice at 100 ms steps, ending where it
	 * started.
	 */
	public void myButton2down(int i){
		if(TkwarActivity.sound2){
		 	AudioManager.playEffect(R.raw.menuclicknew);
		}
		mplayerobjet.setpao();
		   new Thread(){
			    @Override
			    public void run(){
			    	try{
			    		setpaos.setPosition(setpaos.getPositionX()+setpaos.getWidth()/4, 0);
			    		if(mplayerobjet.paoid==1){
			    			setzds.setTexture(Texture2D.makePNG(R.drawable.p1));
						}
			    		if(mplayerobjet.paoid==2){
			    			setzds.setTexture(Texture2D.makePNG(R.drawable.p2));
			    		}
			    		if(mplayerobjet.paoid==3){
			    			setzds.setTexture(Texture2D.makePNG(R.drawable.d1));
			    		}
			    		if(mplayerobjet.paoid==4){
			    			setzds.setTexture(Texture2D.makePNG(R.drawable.d2));
			    		}
			    		if(mplayerobjet.paoid==5){
			    			setzds.setTexture(Texture2D.makePNG(R.drawable.z));
			    		}
						sleep(100);
			    		setpaos.setPosition(setpaos.getPositionX()+setpaos.getWidth()/4, 0);
						sleep(100);
			    		setpaos.setPosition(setpaos.getPositionX()-setpaos.getWidth()/4, 0);
						sleep(100);
			    		setpaos.setPosition(setpaos.getPositionX()-setpaos.getWidth()/4, 0);
			    	}catch (InterruptedException e) {
						e.printStackTrace();
					}
			    }
		   }.start();
	}
	public void myButton2up(int i){}
	/**
	 * Back key: sends the 10002 leave message on a new connection, then runs the shared shutdown;
	 * true is returned for every key, so all key events are consumed here.
	 */
	@Override
	public boolean wyKeyDown (KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){      
			// Set first so the polling thread stops at its next check and closes its own socket.
			isexit=true;
			
			try (Socket client=new Socket(TkwarActivity.serverip,30009)) {
				DataOutputStream writer=new DataOutputStream(client.getOutputStream());
				writer.writeInt(10002);
				writer.writeInt(TkwarActivity.selectlv);
				writer.writeUTF(TkwarActivity.clientid);
				writer.flush();	
				client.close();
				writer.close();								
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			
			synchronized(list){
			for(int ii=0;ii<list.size();ii++){
			list.get(ii).isover=true;
			}
			list.clear();
			}
			mplayerobjet.isover=true;	
			isexit=true;
			Director.getInstance().popScene();
		    boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
		    if(isound1){
			 AudioManager.stopBackgroundMusic(); 
			 AudioManager.playBackgroundMusic(R.raw.logomusic);
		    }
			return true;
		   }return true;
	  }

	@Override
	public boolean wyTouchesBegan(MotionEvent event){
		boolean ish=false;
		int k=0;
		WYPoint loc = Director.getInstance().convertToGL(event.getX(),event.getY());
		synchronized(list){
		for(int i=0;i<list.size();i++){
			if(list.get(i).ishist(loc.x, loc.y)){
				ish=true;
				k=i;
			}
		}
		if(ish){
			loc = mMap.getTMXLayerAt(0).convertToNodeSpace(loc.x, loc.y);
			// Targets the touched player: ms and its map position are stored, the player is
			// stopped and the target handed over.
			mplayerobjet.ms=true;
			mplayerobjet.ms_x=list.get(k).mPlayer.getPositionX();
			mplayerobjet.ms_y=list.get(k).mPlayer.getPositionY();
			mplayerobjet.playstop();
			mplayerobjet.setSelectOtherObjet(list.get(k));			
		}
		else{
			mplayerobjet.ms=false;
			// Without a hit, the touch is converted into map layer space and becomes a move
			// destination.
			loc = mMap.getTMXLayerAt(0).convertToNodeSpace(loc.x, loc.y);
			mplayerobjet.playmoveing(loc.x, loc.y);
		}
		}
		return true;
   }
    /**
     * Mirrors the back-key shutdown; the button is disabled first so repeated taps cannot run it
     * again.
     */
    public void onButtonExit(){		
    	button3.setEnabled(false);		
    	isexit=true;		
    	try (Socket client=new Socket(TkwarActivity.serverip,30009)) {
			DataOutputStream writer=new DataOutputStream(client.getOutputStream());
			writer.writeInt(10002);
			writer.writeInt(TkwarActivity.selectlv);
			writer.writeUTF(TkwarActivity.clientid);
			writer.flush();	
			client.close();
			writer.close();								
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		
		synchronized(list){
		for(int ii=0;ii<list.size();ii++){
		list.get(ii).isover=true;
		}
		list.clear();
		}
		mplayerobjet.isover=true;	
		isexit=true;
		Director.getInstance().popScene();
	    boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
	    if(isound1){
		 AudioManager.stopBackgroundMusic();
		 AudioManager.playBackgroundMusic(R.raw.logomusic);
	    }							
   }
	/**
	 * Converts dp to pixels for the device; every HUD offset and texture rectangle above goes
	 * through it.
	 */
	public float DP(float f)
	{
		return ResolutionIndependent.resolveDp(f);
	}
	
}
