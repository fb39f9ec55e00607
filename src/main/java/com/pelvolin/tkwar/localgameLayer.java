/*
 * Builds and runs one level of a tile-map tank battle. The constructor loads the map and
 * background for the level number, builds the experience bars, ammo panel, control and exit
 * buttons, then places the player on a random spawn marker and an enemy on every enemy marker. It
 * then starts a polling thread and a one-second experience refresh. Touches become move or attack
 * orders on the player object, and the second button cycles ammo through it. The back key or exit
 * button sets the shared isover flags and pops the scene, while the polling thread decides win or
 * loss from hit points and shows the end layer.
 */
package com.pelvolin.tkwar;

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

import java.util.ArrayList;
import java.util.Random;

class localgameLayer extends Layer
{
	// 地图层
	TMXTileMap mMap;
	Sprite parallaxBackground;
	// 血条
	Sprite hpSprite;
	ProgressTimer pt1;
	ProgressTimer pt2;
	// 设置炮弹
	Sprite setpaos;
	Sprite setzds;
	// 炮弹信息
	Label linfo1;
	// 控制按钮设置Button1
	Sprite bt1;
	Sprite bt2;
	Sprite bt3;
	Button button1;
	// 控制按钮设Button2
	Sprite bt4;
	Sprite bt5;
	Sprite bt6;
	Button button2;
	Button button3;
	// 玩家对象
	playerobjet mplayerobjet;
	// 玩家据点
	WYPoint mp[]=new WYPoint[6];
	// 对方对象
	ArrayList<ptobjet> mptobjet=new ArrayList<ptobjet>();
	// 结束对象
	localoverLayer mlocaloverLayer;

	// 物理缩放辅助
	float dpScale=1/DP(1);

	// 窗口高宽
    WYSize s = Director.getInstance().getWindowSize();
	
	/**
	 * lv must be 1 to 20; any other value leaves mMap and parallaxBackground unset, and the calls
	 * after the switch depend on both.
	 */
	public localgameLayer(int lv)
	{
		// 音乐
		boolean isound1= TkwarActivity.sp.getBoolean("sound1", true);
		if (isound1) 
		{
			AudioManager.stopBackgroundMusic();
			AudioManager.playBackgroundMusic(R.raw.gamemusic);
		}
		
		// The one tileset texture is shared by whichever map the switch chooses.
		Texture2D tileset=Texture2D.makePNG(R.drawable.map_zz);
		tileset.autoRelease();
		
		switch(lv)
		{
		case 1:
			mMap = TMXTileMap.make(R.raw.map_01, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_01));
			break;
		case 2:
			mMap = TMXTileMap.make(R.raw.map_02, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_02));
			break;
		case 3:
			mMap = TMXTileMap.make(R.raw.map_03, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_03));
			break;
		case 4:
			mMap = TMXTileMap.make(R.raw.map_04, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_04));
			break;
		case 5:
			mMap = TMXTileMap.make(R.raw.map_05, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_05));
			break;
		case 6:
			mMap = TMXTileMap.make(R.raw.map_06, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_06));
			break;
		case 7:
			mMap = TMXTileMap.make(R.raw.map_07, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_07));
			break;
		case 8:
			mMap = TMXTileMap.make(R.raw.map_08, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_08));
			break;
		case 9:
			mMap = TMXTileMap.make(R.raw.map_09, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_09));
			break;
		case 10:
			mMap = TMXTileMap.make(R.raw.map_10, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_10));
			break;
		case 11:
			mMap = TMXTileMap.make(R.raw.map_11, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_11));
			break;
		case 12:
			mMap = TMXTileMap.make(R.raw.map_12, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_12));
			break;
		case 13:
			mMap = TMXTileMap.make(R.raw.map_13, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_13));
			break;
		case 14:
			mMap = TMXTileMap.make(R.raw.map_14, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_14));
			break;
		case 15:
			mMap = TMXTileMap.make(R.raw.map_15, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_15));
			break;
		case 16:
			mMap = TMXTileMap.make(R.raw.map_16, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_16));
			break;
		case 17:
			mMap = TMXTileMap.make(R.raw.map_17, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_17));
			break;
		case 18:
			mMap = TMXTileMap.make(R.raw.map_18, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_18));
			break;
		case 19:
			mMap = TMXTileMap.make(R.raw.map_19, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_19));
			break;
		case 20:
			mMap = TMXTileMap.make(R.raw.map_20, new Texture2D[] {tileset});
			parallaxBackground = Sprite.make(Texture2D.makeJPG(R.drawable.map_20));
			break;
		}
		
		
		// The map is anchored at its bottom-left corner, so setPosition moves its origin directly;
		// the centring step below relies on this.
		mMap.setScaleX(dpScale*TkwarActivity.sw);
		mMap.setScaleY(dpScale*TkwarActivity.sh);
		mMap.setAnchorPercent(0.0f, 0.0f);
		addChild(mMap, 0);
		mMap.setMultiTouchClickable(true);
		mMap.autoRelease();

		// 添加背景
		parallaxBackground.setAnchorPercent(0.0f, 0.0f);
		parallaxBackground.setPosition(0.0f,0.0f);
		// The background is a child of the map, so it scrolls with it whenever the map is
		// repositioned.
		mMap.addChild(parallaxBackground);
		parallaxBackground.autoRelease();
		
		
        // 创建血条背景
        hpSprite =Sprite.make(Texture2D.makePNG(R.drawable.hpprsb));
        hpSprite.setAnchorPercent(0.0f,0.0f);
        // Places the bar at the top-left: its scaled height is subtracted from the window height
        // because the anchor is the bottom-left corner.
        hpSprite.setPosition(0.0f,
       			s.height-hpSprite.getHeight()*dpScale*TkwarActivity.sh);

       	hpSprite.setScaleX(dpScale*TkwarActivity.sw);
       	hpSprite.setScaleY(dpScale*TkwarActivity.sh);
        hpSprite.setAlpha(180);
        addChild(hpSprite,2);
        hpSprite.autoRelease();
        // 创建血条SUB1
        Sprite spritpt1=Sprite.make(Texture2D.makePNG(R.drawable.hpprsp),
        		WYRect.make(0, 0, DP(189),DP(17)));
        Sprite spritpt2=Sprite.make(Texture2D.makePNG(R.drawable.hpprsp),
        		WYRect.make(0, DP(19), DP(153),DP(15)));
        pt1 = ProgressTimer.make(spritpt1);
        pt1.setStyle(3);
        pt1.setAnchorPercent(0.0f,0.0f);
        pt2 = ProgressTimer.make(spritpt2);
        pt2.setStyle(3);
        pt2.setAnchorPercent(0.0f,0.0f);
        pt1.setPosition(DP(5),DP(48));
        pt2.setPosition(DP(5),DP(28));
        // 获取经验值
		String uexp=TkwarActivity.sp.getString("uexp", null);
		if (uexp==null) uexp="0";
		int ue=Integer.valueOf(uexp);
		String tkexp=TkwarActivity.sp.getString("tkexp", null);
		if (tkexp==null) tkexp="0";
		int te=Integer.valueOf(tkexp);
		// Each bar shows progress within the current band using integer arithmetic: ue=120 gives
		// 120%50=20, then 20*100/50=40 percent.
		pt1.setPercentage(ue%50*100/50);
		// te=45 gives 45%30=15, then 15*100/30=50 percent.
		pt2.setPercentage(te%30*100/30);
        hpSprite.addChild(pt1);
        hpSprite.addChild(pt2);
        // 创建功能菜单
        setpaos=Sprite.make(Texture2D.makePNG(R.drawable.huan1));
        setpaos.setAnchorPercent(0.0f,0.0f);
        // Right-aligned at the bottom; the scaled width is subtracted because the anchor is
        // bottom-left.
        setpaos.setPosition(s.width-setpaos.getWidth()*dpScale*TkwarActivity.sw,0.0f);
        setpaos.setScaleX(dpScale*TkwarActivity.sw);
        setpaos.setScaleY(dpScale*TkwarActivity.sh);
        addChild(setpaos,1);

        setzds=Sprite.make(Texture2D.makePNG(R.drawable.p1));
        setzds.setAnchorPercent(0.0f,0.0f);
        setzds.setPosition(0.0f,0.0f);
        setpaos.addChild(setzds,1);
        setpaos.autoRelease();
        
      //创建炮弹信息层
        linfo1 = Label.make("",12);
        linfo1.setAnchorPercent(0.0f, 0.0f);
        linfo1.setColor(WYColor3B.make(0x00,0xF0, 0x00));
        linfo1.setPosition(DP(50),DP(5));
        setpaos.addChild(linfo1,5);
        // 创建控制按钮
        Texture2D nTX1=Texture2D.makePNG(R.drawable.freeconsole);
        bt1 = Sprite.make(nTX1, WYRect.make(DP(0), DP(0), DP(110),DP(110)));
        bt2 = Sprite.make(nTX1, WYRect.make(DP(0), DP(110), DP(110),DP(110)));
        bt3 = Sprite.make(nTX1, WYRect.make(DP(0), DP(110), DP(110),DP(110)));

    	// Calls myButton1down on press and myButton1up on release, each with the fixed argument 0.
    	button1 = Button.make(bt1,bt2,bt3,null,
    			new TargetSelector(this, "myButton1down(int)",new Object[]{0}), 
    			new TargetSelector(this, "myButton1up(int)",new Object[]{0}));
    	button1.setAnchorPercent(0.0f, 0.0f);
    	button1.setPosition(0.0f, 0.0f);
    	addChild(button1,2);
    	button1.setScaleX(dpScale*TkwarActivity.sw);
    	button1.setScaleY(dpScale*TkwarActivity.sh);
    	button1.setMultiTouchClickable(true);
    	
        bt4 = Sprite.make(nTX1, WYRect.make(DP(110), DP(0), DP(110),DP(110)));
        bt5 = Sprite.make(nTX1, WYRect.make(DP(110), DP(110), DP(110),DP(110)));
        bt6 = Sprite.make(nTX1, WYRect.make(DP(110), DP(110), DP(110),DP(110)));
        
    	button2 = Button.make(bt4,bt5,bt6,null,
    			new TargetSelector(this, "myButton2down(int)",new Object[]{0}), 
    			new TargetSelector(this, "myButton2up(int)",new Object[]{0}));
    	button2.setAnchorPercent(0.0f, 0.0f);
    	addChild(button2,2);
    	button2.setScaleX(dpScale*TkwarActivity.sw);
    	button2.setScaleY(dpScale*TkwarActivity.sh);
    	// Position is set after scaling, so getWidth times the same scale puts the button flush
    	// with the right edge.
    	button2.setPosition(s.width-button2.getWidth()*dpScale*TkwarActivity.sw,0.0f);
    	button2.setMultiTouchClickable(true);
        
    	Sprite bte1;
    	bte1=Sprite.make(Texture2D.makePNG(R.drawable.but_del_0_1));
    	Sprite bte2=Sprite.make(Texture2D.makePNG(R.drawable.but_del_0_1));
    	
    	button3 = Button.make(bte1,bte2,null,null,this,"onButtonExit");
    	button3.setAnchorPercent(0.0f, 0.0f);
    	addChild(button3,2);
    	button3.setScaleX(dpScale*TkwarActivity.sw);
    	button3.setScaleY(dpScale*TkwarActivity.sh);
    	
    	// Places the exit button 40 dp in from the top-right corner.
    	button3.setPosition(s.width-DP(40),s.height-DP(40));
    	button3.setMultiTouchClickable(true);
        
		// Scans the TMX layer at index 3 column by column and stores only the first six non-empty
		// tiles, each at its tile centre. The random pick below draws from all six slots, so this
		// layer needs at least six marked tiles.
		TMXLayer layer4 = mMap.getTMXLayerAt(3);
		int p=0;
		for (int i = 0; i < layer4.getLayerWidth(); i++)
			for (int j = 0; j < layer4.getLayerHeight(); j++)
			{
				int gid = layer4.getGidAt(i, j);
				if( gid != 0 && p<=5)
				{
					mp[p]=WYPoint.make(layer4.getPositionAt(i, j).x + layer4.getTileWidth() / 2, 
							layer4.getPositionAt(i, j).y + layer4.getTileHeight() / 2);
					p++;
				}
			}

		Random rm=new Random();
		// nextInt(6) returns 0 to 5, one of the six stored spawn points.
		int psid=rm.nextInt(6);
		mplayerobjet=new playerobjet(TkwarActivity.selecttk,mMap);
		mMap.addChild(mplayerobjet.mPlayer,9);
		mplayerobjet.moveing();
		{

			mplayerobjet.mPlayer.setPosition(mp[psid].x, mp[psid].y);
			// Centres the view on the player: the spawn point in world space minus half the window
			// is how far the map must shift. For a point at (900,700) in an 800x480 window, the
			// map goes to (-500,-460).
			WYPoint p1=layer4.convertToWorldSpaceAR(mp[psid].x, mp[psid].y);
			p1.x=p1.x-s.width/2.0f;
			p1.y=p1.y-s.height/2.0f;
			mMap.setPosition(-1.0f*p1.x, -1.0f*p1.y);
		}
		// Every non-empty tile of the layer at index 2 spawns one enemy at its tile centre; each
		// enemy receives the map and the player object.
		TMXLayer layer3 = mMap.getTMXLayerAt(2);
		for (int i = 0; i < layer3.getLayerWidth(); i++)
			for (int j = 0; j < layer3.getLayerHeight(); j++)
			{
				int gid = layer3.getGidAt(i, j);
				if( gid != 0 )
				{
					ptobjet pt=new ptobjet(mMap,mplayerobjet);
					pt.mpt1.setPosition(layer3.getPositionAt(i, j).x + layer3.getTileWidth() / 2, layer3.getPositionAt(i, j).y + layer3.getTileHeight() / 2);
					mptobjet.add(pt);
				}
			}

		// The end screen is created hidden at z-order 3, above the map and HUD, until the polling
		// thread shows it.
		mlocaloverLayer=new localoverLayer();
		mlocaloverLayer.setAnchorPercent(0.0f, 0.0f);
		mlocaloverLayer.setPosition(0.0f,0.0f);
		mlocaloverLayer.setVisible(false);
		addChild(mlocaloverLayer,3);

		this.setTouchEnabled(true);
		this.setKeyEnabled(true);

		// Starts the win/loss watcher; mplayerobjet, mptobjet and the HUD must all exist before
		// this call.
		isover();
		// 每秒更新经验值
		schedule(new TargetSelector(this, "upexp(float)", new Object[]{0f}), 1f);
	}
	
	/**
	 * Runs once per second from the constructor's schedule and re-reads stored experience, so
	 * changes made elsewhere show without rebuilding the layer.
	 */
	public void upexp(float delta) 
	{
		String uexp=TkwarActivity.sp.getString("uexp", null);
		if (uexp==null) uexp="0";
		int ue=Integer.valueOf(uexp);
		String tkexp=TkwarActivity.sp.getString("tkexp", null);
		if (tkexp==null) tkexp="0";
		int te=Integer.valueOf(tkexp);
		pt1.setPercentage(ue%50*100/50);
		pt2.setPercentage(te%30*100/30);
	}
	
	/**
	 * Loops every 20 ms on a background thread until the player's isover flag is set by this loop,
	 * the back key or the exit button. Each pass updates the ammo label, then checks the outcome.
	 * If the player still has hit points and no enemy has dhp above zero, the level is won; if
	 * tkhp is zero or less, it is lost. Either case sets the flag, disables touch and all three
	 * buttons, shows the end layer and leaves the loop.
	 */
	public void isover()
	{
		
		new Thread()
		{
			@Override
			public void run()
			{
				while(!mplayerobjet.isover)
				{
					try 
					{
						sleep(20);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					if(mplayerobjet.isover) return;
					// The tank and ammo numbers are one-based, hence the minus one on both
					// indexes.
					linfo1.setText(""+mplayerobjet.dzint[TkwarActivity.selecttk-1][mplayerobjet.paoid-1]);
					// 寻敌
					boolean isover=true;
					if(mplayerobjet.tkhp>0)
					{
						for(int i=0;i<mptobjet.size();i++)
						{
							if(mplayerobjet.isover) return;
							if(mptobjet.get(i).dhp>0) isover=false;
						}
						
						if(isover)
						{
							// 处理结束方式
							mplayerobjet.isover=true;
							setTouchEnabled(false);
							button1.setEnabled(false);
							button2.setEnabled(false);
							button3.setEnabled(false);
							// 计算奖励
							int reward=5000;
							// The reward depends on hppt1's remaining percentage. Below 30 gives
							// 5000/3=1666 and rank 1; 30 to under 60 gives 5000*2/3=3333 and rank
							// 2; 60 or more gives 5000*8/9=4444 and rank 3. Integer division drops
							// fractions.
							if(mplayerobjet.hppt1.getPercentage()<30.0f)
							{
								 mlocaloverLayer.setover(1, true);
								 reward=reward/3;
							}
							if(mplayerobjet.hppt1.getPercentage()>=30.0f
									&&mplayerobjet.hppt1.getPercentage()<60.0f)
							{
								mlocaloverLayer.setover(2, true);
								reward=reward*2/3;
							}
							if(mplayerobjet.hppt1.getPercentage()>=60.0f)
							{
								mlocaloverLayer.setover(3, true);
								reward=reward*8/9;
							}
							Random ro=new Random();
							// Adds a random 0 to 999, so a high-health win pays 4444 to 5443.
							reward=reward+ro.nextInt(1000);
							mlocaloverLayer.setVisible(true);
							mlocaloverLayer.show(reward);
							break;
						}
					}
					else
					{
						// 判断失败
						// 结束游戏
						mplayerobjet.isover=true;
						setTouchEnabled(false);
						button1.setEnabled(false);
						button2.setEnabled(false);
						button3.setEnabled(false);
						// A loss shows rank 0 with no reward, then sets every enemy's flag and
						// stops its mpt1 and miaos actions.
						mlocaloverLayer.setover(0, false);
						mlocaloverLayer.setVisible(true);
						mlocaloverLayer.show(0);
						for(int i=0;i<mptobjet.size();i++)
						{
							mptobjet.get(i).isover=true;
							mptobjet.get(i).mpt1.stopAllActions();
							mptobjet.get(i).miaos.stopAllActions();
						}
						
						break;
					}
					
				}
			}
		}.start();
	}
	
	public void myButton1down(final int i)
	{
		
		// Pressing button1 calls freepd on the player.
		mplayerobjet.freepd();

	}
	
	public void myButton1up(final int i)
	{
	}
	
	public void myButton2down(final int i)
	{
	}

	/**
	 * On release, cycles the ammo through the player object. A thread then swaps the panel icon
	 * for the new paoid (1 to 5) and nudges the panel right by a quarter of its width twice and
	 * back twice, 100 ms apart. Each step reads the current X, so the panel ends where it started.
	 */
	public void myButton2up(final int i)
	{
		if(TkwarActivity.sound2)
        {
			AudioManager.playEffect(R.raw.menuclicknew);	
        }
		mplayerobjet.setpao();
		new Thread()
		{
			@Override
			public void run()
			{
				try 
				{
					setpaos.setPosition(setpaos.getPositionX()+setpaos.getWidth()/4,0);
					if(mplayerobjet.paoid==1) setzds.setTexture(Texture2D.makePNG(R.drawable.p1));
					if(mplayerobjet.paoid==2) setzds.setTexture(Texture2D.makePNG(R.drawable.p2));
					if(mplayerobjet.paoid==3) setzds.setTexture(Texture2D.makePNG(R.drawable.d1));
					if(mplayerobjet.paoid==4) setzds.setTexture(Texture2D.makePNG(R.drawable.d2));
					if(mplayerobjet.paoid==5) setzds.setTexture(Texture2D.makePNG(R.drawable.z));
					sleep(100);
					setpaos.setPosition(setpaos.getPositionX()+setpaos.getWidth()/4,0);
					sleep(100);
					setpaos.setPosition(setpaos.getPositionX()-setpaos.getWidth()/4,0);
					sleep(100);
					setpaos.setPosition(setpaos.getPositionX()-setpaos.getWidth()/4,0);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event)
	{
		// Sets the player's isover flag, which ends the polling loop, and stops the player and its
		// miaos before popping the scene. Every key event returns true, so none reach other
		// handlers.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			mplayerobjet.isover=true;
			mplayerobjet.playstop();

			mplayerobjet.miaos.stopAllActions();
			for(int i=0;i<mptobjet.size();i++)
			{
				mptobjet.get(i).isover=true;
			}

			// Restores the menu music only when the sound1 preference is on, mirroring the
			// constructor.
			boolean isound1= TkwarActivity.sp.getBoolean("sound1", true);
			if (isound1) 
			{
				AudioManager.stopBackgroundMusic();
				AudioManager.playBackgroundMusic(R.raw.logomusic);
			}
			// 返回
			Director.getInstance().popScene();
			return true;
		}
		return true;
	}
	
	@Override
	public boolean wyTouchesBegan (MotionEvent event)
	{
		// Converts the screen touch to GL coordinates and asks every enemy for a hit; if several
		// report one, the last in the list is chosen.
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		boolean ish=false;
		int k=0;
		for (int i=0;i<mptobjet.size();i++)
		{
			if(mptobjet.get(i).ishist(loc.x,loc.y))
			{
				ish=true;
				k=i;
			}
			
		}
		if(ish)
		{
			// 攻击
			
			TMXLayer layer = mMap.getTMXLayerAt(0);
			loc=layer.convertToNodeSpace(loc.x, loc.y);
			float ax=loc.x-mplayerobjet.mPlayer.getPositionX();
			float ay=loc.y-mplayerobjet.mPlayer.getPositionY();
			float a=Math.abs(ax );
			float b=Math.abs(ay );
			float c=(float)Math.sqrt(a*a+b*b);
			// Attacks only within DP(250) of the player in map-layer coordinates; a farther tap
			// hides that enemy's miaos and moves the player toward it. With ax=150 and ay=200,
			// c=250, which is not above 250 when DP(250) resolves to 250, so the enemy is
			// selected.
			float bz=DP(250);
			if(c>bz)
			{
				mptobjet.get(k).miaos.setVisible(false);
				mplayerobjet.playmoveing(loc.x,loc.y);
			}
			else
			{
				// In range, the enemy's position is stored in ms_x and ms_y with ms set, movement
				// stops and the enemy goes to setSelectPtObjet.
				mplayerobjet.ms=true;
				mplayerobjet.ms_x=mptobjet.get(k).mpt1.getPositionX();
				mplayerobjet.ms_y=mptobjet.get(k).mpt1.getPositionY();
				mplayerobjet.playstop();
				mplayerobjet.setSelectPtObjet(mptobjet.get(k));
			}
		}
		else 
		{
			// Tapping open ground clears ms before moving toward the tap.
			mplayerobjet.ms=false;
			
			TMXLayer layer = mMap.getTMXLayerAt(0);
			loc=layer.convertToNodeSpace(loc.x, loc.y);
			//移动
			mplayerobjet.playmoveing(loc.x,loc.y);
			
		}

		return true;
	}
	

	
	// 关闭按钮事件
	public void onButtonExit()
	{
		// Disabled first so a second tap cannot run the shutdown twice; the rest matches the
		// back-key path.
		button3.setEnabled(false);
		mplayerobjet.isover=true;
		mplayerobjet.playstop();
		mplayerobjet.miaos.stopAllActions();
		for(int i=0;i<mptobjet.size();i++)
		{
			mptobjet.get(i).isover=true;
		}

		boolean isound1= TkwarActivity.sp.getBoolean("sound1", true);
		if (isound1) 
		{
			AudioManager.stopBackgroundMusic();
			AudioManager.playBackgroundMusic(R.raw.logomusic);
		}
		// 返回
		Director.getInstance().popScene();
	}
	
	public float DP(float a)
	{
		// Converts a density-independent value to pixels through the engine.
		return ResolutionIndependent.resolveDp(a);
	}
}
