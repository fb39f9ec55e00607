/*
 * Builds and runs a tank selection screen: a grid of six tank tiles over a background, and a
 * detail panel that slides left into view when a tile is tapped and slides back on Back or on the
 * panel's left strip. The constructor reads ownership, levels, current hit points and ammo counts
 * from TkwarActivity.sp, writing defaults for any missing key, and fills fixed stat, capacity and
 * price tables that the panel and grid read. Tapping a tile stores its index in
 * TkwarActivity.selecttk. The panel handlers, the ammo handler and the once-a-second upinfo all
 * index the arrays with selecttk - 1, so they expect a tile to have been tapped first. The panel
 * buttons convert ugx into ujb, repair, buy a tank, or start a local or networked game, and most
 * changes are committed straight back to the preference keys they were read from.
 */
package com.pelvolin.tkwar;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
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

/**
 * Node tree: sprite3 is the background at z 0 and sprite2 the foreground at z 2. sprite2 holds the
 * six tank tiles, buttonback and the detail panel spritem, and spritem holds the labels, bars and
 * buttons that describe the selected tank. The layer shares TkwarActivity.selecttk, sp, sound2 and
 * other statics with the rest of the program. Its handlers run partly in button callbacks and
 * partly on threads started from them, which move and update nodes.
 */
class selecttkLayer extends Layer { 
	
	/**
	 * Shows the ugx preference value; refreshed after each exchange, purchase and tile selection.
	 */
	Label lgx;
	/**
	 * Shows the ujb preference value; refreshed after exchange, repair, ammo purchase and tile
	 * selection.
	 */
	Label ljb;
	/**
	 * Price line for the selected tank; left empty for tank 1, which has no row in jint.
	 */
	Label jgr;
	/**
	 * Name, damage (psint) and unit price (pint) of the last ammo button tapped.
	 */
	Label pdinfo;
	/**
	 * Status line for the panel buttons' confirm prompts and results; cleared on each tile
	 * selection and each ammo tap.
	 */
	Label tkinfo;
	/**
	 * Fill bars for the five stat rows. pt1 follows current over maximum hit points, and pt2 to
	 * pt5 are set to full when a tank is selected.
	 */
	ProgressTimer pt1;
	ProgressTimer pt2;
	ProgressTimer pt3;
	ProgressTimer pt4;
	ProgressTimer pt5;
	/**
	 * Second bars beside each row. pt1_ex shows hit points above the maximum, as a share of half
	 * the maximum, and pt2_ex to pt5_ex show the tank level times 20 percent.
	 */
	ProgressTimer pt1_ex;
	ProgressTimer pt2_ex;
	ProgressTimer pt3_ex;
	ProgressTimer pt4_ex;
	ProgressTimer pt5_ex;
	/**
	 * Large label at the top of the panel showing the selected tank's model string.
	 */
	Label xh;
	/**
	 * Level badge inside the panel. It takes the texture of the selected tile's badge and is shown
	 * only for an owned tank whose level is above 0.
	 */
	Sprite spritetklv;
	
	/**
	 * Sheet that mb1 to mb6 cut their 120 by 40 frames from.
	 */
	Texture2D mbTX1;
	/**
	 * Normal and pressed images of the three panel buttons, as the pairs (mb1, mb2), (mb3, mb4)
	 * and (mb5, mb6). mb5 and mb6 are reframed between the row at DP(80) and the row at DP(120),
	 * depending on whether the selected tank is owned.
	 */
	Sprite mb1, mb2, mb3, mb4, mb5, mb6;
	/**
	 * Panel buttons that call mButton with 1, 2 and 3.
	 */
	Button button1m, button2m, button3m;
	/**
	 * Lock overlays for tiles 2 to 6; tile 1 has none. An overlay is attached only if its tank is
	 * unowned at construction, and it is hidden after a purchase.
	 */
	Sprite spriteNormalx7, spriteNormalx8, spriteNormalx9,spriteNormalx10,spriteNormalx11;
	
	/**
	 * Tank tiles. Button n calls myButtonClicked1(n), so n is the 1-based tank index used
	 * everywhere as selecttk. The tiles are disabled while the panel is open and re-enabled after
	 * it slides back.
	 */
	Button button1, button2,button3,button4,button5,button6;
	/**
	 * Level badges for the six tiles, each attached to its tile only when that tank's level is
	 * above 0.
	 */
	Sprite spritelv1, spritelv2, spritelv3,spritelv4,spritelv5,spritelv6;
	
	/**
	 * Ammo buttons that call zdButton with 1 to 5. Each is shown and enabled only when the
	 * selected tank's lint flag for that ammo type is 1.
	 */
	Button button1zd, button2zd, button3zd, button4zd, button5zd;
	/**
	 * Ammo count labels on the ammo buttons, in the form current/capacity from dzint and zint.
	 */
	Label lzd1, lzd2, lzd3, lzd4, lzd5;
	/**
	 * Value labels to the right of the five bars; upinfo rewrites them every second with
	 * level-scaled values.
	 */
	Label linfo1, linfo2, linfo3, linfo4, linfo5;
	/**
	 * Foreground button that leaves the scene; it is disabled together with the tiles while the
	 * panel is open.
	 */
	Button buttonback;
	/**
	 * Two-tap confirm state for the exchange button. At 0 the next tap only asks for confirmation;
	 * at 1 the next tap performs the exchange. It is reset to 0 on each tile selection.
	 */
	int dbbt1 = 0;
	/**
	 * The same two-tap confirm state, for the repair button.
	 */
	int dbbt2 = 0;
	/**
	 * Set while the panel slides out, so a second Back or back-strip tap starts no second slide.
	 */
	volatile boolean isback = false;
	/**
	 * Window size from the Director, used to centre the two full-screen backgrounds.
	 */
	WYSize s;
	/**
	 * owned[t] is 1 when tank t+1 is owned.
	 */
	int[] owned;
	/**
	 * Per tank row t, for tank t+1: column 0 is the level from tkj, and columns 1 to 5 are 0 or 1
	 * flags that decide which of the five ammo buttons the panel shows.
	 */
	int[][] lint;
	/**
	 * Fixed per-tank stats. Column 0 is the maximum hit points, and columns 1 to 4 are the base
	 * values of the other four stat rows, which upinfo scales by level.
	 */
	int[][] hint;
	/**
	 * Current hit points per tank, read from and saved to tkhp. Repair sets an entry back to
	 * hint[t][0], and mode 3 refuses to start a game while the entry is 0 or less.
	 */
	int[] dhint;
	/**
	 * Fixed ammo capacity per tank and ammo type.
	 */
	int[][] zint;
	/**
	 * Current ammo per tank and ammo type, read from and saved to tkzd; zdButton fills it up
	 * towards zint.
	 */
	int[][] dzint;
	/**
	 * Tank prices. Row k belongs to tank k+2, so tank 1 has no row; column 0 is the ugx price that
	 * buying checks and jgr shows.
	 */
	int[][] jint;
	/**
	 * Unit price in ujb for each of the five ammo types, indexed by number - 1.
	 */
	int [] pint;
	/**
	 * Damage value shown in pdinfo for each ammo type.
	 */
	int [] psint;
	/**
	 * sprite2 is the foreground, sprite3 the background and spritem the sliding detail panel.
	 */
	Sprite sprite2,sprite3,spritem;

	/**
	 * Order matters here. The preference-backed arrays must be filled before the badge and
	 * lock-overlay code below, which reads owned and lint. They must also be filled before upinfo
	 * is scheduled at the end, since it reads hint, dhint and lint.
	 */
	public selecttkLayer() {
		
		// dpScale cancels the density factor that DP applies, so the backgrounds scale by
		// TkwarActivity.sw and sh alone.
		float dpScale=1.0f/DP(1.0f);

		s = Director.getInstance().getWindowSize();
		owned = new int[6]; 
		lint = new int[6][6];
		hint = new int[6][5];
		dhint = new int[6];
		zint = new int[6][5];
		dzint = new int[6][5];
		jint = new int[5][2]; 
		pint = new int[6];
		// Row k is tank k+2; for example tank 4 (selecttk 4) uses jint[2][0] = 650.
		jint[0][0] = 500;
		jint[0][1] = 100000;
		jint[1][0] = 600;
		jint[1][1] = 110000;
		jint[2][0] = 650;
		jint[2][1] = 130000;
		jint[3][0] = 800;
		jint[3][1] = 170000;
		jint[4][0] = 1000;
		jint[4][1] = 250000;
		
		// Ammo prices by type index: one unit of type 1 costs 50 and one unit of type 5 costs 25.
		pint[0] = 50;
		pint[1] = 75;
		pint[2] = 100;
		pint[3] = 120;
		pint[4] = 25;
		
		psint = new int[5];
		
		// Read only by zdButton, to build the pdinfo text.
		psint[0] = 30;
		psint[1] = 50;
		psint[2] = 80;
		psint[3] = 110; 
		psint[4] = 10; 
		
		// tks holds six comma-separated 0/1 flags, one per tank, each followed by a comma.
		String tks = TkwarActivity.sp.getString("tks", null);

		// First run: only tank 1 is owned, and the default is saved so later reads take the else
		// branch.
		if (tks == null) {
			owned[0] = 1;
			owned[1] = 0;
			owned[2] = 0;
			owned[3] = 0;
			owned[4] = 0;
			owned[5] = 0;

			tks = "1,0,0,0,0,0,";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("tks", tks);
			editor.commit();

		} else {
			// split drops the trailing empty string, so "1,0,0,0,0,0," yields six entries; a
			// stored string with fewer than six entries would throw
			// ArrayIndexOutOfBoundsException. Any entry other than exactly "1" counts as not
			// owned.
			for (int i = 0; i < 6; i++) {
				if(tks.split(",")[i].equals("1"))
					owned[i] = 1;
				else
					owned[i] = 0;	
			}
		}

		// tkj holds each tank's level in the same six-entry comma format.
		String tkj = TkwarActivity.sp.getString("tkj", null);

		if (tkj == null) {
			lint[0][0] = 0;
			lint[1][0] = 0;
			lint[2][0] = 0;
			lint[3][0] = 0;
			lint[4][0] = 0;
			lint[5][0] = 0;

			tkj = "0,0,0,0,0,0,";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("tkj", tkj);
			editor.commit();
		} else {
			for (int i = 0; i < 6; i++) {
				// Integer.valueOf throws NumberFormatException for a non-numeric entry. Negative
				// levels are clamped to 0, which keeps that tile's badge off and leaves the stat
				// scaling at 1.0.
				int data = Integer.valueOf(tkj.split(",")[i]);
				if (data > 0) {
					lint[i][0] = data;
				} else {
					lint[i][0] = 0;
				}
			}
		}

		// tkhp holds the current hit points per tank. The defaults equal the maximums in hint
		// column 0, so on first run every tank starts fully repaired.
		String tkhp = TkwarActivity.sp.getString("tkhp", null);

		if (tkhp == null) {
			dhint[0] = 300;
			dhint[1] = 1000;
			dhint[2] = 1100;
			dhint[3] = 1300;
			dhint[4] = 1700;
			dhint[5] = 2500;

			tkhp = "300,1000,1100,1300,1700,2500,";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("tkhp", tkhp);
			editor.commit();
		} else {
			for (int i = 0; i < 6; i++) {
				// Negative values are clamped to 0; a tank at 0 cannot start a game until it is
				// repaired.
				int data = Integer.valueOf(tkhp.split(",")[i]);
				if (data > 0) {
					dhint[i] = data;
				} else {
					dhint[i] = 0;
				}
			}
		}

		// Ammo flags per tank: tanks 1 and 2 get types 1, 3 and 5, tanks 3 and 4 add type 2, and
		// tanks 5 and 6 get all five.
		lint[0][1] = 1;
		lint[0][2] = 0;
		lint[0][3] = 1;
		lint[0][4] = 0;
		lint[0][5] = 1;
		lint[1][1] = 1;
		lint[1][2] = 0;
		lint[1][3] = 1;
		lint[1][4] = 0;
		lint[1][5] = 1;
		lint[2][1] = 1;
		lint[2][2] = 1;
		lint[2][3] = 1;
		lint[2][4] = 0;
		lint[2][5] = 1;
		lint[3][1] = 1;
		lint[3][2] = 1;
		lint[3][3] = 1;
		lint[3][4] = 0;
		lint[3][5] = 1;
		lint[4][1] = 1;
		lint[4][2] = 1;
		lint[4][3] = 1;
		lint[4][4] = 1;
		lint[4][5] = 1;
		lint[5][1] = 1;
		lint[5][2] = 1;
		lint[5][3] = 1;
		lint[5][4] = 1;
		lint[5][5] = 1;

		// Column 0 matches the tkhp defaults; repair costs 10 ujb for each point missing from
		// column 0.
		hint[0][0] = 300;
		hint[1][0] = 1000;
		hint[2][0] = 1100;
		hint[3][0] = 1300;
		hint[4][0] = 1700;
		hint[5][0] = 2500;
		hint[0][1] = 100;
		hint[1][1] = 200;
		hint[2][1] = 200;
		hint[3][1] = 300;
		hint[4][1] = 400;
		hint[5][1] = 400;
		hint[0][2] = 50;
		hint[1][2] = 80;
		hint[2][2] = 80;
		hint[3][2] = 90;
		hint[4][2] = 90;
		hint[5][2] = 100;
		hint[0][3] = 75;
		hint[1][3] = 120;
		hint[2][3] = 120;
		hint[3][3] = 135;
		hint[4][3] = 135;
		hint[5][3] = 150;
		hint[0][4] = 25;
		hint[1][4] = 40;
		hint[2][4] = 40;
		hint[3][4] = 45;
		hint[4][4] = 45;
		hint[5][4] = 50;

		// Capacity per ammo type; for example tank 1 holds at most 20 of type 1 and 100 of type 5.
		zint[0][0] = 20;
		zint[1][0] = 25;
		zint[2][0] = 25;
		zint[3][0] = 28;
		zint[4][0] = 30;
		zint[5][0] = 30;
		zint[0][1] = 10;
		zint[1][1] = 12;
		zint[2][1] = 15;
		zint[3][1] = 16;
		zint[4][1] = 16;
		zint[5][1] = 16;
		zint[0][2] = 10;
		zint[1][2] = 12;
		zint[2][2] = 15;
		zint[3][2] = 16;
		zint[4][2] = 16;
		zint[5][2] = 16;
		zint[0][3] = 5;
		zint[1][3] = 6;
		zint[2][3] = 7;
		zint[3][3] = 7;
		zint[4][3] = 8;
		zint[5][3] = 8;
		zint[0][4] = 100;
		zint[1][4] = 150;
		zint[2][4] = 150;
		zint[3][4] = 200;
		zint[4][4] = 200;
		zint[5][4] = 220;

		// tkzd stores 30 counts grouped by ammo type: the first six are type 1 for tanks 1 to 6,
		// the next six are type 2, and so on.
		String tkzd = TkwarActivity.sp.getString("tkzd", null);

		if (tkzd == null) {
			dzint[0][0] = 30;
			dzint[1][0] = 50;
			dzint[2][0] = 50;
			dzint[3][0] = 50;
			dzint[4][0] = 70;
			dzint[5][0] = 70;
			dzint[0][1] = 20;
			dzint[1][1] = 50;
			dzint[2][1] = 50;
			dzint[3][1] = 50;
			dzint[4][1] = 60;
			dzint[5][1] = 60;
			dzint[0][2] = 20;
			dzint[1][2] = 30;
			dzint[2][2] = 30;
			dzint[3][2] = 40;
			dzint[4][2] = 40;
			dzint[5][2] = 40;
			dzint[0][3] = 25;
			dzint[1][3] = 60;
			dzint[2][3] = 70;
			dzint[3][3] = 70;
			dzint[4][3] = 80;
			dzint[5][3] = 80;
			dzint[0][4] = 200;
			dzint[1][4] = 1500;
			dzint[2][4] = 1500;
			dzint[3][4] = 2000;
			dzint[4][4] = 2000;
			dzint[5][4] = 2200;
			
			// The literal lists the dzint defaults above, in the same type-major order that the
			// else branch parses.
			tkzd = "30,50,50,50,70,70,20,50,50,50,60,60,20,30,30,40,40,40,25,60,70,70,80,80,200,1500,1500,2000,2000,2200,";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("tkzd", tkzd);
			editor.commit();
		} else {
			// ik runs from 0 to 29 with ik = i*6 + j; for example ik 6 is dzint[0][1], tank 1's
			// type 2 count. zdButton writes tkzd back in this order, so both loops must stay in
			// step.
			int ik=0;
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 6; j++) {
					dzint[j][i] = Integer.valueOf(tkzd.split(",")[ik]);
					ik++;
				}
			}
		}
		
		// Foreground scaled to the screen. The tiles, buttonback and panel are its children, so
		// they are scaled with it.
		sprite2 = Sprite.make(Texture2D.makePNG(R.drawable.logo4));
		sprite2.setScaleX(TkwarActivity.sw*dpScale);
		sprite2.setScaleY(TkwarActivity.sh*dpScale);
		addChild(sprite2, 2);
		sprite2.setPosition(s.width/2, s.height/2);
		
		// Background at z 0, below sprite2 at z 2.
		sprite3 = Sprite.make(Texture2D.makeJPG(R.drawable.logo3));
		sprite3.setScaleX(TkwarActivity.sw*dpScale);
		sprite3.setScaleY(TkwarActivity.sh*dpScale);
		addChild(sprite3, 0);
		sprite3.setPosition(s.width/2, s.height/2);
		
		// Detail panel attached to sprite2, anchored at its lower-left corner and placed DP(35)
		// plus half its width right of sprite2's origin. The slide threads move it left by 20
		// steps of DP(20) plus DP(35), DP(435) in all, and back by the same amount.
		spritem = Sprite.make(Texture2D.makePNG(R.drawable.tkm));
		spritem.setAnchorPercent(0, 0);
		spritem.setPosition(DP(35)+spritem.getWidth()/2,0);
		spritem.setAlpha(230);
		sprite2.addChild(spritem, 1);
		
		// Icon for the ujb row, cut from the right 20 by 24 cell of the jb sheet and placed at the
		// same height as ljb.
		Sprite spritejb = Sprite.make(Texture2D.makePNG(R.drawable.jb),WYRect.make(DP(20),DP(0),DP(20),DP(24)));
        spritejb.setAnchorPercent(0, 0);
        spritejb.setPosition(DP(35)+spritem.getWidth()/2,DP(60));
        spritem.addChild(spritejb,1);
        
        // Icon for the ugx row, cut from the left cell of the same sheet and placed at the height
        // of lgx.
        Sprite spritegx = Sprite.make(Texture2D.makePNG(R.drawable.jb),WYRect.make(DP(0),DP(0),DP(20),DP(24)));
        spritegx.setAnchorPercent(0, 0);
        spritegx.setPosition(DP(35)+spritem.getWidth()/2,DP(90));
        spritem.addChild(spritegx,1);
        
        
        // ugx starts at 100 on first run. mButton parses it with Integer.valueOf, so it must stay
        // an integer string.
        String ugx = TkwarActivity.sp.getString("ugx", null);

		if (ugx == null) {
			ugx="100";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("ugx", ugx);
			editor.commit();
		}
        
        lgx = Label.make(ugx,16);
        lgx.setAnchorPercent(0,0);
        lgx.setColor(WYColor3B.make(70,218,255));
        lgx.setPosition(DP(60)+spritem.getWidth()/2, DP(90));
		spritem.addChild(lgx);
		
		// ujb starts at 0 on first run; mButton and zdButton parse it with Integer.valueOf.
		String ujb = TkwarActivity.sp.getString("ujb", null);

		if (ujb == null) {
			ujb="0";
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("ujb", ujb);
			editor.commit();
		}
		
        ljb = Label.make(ujb,16);
        ljb.setAnchorPercent(0,0);
        ljb.setColor(WYColor3B.make(70,218,255));
        ljb.setPosition(DP(60)+spritem.getWidth()/2, DP(60));
		spritem.addChild(ljb);
        
		
        // Filled when a tile is selected; placed DP(150) left of the panel's right edge.
        jgr = Label.make("",16);
        jgr.setAnchorPercent(0,0);
        jgr.setColor(WYColor3B.make(70,218,255));
        jgr.setPosition(spritem.getWidth()-DP(150), DP(60));
		spritem.addChild(jgr);
		
		pdinfo = Label.make("",14);
        pdinfo.setAnchorPercent(0,0);
        pdinfo.setColor(WYColor3B.make(255,255,0));
        pdinfo.setPosition(DP(35)+spritem.getWidth()/2, DP(150));
		spritem.addChild(pdinfo);
		
		tkinfo = Label.make("",14);
        tkinfo.setAnchorPercent(0,0);
        tkinfo.setColor(WYColor3B.make(255,255,0));
        tkinfo.setPosition(DP(35)+spritem.getWidth()/2, DP(120));
		spritem.addChild(tkinfo);
		
		// Tall strip on the panel's left edge, cut as normal and pressed frames side by side;
		// tapping it slides the panel out through myButtonback.
		Texture2D bTX1 = Texture2D.makePNG(R.drawable.backbt); 
		Sprite b1 = Sprite.make(bTX1, WYRect.make(DP(0), DP(0), DP(35), DP(321)));
		Sprite b2 = Sprite.make(bTX1, WYRect.make(DP(35), DP(0), DP(35), DP(321)));
		
		Button ab1 = Button.make(b1, b2, null, null, new TargetSelector(this,
				"myButtonback(int)", new Object[] {1}));
		ab1.setAnchorPercent(0, 0);
		ab1.setPosition(spritem.getWidth()/2-DP(35),0);
		spritem.addChild(ab1);
		
		// spritpt1_n and spritpt2_n form the backing of row n and are drawn side by side. spritpt3
		// to spritpt5 and spritpt6 are the images that the ProgressTimers fill.
		Texture2D pTX1 = Texture2D.makePNG(R.drawable.prtbt);
		Sprite spritpt1_1 = Sprite.make(pTX1,WYRect.make(0, 0,DP(128),DP(12)));
		Sprite spritpt2_1 = Sprite.make(pTX1,WYRect.make(DP(123), DP(12),DP(77),DP(12)));
		Sprite spritpt1_2 = Sprite.make(pTX1,WYRect.make(0, 0,DP(128),DP(12)));
		Sprite spritpt2_2 = Sprite.make(pTX1,WYRect.make(DP(123), DP(12),DP(77),DP(12)));
		Sprite spritpt1_3 = Sprite.make(pTX1,WYRect.make(0, 0,DP(128),DP(12)));
		Sprite spritpt2_3 = Sprite.make(pTX1,WYRect.make(DP(123), DP(12),DP(77),DP(12)));
		Sprite spritpt1_4 = Sprite.make(pTX1,WYRect.make(0, 0,DP(128),DP(12)));
		Sprite spritpt2_4 = Sprite.make(pTX1,WYRect.make(DP(123), DP(12),DP(77),DP(12)));
		Sprite spritpt1_5 = Sprite.make(pTX1,WYRect.make(0, 0,DP(128),DP(12)));
		Sprite spritpt2_5 = Sprite.make(pTX1,WYRect.make(DP(123), DP(12),DP(77),DP(12)));
		Sprite spritpt3 = Sprite.make(pTX1,WYRect.make(0, DP(24),DP(128),DP(10)));
		Sprite spritpt4 = Sprite.make(pTX1,WYRect.make(0, DP(34),DP(128),DP(10)));
		Sprite spritpt5 = Sprite.make(pTX1,WYRect.make(0, DP(44),DP(128),DP(10)));
		Sprite spritpt6 = Sprite.make(pTX1,WYRect.make(DP(123), DP(54),DP(77),DP(10)));

		spritpt1_1.setAnchorPercent(0, 0);
		spritpt2_1.setAnchorPercent(0, 0);
		
		spritpt1_2.setAnchorPercent(0, 0);
		spritpt2_2.setAnchorPercent(0, 0);
		
		spritpt1_3.setAnchorPercent(0, 0);
		spritpt2_3.setAnchorPercent(0, 0);
		
		spritpt1_4.setAnchorPercent(0, 0);
		spritpt2_4.setAnchorPercent(0, 0);
		
		spritpt1_5.setAnchorPercent(0, 0);
		spritpt2_5.setAnchorPercent(0, 0);
		
		spritpt3.setAnchorPercent(0, 0);
		spritpt4.setAnchorPercent(0, 0);
		spritpt5.setAnchorPercent(0, 0);
		spritpt6.setAnchorPercent(0, 0);
		spritpt6.setPosition(DP(130),0);
		
		
		
		// Rows sit DP(80), DP(100), DP(130), DP(150) and DP(170) below the panel's top, matching
		// the heights of the captions label1 to label5.
		spritpt1_1.setPosition(spritem.getWidth()/2+DP(100),spritem.getHeight()-DP(80));
		// The extension overlaps the base by DP(6), so row n is 128 + 77 - 6 = 199 dp wide.
		spritpt2_1.setPosition(spritpt1_1.getWidth()-DP(6), 0);
		spritpt1_1.addChild(spritpt2_1, 0);
		spritem.addChild(spritpt1_1);
		
		spritpt1_2.setPosition(spritem.getWidth()/2+DP(100),spritem.getHeight()-DP(100));
		spritpt2_2.setPosition(spritpt1_2.getWidth()-DP(6), 0);
		spritpt1_2.addChild(spritpt2_2, 0);
		spritem.addChild(spritpt1_2);
		
		spritpt1_3.setPosition(spritem.getWidth()/2+DP(100),spritem.getHeight()-DP(130));
		spritpt2_3.setPosition(spritpt1_3.getWidth()-DP(6), 0);
		spritpt1_3.addChild(spritpt2_3, 0);
		spritem.addChild(spritpt1_3);
		
		spritpt1_4.setPosition(spritem.getWidth()/2+DP(100),spritem.getHeight()-DP(150));
		spritpt2_4.setPosition(spritpt1_4.getWidth()-DP(6), 0);
		spritpt1_4.addChild(spritpt2_4, 0);
		spritem.addChild(spritpt1_4);
		
		spritpt1_5.setPosition(spritem.getWidth()/2+DP(100),spritem.getHeight()-DP(170));
		spritpt2_5.setPosition(spritpt1_5.getWidth()-DP(6), 0);
		spritpt1_5.addChild(spritpt2_5, 0);
		spritem.addChild(spritpt1_5);
        
		pt1 = ProgressTimer.make(spritpt3);
		pt1.setStyle(3);
		pt1.setAnchorPercent(0, 0);
		
		pt2 = ProgressTimer.make(spritpt4);
		pt2.setStyle(3);
		pt2.setAnchorPercent(0, 0);
		
		pt3 = ProgressTimer.make(spritpt5);
		pt3.setStyle(3);
		pt3.setAnchorPercent(0, 0);
		
		pt4 = ProgressTimer.make(spritpt5);
		pt4.setStyle(3);
		pt4.setAnchorPercent(0, 0);
		
		pt5 = ProgressTimer.make(spritpt5);
		pt5.setStyle(3);
		pt5.setAnchorPercent(0, 0);
		
		pt1_ex = ProgressTimer.make(spritpt6);
		pt1_ex.setStyle(3);
		pt1_ex.setAnchorPercent(0, 0);
		
		pt2_ex = ProgressTimer.make(spritpt6);
		pt2_ex.setStyle(3);
		pt2_ex.setAnchorPercent(0, 0);
		
		pt3_ex = ProgressTimer.make(spritpt6);
		pt3_ex.setStyle(3);
		pt3_ex.setAnchorPercent(0, 0);
		
		pt4_ex = ProgressTimer.make(spritpt6);
		pt4_ex.setStyle(3);
		pt4_ex.setAnchorPercent(0, 0);
		
		pt5_ex = ProgressTimer.make(spritpt6);
		pt5_ex.setStyle(3);
		pt5_ex.setAnchorPercent(0, 0);
		
		// The second timers sit at x DP(123) inside each row, close to where the extension frame
		// begins, so they cover the right-hand part of the row.
		pt1_ex.setPosition(DP(123),0);
		pt2_ex.setPosition(DP(123),0);
		pt3_ex.setPosition(DP(123),0);
		pt4_ex.setPosition(DP(123),0);
		pt5_ex.setPosition(DP(123),0);
		
		spritpt1_1.addChild(pt1);
		spritpt1_2.addChild(pt2);
		spritpt1_3.addChild(pt3);
		spritpt1_4.addChild(pt4);
		spritpt1_5.addChild(pt5);
		
		spritpt1_1.addChild(pt1_ex);
		spritpt1_2.addChild(pt2_ex);
		spritpt1_3.addChild(pt3_ex);
		spritpt1_4.addChild(pt4_ex);
		spritpt1_5.addChild(pt5_ex);
		
		
		// Model label; myButtonClicked1 sets its text for each tank.
		xh = Label.make(" ", 32);
		xh.setAnchorPercent(0, 0);
		xh.setPosition(spritem.getWidth()/2 +DP(60),spritem.getHeight()-DP(60));
		spritem.addChild(xh);
		
		Label kydy = Label.make("可使用弹药类型", 12);
		kydy.setAnchorPercent(0, 0);
		kydy.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(230));
		spritem.addChild(kydy);
		
		// Visible with the lv1 image until the first tile selection hides it. After that it is
		// shown only for an owned tank whose level is above 0.
		spritetklv = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritetklv.setAnchorPercent(0, 0);
		spritetklv.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(60));
		spritem.addChild(spritetklv);
		
		// Static captions for the five stat rows, at the same heights as the bars.
		Label label1 = Label.make("血量：", 16);
		label1.setAnchorPercent(0, 0);
		label1.setColor(WYColor3B.make(70,218,255));
		label1.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(80));
		spritem.addChild(label1);
		
		Label label2 = Label.make("装甲：", 16);
		label2.setAnchorPercent(0, 0);
		label2.setColor(WYColor3B.make(70,218,255));
		label2.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(100));
		spritem.addChild(label2);
		
		Label label3 = Label.make("主炮杀伤力：", 12);
		label3.setAnchorPercent(0, 0);
		label3.setColor(WYColor3B.make(70,218,255));
		label3.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(130));
		spritem.addChild(label3);
		
		Label label4 = Label.make("重炮杀伤力：", 12);
		label4.setAnchorPercent(0, 0);
		label4.setColor(WYColor3B.make(70,218,255));
		label4.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(150));
		spritem.addChild(label4);
		
		Label label5 = Label.make("机枪杀伤力：", 12);
		label5.setAnchorPercent(0, 0);
		label5.setColor(WYColor3B.make(70,218,255));
		label5.setPosition(spritem.getWidth()/2 +DP(35),spritem.getHeight()-DP(170));
		spritem.addChild(label5);
		
		mbTX1 = Texture2D.makePNG(R.drawable.selecttkbt);
		mb1 = Sprite.make(mbTX1, WYRect.make(DP(0), DP(0), DP(120), DP(40)));
		mb2 = Sprite.make(mbTX1, WYRect.make(DP(120), DP(0), DP(120), DP(40)));

		mb3 = Sprite.make(mbTX1, WYRect.make(DP(0), DP(40), DP(120), DP(40)));
		mb4 = Sprite.make(mbTX1, WYRect.make(DP(120), DP(40), DP(120), DP(40)));

		// mb5 and mb6 start on the row at DP(120), the image used for an owned tank;
		// myButtonClicked1 switches them to DP(80) for an unowned one. The row at DP(40) belongs
		// to button2m.
		mb5 = Sprite.make(mbTX1, WYRect.make(DP(0), DP(120), DP(120), DP(40)));
		mb6 = Sprite.make(mbTX1, WYRect.make(DP(120), DP(120), DP(120), DP(40)));

		// button1m converts ugx into ujb, button2m repairs, and button3m plays an owned tank or
		// buys an unowned one.
		button1m = Button.make(mb1, mb2, null, null,
				new TargetSelector(this, "mButton(int)", new Object[] { 1 }));
		button1m.setAnchorPercent(0, 0);
		button1m.setPosition(DP(20)+spritem.getWidth()/2, DP(10));

		button2m = Button.make(mb3, mb4, null, null,
				new TargetSelector(this, "mButton(int)", new Object[] { 2 }));
		button2m.setAnchorPercent(0, 0);
		button2m.setPosition(DP(150)+spritem.getWidth()/2, DP(10));

		button3m = Button.make(mb5, mb6, null, null,
				new TargetSelector(this, "mButton(int)", new Object[] { 3 }));
		button3m.setAnchorPercent(0, 0);
		button3m.setPosition(DP(280)+spritem.getWidth()/2, DP(10));
		
		spritem.addChild(button1m);
		spritem.addChild(button2m);
		spritem.addChild(button3m);
		
		// The tkico sheet holds six 130 by 180 tile images in two rows, and the overlay image at y
		// DP(360).
		Texture2D nTX1 = Texture2D.makePNG(R.drawable.tkico);
		Sprite spriteNormalx1 = Sprite.make(nTX1, WYRect.make(DP(0), DP(0), DP(130), DP(180)));
		Sprite spriteNormalx2 = Sprite.make(nTX1, WYRect.make(DP(130), DP(0), DP(130), DP(180)));
		Sprite spriteNormalx3 = Sprite.make(nTX1, WYRect.make(DP(260), DP(0), DP(130), DP(180)));
		Sprite spriteNormalx4 = Sprite.make(nTX1, WYRect.make(DP(0), DP(180), DP(130), DP(180)));
		Sprite spriteNormalx5 = Sprite.make(nTX1, WYRect.make(DP(130), DP(180), DP(130), DP(180)));
		Sprite spriteNormalx6 = Sprite.make(nTX1, WYRect.make(DP(260), DP(180), DP(130), DP(180)));
		
		spriteNormalx7 = Sprite.make(nTX1, WYRect.make(DP(0), DP(360), DP(130), DP(180)));
		spriteNormalx8 = Sprite.make(nTX1, WYRect.make(DP(0), DP(360), DP(130), DP(180)));
		spriteNormalx9 = Sprite.make(nTX1, WYRect.make(DP(0), DP(360), DP(130), DP(180)));
		spriteNormalx10 = Sprite.make(nTX1, WYRect.make(DP(0), DP(360), DP(130), DP(180)));
		spriteNormalx11 = Sprite.make(nTX1, WYRect.make(DP(0), DP(360), DP(130), DP(180)));

		// The image given to each tile is a tkico cell chosen separately from the number it sends.
		// The number, not the image, decides which tank the panel shows.
		button1 = Button.make(spriteNormalx1, spriteNormalx1, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
						new Object[] { 1 }));
		button2 = Button.make(spriteNormalx3, spriteNormalx3, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
						new Object[] { 2 }));
		button3 = Button.make(spriteNormalx4, spriteNormalx4, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
						new Object[] { 3 }));

		button4 = Button.make(spriteNormalx2, spriteNormalx2, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
				new Object[] { 4 }));
		button5 = Button.make(spriteNormalx5, spriteNormalx5, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
				new Object[] { 5 }));
		button6 = Button.make(spriteNormalx6, spriteNormalx6, null, null,
				new TargetSelector(this, "myButtonClicked1(int)",
				new Object[] { 6 }));

		
		// Tiles stand 130 dp apart starting at x 10, so tile n's left edge is at 10 + 130*(n-1)
		// dp; tile 6 is at 660.
		button1.setPosition(DP(10), DP(180));
		button2.setPosition(DP(140), DP(180));
		button3.setPosition(DP(270), DP(180));
		button4.setPosition(DP(400), DP(180));
		button5.setPosition(DP(530), DP(180));
		button6.setPosition(DP(660), DP(180));
		
		button1.setAnchorPercent(0, 0);
		button2.setAnchorPercent(0, 0);
		button3.setAnchorPercent(0, 0);
		button4.setAnchorPercent(0, 0);
		button5.setAnchorPercent(0, 0);
		button6.setAnchorPercent(0, 0);

		sprite2.addChild(button1);
		sprite2.addChild(button2);
		sprite2.addChild(button3);
		sprite2.addChild(button4);
		sprite2.addChild(button5);
		sprite2.addChild(button6);

		spriteNormalx7.setPosition(0, 0);
		spriteNormalx7.setAnchorPercent(0, 0);
		spriteNormalx8.setPosition(0, 0);
		spriteNormalx8.setAnchorPercent(0, 0);
		spriteNormalx9.setPosition(0, 0);
		spriteNormalx9.setAnchorPercent(0, 0);
		spriteNormalx10.setPosition(0, 0);
		spriteNormalx10.setAnchorPercent(0, 0);
		spriteNormalx11.setPosition(0, 0);
		spriteNormalx11.setAnchorPercent(0, 0);

		// Overlays are only attached here. A later purchase hides one with setVisible(false) and
		// does not remove it.
		if (owned[1] == 0)
			button2.addChild(spriteNormalx7);
		if (owned[2] == 0)
			button3.addChild(spriteNormalx8);
		if (owned[3] == 0)
			button4.addChild(spriteNormalx9);
		if (owned[4] == 0)
			button5.addChild(spriteNormalx10);
		if (owned[5] == 0)
			button6.addChild(spriteNormalx11);
		
		// Extra button on the panel that forwards to TkwarActivity.myHandler.
		Texture2D nTX2 = Texture2D.makePNG(R.drawable.soundbt);
		Sprite soundbt9 = Sprite.make(nTX2, WYRect.make(DP(0), DP(120), DP(40), DP(40)));
		Sprite soundbt10 = Sprite.make(nTX2,WYRect.make(DP(40), DP(120), DP(40), DP(40)));
		
		Button button8 = Button.make(soundbt9, soundbt10, null, null, this,
				"onButtonClicked8");
		button8.setAnchorPercent(0, 0);
		button8.setPosition(spritem.getWidth()-DP(55), DP(120));
		spritem.addChild(button8);
		
		// Each badge starts with the lv1 image, so it has an image even if the level is outside 1
		// to 5.
		spritelv1 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv1.setAnchorPercent(0, 0);
		spritelv1.setPosition(DP(30),DP(40));
		
		spritelv2 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv2.setAnchorPercent(0, 0);
		spritelv2.setPosition(DP(30),DP(40));
		
		spritelv3 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv3.setAnchorPercent(0, 0);
		spritelv3.setPosition(DP(30),DP(40));
		
		spritelv4 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv4.setAnchorPercent(0, 0);
		spritelv4.setPosition(DP(30),DP(40));
		
		spritelv5 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv5.setAnchorPercent(0, 0);
		spritelv5.setPosition(DP(30),DP(40));
		
		spritelv6 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv6.setAnchorPercent(0, 0);
		spritelv6.setPosition(DP(30),DP(40));
		
		// Levels 1 to 5 pick lv1 to lv5. A level above 5 keeps the lv1 image, yet the badge is
		// still attached, since only level > 0 is tested.
		if (lint[0][0] > 0) {
			switch (lint[0][0]) {
			case 1:
				spritelv1.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv1.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv1.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv1.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv1.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button1.addChild(spritelv1);
		}
		if (lint[1][0] > 0) {
			switch (lint[1][0]) {
			case 1:
				spritelv2.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv2.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv2.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv2.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv2.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button2.addChild(spritelv2);
		}
		if (lint[2][0] > 0) {
			switch (lint[2][0]) {
			case 1:
				spritelv3.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv3.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv3.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv3.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv3.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button3.addChild(spritelv3);
		}
		if (lint[3][0] > 0) {
			switch (lint[3][0]) {
			case 1:
				spritelv4.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv4.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv4.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv4.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv4.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button4.addChild(spritelv4);
		}
		if (lint[4][0] > 0) {
			switch (lint[4][0]) {
			case 1:
				spritelv5.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv5.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv5.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv5.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv5.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button5.addChild(spritelv5);
		}
		if (lint[5][0] > 0) {
			switch (lint[5][0]) {
			case 1:
				spritelv6.setTexture(Texture2D.makePNG(R.drawable.lv1));
				break;
			case 2:
				spritelv6.setTexture(Texture2D.makePNG(R.drawable.lv2));
				break;
			case 3:
				spritelv6.setTexture(Texture2D.makePNG(R.drawable.lv3));
				break;
			case 4:
				spritelv6.setTexture(Texture2D.makePNG(R.drawable.lv4));
				break;
			case 5:
				spritelv6.setTexture(Texture2D.makePNG(R.drawable.lv5));
				break;
			}
			button6.addChild(spritelv6);
		}
		
		// The zdpngbt sheet holds five columns of 50 by 65 frames, one per ammo type, with the
		// normal frame on top and the pressed frame below.
		Texture2D zdTX1 = Texture2D.makePNG(R.drawable.zdpngbt); 
		Sprite zd1 = Sprite.make(zdTX1, WYRect.make(DP(0), DP(0), DP(50), DP(65)));
		Sprite zd2 = Sprite.make(zdTX1, WYRect.make(DP(0), DP(65), DP(50), DP(65)));
		Sprite zd3 = Sprite.make(zdTX1, WYRect.make(DP(50), DP(0), DP(50), DP(65)));
		Sprite zd4 = Sprite.make(zdTX1, WYRect.make(DP(50), DP(65), DP(50), DP(65)));
		Sprite zd5 = Sprite.make(zdTX1, WYRect.make(DP(100), DP(0), DP(50), DP(65)));
		Sprite zd6 = Sprite.make(zdTX1, WYRect.make(DP(100), DP(65), DP(50), DP(65)));
		Sprite zd7 = Sprite.make(zdTX1, WYRect.make(DP(150), DP(0), DP(50), DP(65)));
		Sprite zd8 = Sprite.make(zdTX1, WYRect.make(DP(150), DP(65), DP(50), DP(65)));
		Sprite zd9 = Sprite.make(zdTX1, WYRect.make(DP(200), DP(0), DP(50), DP(65)));
		Sprite zd10 = Sprite.make(zdTX1, WYRect.make(DP(200), DP(65), DP(50), DP(65)));

		button1zd = Button.make(zd1, zd2, null, null,
				new TargetSelector(this, "zdButton(int)", new Object[] { 1 }));
		button2zd = Button.make(zd3, zd4, null, null,
				new TargetSelector(this, "zdButton(int)", new Object[] { 2 }));
		button3zd = Button.make(zd5, zd6, null, null,
				new TargetSelector(this, "zdButton(int)", new Object[] { 3 }));
		button4zd = Button.make(zd7, zd8, null, null,
				new TargetSelector(this, "zdButton(int)", new Object[] { 4 }));
		button5zd = Button.make(zd9, zd10, null, null,
				new TargetSelector(this, "zdButton(int)", new Object[] { 5 }));

		button1zd.setPosition(spritem.getWidth()/2+DP(70),DP(180));
		button2zd.setPosition(spritem.getWidth()/2+DP(130),DP(180));
		button3zd.setPosition(spritem.getWidth()/2+DP(190),DP(180));
		button4zd.setPosition(spritem.getWidth()/2+DP(250),DP(180));
		button5zd.setPosition(spritem.getWidth()/2+DP(310),DP(180));
		button1zd.setAnchorPercent(0, 0);
		button2zd.setAnchorPercent(0, 0);
		button3zd.setAnchorPercent(0, 0);
		button4zd.setAnchorPercent(0, 0);
		button5zd.setAnchorPercent(0, 0);
		spritem.addChild(button1zd);
		spritem.addChild(button2zd);
		spritem.addChild(button3zd);
		spritem.addChild(button4zd);
		spritem.addChild(button5zd);
		// All five start hidden and disabled; myButtonClicked1 reveals those allowed by the
		// selected tank's lint flags.
		button1zd.setEnabled(false);
		button2zd.setEnabled(false);
		button3zd.setEnabled(false);
		button4zd.setEnabled(false);
		button5zd.setEnabled(false);
		button1zd.setVisible(false);
		button2zd.setVisible(false);
		button3zd.setVisible(false);
		button4zd.setVisible(false);
		button5zd.setVisible(false);
		
		lzd1 = Label.make("", 12);
		lzd1.setAnchorPercent(0, 0);
		lzd1.setColor(WYColor3B.make(200,170,26));
		// Centred using the empty label's width; the labels are re-centred after their text is set
		// in myButtonClicked1 and zdButton.
		lzd1.setPosition(button1zd.getWidth() / 2-lzd1.getWidth() / 2,button1zd.getHeight() - DP(20));
		button1zd.addChild(lzd1);
		lzd2 = Label.make("", 12);
		lzd2.setAnchorPercent(0, 0);
		lzd2.setColor(WYColor3B.make(200,170,26));
		lzd2.setPosition(button2zd.getWidth() / 2-lzd2.getWidth() / 2,button2zd.getHeight() - DP(20));
		button2zd.addChild(lzd2);
		lzd3 = Label.make("", 12);
		lzd3.setAnchorPercent(0, 0);
		lzd3.setColor(WYColor3B.make(200,170,26));
		lzd3.setPosition(button3zd.getWidth() / 2-lzd3.getWidth() / 2,button3zd.getHeight() - DP(20));
		button3zd.addChild(lzd3);
		lzd4 = Label.make("", 12);
		lzd4.setAnchorPercent(0, 0);
		lzd4.setColor(WYColor3B.make(200,170,26));
		lzd4.setPosition(button4zd.getWidth() / 2-lzd4.getWidth() / 2,button4zd.getHeight() - DP(20));
		button4zd.addChild(lzd4);
		lzd5 = Label.make("", 12);
		lzd5.setAnchorPercent(0, 0);
		lzd5.setColor(WYColor3B.make(200,170,26));
		lzd5.setPosition(button5zd.getWidth() / 2-lzd5.getWidth() / 2,button5zd.getHeight() - DP(20));
		button5zd.addChild(lzd5);
		
		linfo1 = Label.make("", 12);
		linfo1.setAnchorPercent(0, 0);
		linfo1.setColor(WYColor3B.make(200,170,26));
		// Each value label is placed DP(210) right of its row's bar, inside the same row node.
		linfo1.setPosition(pt1.getPositionX() + DP(210), pt1.getPositionY());
		spritpt1_1.addChild(linfo1);
		linfo2 = Label.make("", 12);
		linfo2.setAnchorPercent(0, 0);
		linfo2.setColor(WYColor3B.make(200,170,26));
		linfo2.setPosition(pt2.getPositionX() + DP(210), pt2.getPositionY());
		spritpt1_2.addChild(linfo2);
		linfo3 = Label.make("", 12);
		linfo3.setAnchorPercent(0, 0);
		linfo3.setColor(WYColor3B.make(200,170,26));
		linfo3.setPosition(pt3.getPositionX() + DP(210), pt3.getPositionY());
		spritpt1_3.addChild(linfo3);
		linfo4 = Label.make("", 12);
		linfo4.setAnchorPercent(0, 0);
		linfo4.setColor(WYColor3B.make(200,170,26));
		linfo4.setPosition(pt4.getPositionX() + DP(210), pt4.getPositionY());
		spritpt1_4.addChild(linfo4);
		linfo5 = Label.make("", 12);
		linfo5.setAnchorPercent(0, 0);
		linfo5.setColor(WYColor3B.make(200,170,26));
		linfo5.setPosition(pt5.getPositionX() + DP(210), pt5.getPositionY());
		spritpt1_5.addChild(linfo5);
		
		// Back button on the foreground, centred horizontally near the bottom; it calls bback.
		Texture2D bdTX1 = Texture2D.makePNG(R.drawable.selectbackbt); 
		Sprite bd1 = Sprite.make(bdTX1, WYRect.make(DP(0), DP(0), DP(140), DP(60)));
		Sprite bd2 = Sprite.make(bdTX1, WYRect.make(DP(0), DP(60), DP(140), DP(60)));

		buttonback = Button.make(bd1, bd2,
				null, null, this, "bback");
		buttonback.setPosition(sprite2.getWidth()/2, DP(40));
		sprite2.addChild(buttonback);

		// Lets wyKeyDown receive the hardware Back key.
		setKeyEnabled(true);
		
		// Background loader: it drops all twenty map textures from the TextureManager, waits 500
		// ms, then loads only the texture that TkwarActivity.mapid names.
		new Thread() {
			public void run() {

				TextureManager tm = TextureManager.getInstance();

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

				// If the sleep is interrupted, the stack trace is printed and loading still goes
				// ahead.
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// mapid 0 and mapid 1 both load map_01; a value outside 0 to 20 loads nothing.
				switch (TkwarActivity.mapid) {
				case 0:
				case 1:
					Texture2D tex1 = Texture2D.makeJPG(R.drawable.map_01);
					tex1.loadTexture();
					break;
				case 2:
					Texture2D tex2 = Texture2D.makeJPG(R.drawable.map_02);
					tex2.loadTexture();
					break;
				case 3:
					Texture2D tex3 = Texture2D.makeJPG(R.drawable.map_03);
					tex3.loadTexture();
					break;
				case 4:
					Texture2D tex4 = Texture2D.makeJPG(R.drawable.map_04);
					tex4.loadTexture();
					break;
				case 5:
					Texture2D tex5 = Texture2D.makeJPG(R.drawable.map_05);
					tex5.loadTexture();
					break;
				case 6:
					Texture2D tex6 = Texture2D.makeJPG(R.drawable.map_06);
					tex6.loadTexture();
					break;
				case 7:
					Texture2D tex7 = Texture2D.makeJPG(R.drawable.map_07);
					tex7.loadTexture();
					break;
				case 8:
					Texture2D tex8 = Texture2D.makeJPG(R.drawable.map_08);
					tex8.loadTexture();
					break;
				case 9:
					Texture2D tex9 = Texture2D.makeJPG(R.drawable.map_09);
					tex9.loadTexture();
					break;
				case 10:
					Texture2D tex10 = Texture2D.makeJPG(R.drawable.map_10);
					tex10.loadTexture();
					break;
				case 11:
					Texture2D tex11 = Texture2D.makeJPG(R.drawable.map_11);
					tex11.loadTexture();
					break;
				case 12:
					Texture2D tex12 = Texture2D.makeJPG(R.drawable.map_12);
					tex12.loadTexture();
					break;
				case 13:
					Texture2D tex13 = Texture2D.makeJPG(R.drawable.map_13);
					tex13.loadTexture();
					break;
				case 14:
					Texture2D tex14 = Texture2D.makeJPG(R.drawable.map_14);
					tex14.loadTexture();
					break;
				case 15:
					Texture2D tex15 = Texture2D.makeJPG(R.drawable.map_15);
					tex15.loadTexture();
					break;
				case 16:
					Texture2D tex16 = Texture2D.makeJPG(R.drawable.map_16);
					tex16.loadTexture();
					break;
				case 17:
					Texture2D tex17 = Texture2D.makeJPG(R.drawable.map_17);
					tex17.loadTexture();
					break;
				case 18:
					Texture2D tex18 = Texture2D.makeJPG(R.drawable.map_18);
					tex18.loadTexture();
					break;
				case 19:
					Texture2D tex19 = Texture2D.makeJPG(R.drawable.map_19);
					tex19.loadTexture();
					break;
				case 20:
					Texture2D tex20 = Texture2D.makeJPG(R.drawable.map_20);
					tex20.loadTexture();
					break;
				}
			}
		}.start();
		
		// Runs upinfo every 1.0 seconds for as long as this layer stays scheduled.
		schedule(new TargetSelector(this,"upinfo(float)", new Object[] {0.0F}), 1.0F);
	}
	
	/**
	 * Refreshes the five value labels for the selected tank. Hit points show current/maximum,
	 * while the other four rows multiply the base stat by 1 + level * 0.1 and truncate; for
	 * example level 3 and a base of 200 give 200 * 1.3 = 260. Because this runs every second, it
	 * replaces the unscaled values that myButtonClicked1 writes at the end of its slide.
	 */
	public void upinfo(float dt) {
		// Skips the update while selecttk is 0 or less, which would otherwise index the arrays at
		// -1 or below.
		if (TkwarActivity.selecttk > 0) {
			linfo1.setText(dhint[TkwarActivity.selecttk - 1] + "/" + hint[TkwarActivity.selecttk - 1][0]);
			linfo2.setText((int)(hint[TkwarActivity.selecttk - 1][1]*(1+lint[TkwarActivity.selecttk - 1][0]*0.1)) + "");
			linfo3.setText((int)(hint[TkwarActivity.selecttk - 1][2]*(1+lint[TkwarActivity.selecttk - 1][0]*0.1)) + "");
			linfo4.setText((int)(hint[TkwarActivity.selecttk - 1][3]*(1+lint[TkwarActivity.selecttk - 1][0]*0.1)) + "");
			linfo5.setText((int)(hint[TkwarActivity.selecttk - 1][4]*(1+lint[TkwarActivity.selecttk - 1][0]*0.1)) + "");
		}
	}

	/**
	 * Handles the hardware Back key. It leaves the scene while the grid is active; otherwise it
	 * slides the panel out the same way myButtonback does. It returns true for every key,
	 * reporting each one as handled by this layer.
	 */
	public boolean wyKeyDown(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// button1 is enabled only while the tank grid is active. Back then leaves the scene;
			// otherwise it closes the detail panel, unless the panel is already sliding out.
			if (button1.isEnabled()) {
				Director.getInstance().popScene();
			} else if (!isback) {
				isback = true;
				new Thread() {
					public void run() {

						try {
							// 20 steps of DP(20), 20 ms apart, take about 400 ms; a final DP(35)
							// step then completes the DP(435) return.
							for (int i = 0; i < 20; i++) {
								sleep(20);

								spritem.setPosition(spritem.getPositionX()+ DP(20), 0);

							}

							spritem.setPosition(spritem.getPositionX()+ DP(35), 0);
							
							// The grid and buttonback are re-enabled only after the panel is back,
							// and isback is cleared last, so a Back press during the slide is
							// ignored.
							button1.setEnabled(true);
							button2.setEnabled(true);
							button3.setEnabled(true);
							button4.setEnabled(true);
							button5.setEnabled(true);
							button6.setEnabled(true);
							buttonback.setEnabled(true);
							isback = false;

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		return true;
	}

	/**
	 * Leaves the selection scene, playing the click sound when TkwarActivity.sound2 is set.
	 */
	public void bback() {
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		Director.getInstance().popScene();
	}

	/**
	 * Opens the detail panel for tank number, 1 to 6. The grid and buttonback are disabled at
	 * once, so no second tile or exit tap is taken during the slide. The panel's labels and both
	 * confirm states are then cleared, and a thread slides the panel in and fills it from the
	 * arrays.
	 */
	public void myButtonClicked1(int number) {
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		// Stored globally because mButton, zdButton and upinfo all read the selection from
		// TkwarActivity.selecttk.
		TkwarActivity.selecttk = number;
		button1.setEnabled(false);
		button2.setEnabled(false);
		button3.setEnabled(false);
		button4.setEnabled(false);
		button5.setEnabled(false);
		button6.setEnabled(false);
		buttonback.setEnabled(false);
		lzd1.setText("");
		lzd2.setText("");
		lzd3.setText("");
		lzd4.setText("");
		lzd5.setText("");
		linfo1.setText("");
		linfo2.setText("");
		linfo3.setText("");
		linfo4.setText("");
		linfo5.setText("");
		tkinfo.setText("");
		// Resetting both flags means a confirm prompt raised for the previous tank cannot be
		// answered on this one.
		dbbt1 = 0;
		dbbt2 = 0;
		
		new Thread() {

			public void run() {
				try {
					// The badge and ammo buttons are hidden before the slide, so no controls from
					// the previous tank show while the panel moves.
					spritetklv.setVisible(false);
					button1zd.setEnabled(false);
					button2zd.setEnabled(false);
					button3zd.setEnabled(false);
					button4zd.setEnabled(false);
					button5zd.setEnabled(false);
					button1zd.setVisible(false);
					button2zd.setVisible(false);
					button3zd.setVisible(false);
					button4zd.setVisible(false);
					button5zd.setVisible(false);
					
					// Mirror of the slide-out loop: DP(400) in steps, then DP(35), so opening and
					// closing cancel out.
					for (int i = 0; i < 20; i++) {
						sleep(20);

						spritem.setPosition(spritem.getPositionX() - DP(20), 0);

					}

					// Final DP(35) step; the panel now sits DP(435) left of where it started.
					spritem.setPosition(spritem.getPositionX() - DP(35), 0);

					// Each case sets the model text and picks button3m's frame row: DP(80) when
					// the tank is unowned and DP(120) when it is owned. The badge copy is shown
					// only when the tank is owned and its level is above 0.
					switch (TkwarActivity.selecttk) {
					case 1:
						xh.setText("VK-1602");
						
						
						if (owned[0] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
											DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
											DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
											DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
											DP(120), DP(40))));
							// The panel badge copies the tile badge's texture, so it shows the
							// same level image chosen in the constructor.
							if(lint[0][0] > 0){
								spritetklv.setTexture(spritelv1.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					case 2:
						xh.setText("VK-3002");
						if (owned[1] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
											DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
											DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
											DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
											DP(120), DP(40))));
							if(lint[1][0] > 0){
								spritetklv.setTexture(spritelv2.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					case 3:
						xh.setText("E-75");
						if (owned[2] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
									DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
									DP(120), DP(40))));
							if(lint[2][0] > 0){
								spritetklv.setTexture(spritelv3.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					case 4:
						xh.setText("FCM 36");
						if (owned[3] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
									DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
									DP(120), DP(40))));
							if(lint[3][0] > 0){
								spritetklv.setTexture(spritelv4.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					case 5:
						xh.setText("ARL-44");
						if (owned[4] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
											DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
											DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
									DP(120), DP(40))));
							if(lint[4][0] > 0){
								spritetklv.setTexture(spritelv5.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					case 6:
						xh.setText("AMX-50");
						if (owned[5] == 0) {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(80),
								DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(80),
									DP(120), DP(40))));
						} else {
							mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),
									DP(120), DP(40))));
							mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),
									DP(120), DP(40))));
							if(lint[5][0] > 0){
								spritetklv.setTexture(spritelv6.getTexture());
								spritetklv.setVisible(true);
							}
						}
						break;
					}
					
					// Prices exist only for tanks 2 to 6; tank 3, for example, shows jint[1][0] =
					// 600.
					if( (TkwarActivity.selecttk-1) > 0){
						jgr.setText("售价："+jint[TkwarActivity.selecttk-2][0]+"功勋点");
					}else{
						jgr.setText("");
					}

					
					// Only the flagged ammo buttons are re-enabled; the others stay hidden from
					// the step before the slide.
					if (lint[TkwarActivity.selecttk - 1][1] == 1) {
						button1zd.setEnabled(true);
						button1zd.setVisible(true);
					}
					if (lint[TkwarActivity.selecttk - 1][2] == 1) {
						button2zd.setEnabled(true);
						button2zd.setVisible(true);
					}
					if (lint[TkwarActivity.selecttk - 1][3] == 1) {
						button3zd.setEnabled(true);
						button3zd.setVisible(true);
					}
					if (lint[TkwarActivity.selecttk - 1][4] == 1) {
						button4zd.setEnabled(true);
						button4zd.setVisible(true);
					}
					if (lint[TkwarActivity.selecttk - 1][5] == 1) {
						button5zd.setEnabled(true);
						button5zd.setVisible(true);
					}
					
					// Shows current/capacity for every ammo type of the selected tank, including
					// types whose buttons stay hidden.
					lzd1.setText(dzint[TkwarActivity.selecttk - 1][0] + "/" + zint[TkwarActivity.selecttk - 1][0]);
					lzd2.setText(dzint[TkwarActivity.selecttk - 1][1] + "/" + zint[TkwarActivity.selecttk - 1][1]);
					lzd3.setText(dzint[TkwarActivity.selecttk - 1][2] + "/" + zint[TkwarActivity.selecttk - 1][2]);
					lzd4.setText(dzint[TkwarActivity.selecttk - 1][3] + "/" + zint[TkwarActivity.selecttk - 1][3]);
					lzd5.setText(dzint[TkwarActivity.selecttk - 1][4] + "/" + zint[TkwarActivity.selecttk - 1][4]);

					// Re-centred after the text changes, because the label width depends on its
					// text.
					lzd1.setPosition(button1zd.getWidth() / 2-lzd1.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd2.setPosition(button2zd.getWidth() / 2-lzd2.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd3.setPosition(button3zd.getWidth() / 2-lzd3.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd4.setPosition(button4zd.getWidth() / 2-lzd4.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd5.setPosition(button5zd.getWidth() / 2-lzd5.getWidth() / 2,button1zd.getHeight() - DP(20));

					// Unscaled values; upinfo replaces rows 2 to 5 with level-scaled values on its
					// next tick.
					linfo1.setText(dhint[TkwarActivity.selecttk - 1] + "/" + hint[TkwarActivity.selecttk - 1][0]);
					linfo2.setText(hint[TkwarActivity.selecttk - 1][1] + "");
					linfo3.setText(hint[TkwarActivity.selecttk - 1][2] + "");
					linfo4.setText(hint[TkwarActivity.selecttk - 1][3] + "");
					linfo5.setText(hint[TkwarActivity.selecttk - 1][4] + "");

					
					// The balances are reread from preferences, so changes made elsewhere show
					// each time the panel opens.
					String ugx = TkwarActivity.sp.getString("ugx", null);
			        lgx.setText(ugx);
			        
			        String ujb = TkwarActivity.sp.getString("ujb", null);
			        ljb.setText(ujb);
			        
					// The integer division happens before the float conversion. With tank 1's
					// defaults (300 of 300), p1 is 100 and p1_ex is (300 - 300) * 100 / 150 = 0;
					// at 450 of 300, p1 is 150 and p1_ex is 150 * 100 / 150 = 100.
					float p1 = dhint[TkwarActivity.selecttk - 1] * 100 / hint[TkwarActivity.selecttk - 1][0];
					float p1_ex = (dhint[TkwarActivity.selecttk - 1] - hint[TkwarActivity.selecttk - 1][0]) * 100 / (hint[TkwarActivity.selecttk - 1][0]/2);
					
					pt1.setPercentage(p1);
					pt1_ex.setPercentage(p1_ex);
					// Rows 2 to 5 have no current value here, so their first bar is set full.
					pt2.setPercentage(100);
					pt3.setPercentage(100);
					pt4.setPercentage(100);
					pt5.setPercentage(100);
					
					// Level times 20, so level 5 fills the second bar completely and level 0
					// leaves it empty.
					pt2_ex.setPercentage(lint[TkwarActivity.selecttk - 1][0]*20);
					pt3_ex.setPercentage(lint[TkwarActivity.selecttk - 1][0]*20);
					pt4_ex.setPercentage(lint[TkwarActivity.selecttk - 1][0]*20);
					pt5_ex.setPercentage(lint[TkwarActivity.selecttk - 1][0]*20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Tap handler for the panel's back strip. It slides the panel out like the Back-key path in
	 * wyKeyDown and restores the grid afterwards.
	 */
	public void myButtonback(int number) {
		// isback is set before the thread starts, so a second tap during the slide returns here at
		// once.
		if (isback) return;
		isback = true;
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		new Thread() { 	
			public void run() { 
				try {
					for (int i = 0; i < 20; i++) {
						sleep(20);
						spritem.setPosition(spritem.getPositionX() + DP(20), 0);
					}

					spritem.setPosition(spritem.getPositionX() + DP(35), 0);
					button1.setEnabled(true);
					button2.setEnabled(true);
					button3.setEnabled(true);
					button4.setEnabled(true);
					button5.setEnabled(true);
					button6.setEnabled(true);
					buttonback.setEnabled(true);
					isback = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Handles the three panel buttons for the selected tank. number is 1, 2 or 3, and what each
	 * one does depends on whether owned[selecttk - 1] is 1. Each change is committed to
	 * preferences as soon as it happens.
	 */
	public void mButton(int number) {
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		if (owned[TkwarActivity.selecttk - 1] == 1) {

			// The exchange needs two taps: the first shows a prompt and sets dbbt1, the second
			// converts. With g = 40 the second tap adds 40 * 100 = 4000 to j and sets g to 0; with
			// g = 250 it takes 100 and adds 10000, leaving 150.
			if (number == 1) {
				String ugx = TkwarActivity.sp.getString("ugx", null);
				String ujb = TkwarActivity.sp.getString("ujb", null);

				int g = Integer.valueOf(ugx);
				int j = Integer.valueOf(ujb);

				// Nothing happens while g is 0 or less, and dbbt1 is left unchanged.
				if (g > 0) {
					if (dbbt1 == 0) {
						dbbt1 = 1;
						tkinfo.setText("您要将100功勋点兑换成10000金币，请再次点击兑换!");
					} else {
						dbbt1 = 0;
						// At exactly 100 the else branch runs and gives the same result: 10000 ujb
						// and g = 0.
						if (g > 100) {
							g -= 100;
							j += 10000;
							tkinfo.setText("兑换成功，功勋点减少100，您获得了10000金币!");
						} else {
							// Partial exchange at the same rate of 100 ujb per ugx point.
							j += g * 100;
							tkinfo.setText("兑换成功，功勋点减少" + g + "，您获得了" + g * 100 + "金币!");
							g = 0;
						}
						SharedPreferences.Editor editor = TkwarActivity.sp.edit();
						editor.putString("ugx", String.valueOf(g));
						editor.putString("ujb", String.valueOf(j));
						editor.commit();
						// The labels show the stored strings, read back after the commit.
						ugx = TkwarActivity.sp.getString("ugx", null);
				        ujb = TkwarActivity.sp.getString("ujb", null);
				        lgx.setText(ugx);
				        ljb.setText(ujb);
					}	
				}
			}
			// Repair costs 10 ujb for each missing hit point; a maximum of 1000 and a current
			// value of 700 give (1000 - 700) * 10 = 3000. At full health ch is 0 and the tap does
			// nothing.
			if (number == 2) {
				int ch = (hint[TkwarActivity.selecttk - 1][0] - dhint[TkwarActivity.selecttk - 1]) * 10;
				if (ch > 0) {
					if (dbbt2 == 0) {
						dbbt2 = 1;
						tkinfo.setText("您要花"+ch+"金币修理您的坦克吗？确定请再次点击修理!");
					} else {
						dbbt2 = 0;
						// The balance is reread at confirm time instead of being taken from the
						// first tap.
						String ujb = TkwarActivity.sp.getString("ujb", null);
						int j = Integer.valueOf(ujb);

						// The balance must be strictly greater than the cost; with j equal to ch
						// the repair fails.
						if (j > ch) {
							j -= ch;
							tkinfo.setText("修理成功！");
							// Current hit points go back to the maximum, so the bars below show p1
							// = 100 and p1_ex = 0.
							dhint[TkwarActivity.selecttk - 1] = hint[TkwarActivity.selecttk - 1][0];
							float p1 = dhint[TkwarActivity.selecttk - 1] * 100 / hint[TkwarActivity.selecttk - 1][0];
							float p1_ex = (dhint[TkwarActivity.selecttk - 1] - hint[TkwarActivity.selecttk - 1][0]) * 100 / (hint[TkwarActivity.selecttk - 1][0]/2);
							
							pt1.setPercentage(p1);
							pt1_ex.setPercentage(p1_ex);
							
							 ujb = TkwarActivity.sp
									.getString("ujb", null);
							ljb.setText(String.valueOf(j));

							// Rebuilds tkhp from all six entries, in the six-entry comma format
							// the constructor parses, so the other tanks' values are kept.
							String tkhp = "";
							for (int i = 0; i < 6; i++) {
								tkhp += dhint[i] + ",";
							}

							SharedPreferences.Editor editor = TkwarActivity.sp
									.edit();
							editor.putString("ujb", String.valueOf(j));
							editor.putString("tkhp", tkhp);
							editor.commit();
						} else {
							tkinfo.setText("金币不够，修理失败！");
						}
					}
				}
			}
			// For an owned tank whose current hit points are 0 or less, no game starts. Otherwise
			// isnet picks a local game or a networked one.
			if (number == 3) {
				if (dhint[TkwarActivity.selecttk - 1] > 0) {
					
					// Local game: a new scene holding localgameLayer for TkwarActivity.selectlv
					// replaces this one.
					if(TkwarActivity.isnet==0){
						Scene scene = Scene.make();
						scene.addChild(new localgameLayer(TkwarActivity.selectlv), 0);
						Director.getInstance().replaceScene(scene);
						scene.autoRelease(true);
					}else{
					
						// The network game runs on its own thread because the socket connect and
						// reads block.
						new Thread() { 	
							public void run() { 
								// try-with-resources closes the socket when the block ends, after
								// the scene swap and the tkkz update.
								try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {

									DataInputStream in = new DataInputStream(client.getInputStream());
									DataOutputStream writer = new DataOutputStream(client.getOutputStream());

									int userlv = 1;

									// The user level sent to the server defaults to 1 when ulv has
									// never been stored.
									String ulv = TkwarActivity.sp.getString("ulv", null);
									if (ulv != null)
										userlv = Integer.valueOf(ulv);
									
									// Request: the int 10001 followed by the selected level; the
									// server answers with one int.
									writer.writeInt(10001);
									writer.writeInt(TkwarActivity.selectlv);
									writer.flush();

									// readInt blocks until the server replies; a closed connection
									// raises EOFException, which the IOException branch handles.
									int reply=in.readInt();

									// Any reply other than 4004 continues. The tank number, its
									// level, its current and maximum hit points and the user level
									// are sent as five ints, and the server's modified-UTF-8 reply
									// is saved as TkwarActivity.clientid.
									if (reply != 4004) {
										writer.writeInt(TkwarActivity.selecttk);
										writer.writeInt(lint[TkwarActivity.selecttk - 1][0]);
										writer.writeInt(dhint[TkwarActivity.selecttk - 1]);
										writer.writeInt(hint[TkwarActivity.selecttk - 1][0]);
										writer.writeInt(userlv);
										writer.flush();

										TkwarActivity.clientid=in.readUTF();
										
										
										// The scene is replaced only after clientid has been read,
										// so netgameLayer starts with it set.
										Scene scene = Scene.make();
										scene.addChild(new netgameLayer(TkwarActivity.selectlv), 0);
										Director.getInstance().replaceScene(scene);
										scene.autoRelease(true);
										
										// tkkz counts network games started; a missing value
										// counts as 0, so the first start stores "1".
										String tkkz = TkwarActivity.sp.getString("tkkz", null);

										if (tkkz == null) {
											tkkz="0";
										}
										
										int ikz = Integer.valueOf(tkkz);
										ikz += 1;
										tkkz = ikz+"";
										
										SharedPreferences.Editor editor = TkwarActivity.sp.edit();
										editor.putString("tkkz", tkkz);
										editor.commit();
										
									} else {
										tkinfo.setText("当前房间已满！");
									}
								} catch (UnknownHostException ex) {
									// Unknown-host errors and other I/O failures both show the
									// same failure message in tkinfo.
									ex.printStackTrace();
									tkinfo.setText("联网失败！");
								} catch (IOException ex) {
									ex.printStackTrace();
									tkinfo.setText("联网失败！");
								}
							}
						}.start();
					}

				} else {
					tkinfo.setText("当前坦克已毁坏，请先修理！");
				}
			}

		} else {
			// The exchange works the same way whether or not the selected tank is owned.
			if (number == 1) {
				String ugx = TkwarActivity.sp.getString("ugx", null);
				String ujb = TkwarActivity.sp.getString("ujb", null);

				int g = Integer.valueOf(ugx);
				int j = Integer.valueOf(ujb);

				if (g > 0) {
					if (dbbt1 == 0) {
						dbbt1 = 1;
						tkinfo.setText("您要将100功勋点兑换成10000金币，请再次点击兑换!");
					} else {
						dbbt1 = 0;
						if (g > 100) {
							g -= 100;
							j += 10000;
							tkinfo.setText("兑换成功，功勋点减少100，您获得了10000金币!");
						} else {
							j += g * 100;
							tkinfo.setText("兑换成功，功勋点减少" + g + "，您获得了" + g * 100 + "金币!");
							g = 0;
						}
						SharedPreferences.Editor editor = TkwarActivity.sp.edit();
						editor.putString("ugx", String.valueOf(g));
						editor.putString("ujb", String.valueOf(j));
						editor.commit();
						ugx = TkwarActivity.sp.getString("ugx", null);
				        ujb = TkwarActivity.sp.getString("ujb", null);
				        lgx.setText(ugx);
				        ljb.setText(ujb);
					}	
				}
			}
			// For an unowned tank the middle button only clears the status line.
			if (number == 2) {
				tkinfo.setText("");
			}
			// Buying needs ugx strictly above the price in jint[selecttk - 2][0]. Tank 2 costs
			// 500, so a balance of 600 leaves 100, while exactly 500 is refused. No prompt or
			// message is shown either way.
			if (number == 3) {
				String ugx = TkwarActivity.sp.getString("ugx", null);
				int g = Integer.valueOf(ugx);
				
				if (g > jint[TkwarActivity.selecttk - 2][0]) {

					SharedPreferences.Editor editor = TkwarActivity.sp.edit();
					editor.putString("ugx", String.valueOf((g - jint[TkwarActivity.selecttk - 2][0])));
					editor.commit();

					ugx = TkwarActivity.sp.getString("ugx", null);
					lgx.setText(ugx);

					// Ownership changes in memory first, so tks below is rebuilt from the updated
					// array.
					owned[TkwarActivity.selecttk - 1] = 1;

					// Hides the overlay that the constructor attached to tile selecttk.
					if (TkwarActivity.selecttk == 2)
						spriteNormalx7.setVisible(false);
					if (TkwarActivity.selecttk == 3)
						spriteNormalx8.setVisible(false);
					if (TkwarActivity.selecttk == 4)
						spriteNormalx9.setVisible(false);
					if (TkwarActivity.selecttk == 5)
						spriteNormalx10.setVisible(false);
					if (TkwarActivity.selecttk == 6)
						spriteNormalx11.setVisible(false);
					
					// button3m switches to the owned-tank frame at once, without the panel being
					// reopened.
					mb5.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(0), DP(120),DP(120), DP(40))));
					mb6.setDisplayFrame(SpriteFrame.make(0, WYRect.make(DP(120), DP(120),DP(120), DP(40))));
					// Written in the same six-entry format that the constructor parses.
					String tks="";
					for (int i = 0; i < 6; i++) {
						if(owned[i]==1)tks+="1,";
						else tks+="0,";
					}
					
					// The editor from the ugx change is reused, storing the rebuilt tks string
					// with a second commit.
					editor.putString("tks", tks);
					editor.commit();
				}
			}
		}

	}

	/**
	 * Handles an ammo button for the selected tank; number 1 to 5 indexes pint, psint and the
	 * second dimension of zint and dzint. It describes the ammo in pdinfo. For an owned tank below
	 * capacity, it also buys as many units as the ujb balance allows, up to a full load.
	 */
	public void zdButton(int number) {
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		
		pdinfo.setText("");
		// The five cases differ only in the ammo name; damage and price come from psint and pint
		// at number - 1.
		switch(number){
		case 1:
			pdinfo.setText("穿甲弹,杀伤力"+psint[number-1]+",价格"+pint[number-1]+".");
			break;
		case 2:
			pdinfo.setText("合金穿甲弹,杀伤力"+psint[number-1]+",价格"+pint[number-1]+".");
			break;
		case 3:
			pdinfo.setText("燃烧弹,杀伤力"+psint[number-1]+",价格"+pint[number-1]+".");
			break;
		case 4:
			pdinfo.setText("暴裂燃烧弹,杀伤力"+psint[number-1]+",价格"+pint[number-1]+".");
			break;
		case 5:
			pdinfo.setText("12.7mm子弹,杀伤力"+psint[number-1]+",价格"+pint[number-1]+".");
			break;
		}
		
		String ujb = TkwarActivity.sp.getString("ujb", null);

		int j = Integer.valueOf(ujb);
		tkinfo.setText("");
		// Only owned tanks can buy ammo; for other tanks the tap just shows the description and
		// clears tkinfo.
		if (owned[TkwarActivity.selecttk - 1] == 1) {

			// zdc is the number of units missing; at zero or below the ammo is full and the tap
			// only shows the description.
			int zdc = zint[TkwarActivity.selecttk - 1][number - 1] - dzint[TkwarActivity.selecttk - 1][number - 1];

			if (zdc > 0) {
				// A full load is bought only when the balance stays above 0 afterwards; otherwise
				// n = j / price units are bought. With price 50, 10 missing and j = 300, the full
				// cost of 500 is too much, so n = 6 and j drops to 0. With j exactly 500, 500 -
				// 500 is not above 0, so the partial path still buys all 10.
				if (j > 0) {
					//尝试是否能完全填装
					if( j - pint[number-1]*zdc > 0 ){
					
						dzint[TkwarActivity.selecttk - 1][number - 1] = dzint[TkwarActivity.selecttk - 1][number - 1] + zdc;
						j -= pint[number-1]*zdc;
						tkinfo.setText("填装成功！消费金币"+pint[number-1]*zdc+"！");
						
					}else{
						// Integer division rounds down, so a remainder smaller than one unit's
						// price stays in j.
						int n = j/pint[number-1];
						dzint[TkwarActivity.selecttk - 1][number - 1] = dzint[TkwarActivity.selecttk - 1][number - 1] + n;
						j -= pint[number-1]*n;
						
						tkinfo.setText("填装成功！消费金币"+pint[number-1]*n+"！");
						
					}
					// Rewrites tkzd in the same type-major order the constructor reads: ammo type
					// i, then tank k.
					String tkzd = "";
					for (int i = 0; i < 5; i++) {
						for (int k = 0; k < 6; k++) {
							tkzd += dzint[k][i] + ",";
						}

					}

					SharedPreferences.Editor editor = TkwarActivity.sp.edit();
					editor.putString("tkzd", tkzd);
					editor.commit();

					// Refreshes and re-centres the count labels, since the text width may have
					// changed.
					lzd1.setText(dzint[TkwarActivity.selecttk - 1][0] + "/" + zint[TkwarActivity.selecttk - 1][0]);
					lzd2.setText(dzint[TkwarActivity.selecttk - 1][1] + "/" + zint[TkwarActivity.selecttk - 1][1]);
					lzd3.setText(dzint[TkwarActivity.selecttk - 1][2] + "/" + zint[TkwarActivity.selecttk - 1][2]);
					lzd4.setText(dzint[TkwarActivity.selecttk - 1][3] + "/" + zint[TkwarActivity.selecttk - 1][3]);
					lzd5.setText(dzint[TkwarActivity.selecttk - 1][4] + "/" + zint[TkwarActivity.selecttk - 1][4]);

					lzd1.setPosition(button1zd.getWidth() / 2-lzd1.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd2.setPosition(button2zd.getWidth() / 2-lzd2.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd3.setPosition(button3zd.getWidth() / 2-lzd3.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd4.setPosition(button4zd.getWidth() / 2-lzd4.getWidth() / 2,button1zd.getHeight() - DP(20));
					lzd5.setPosition(button5zd.getWidth() / 2-lzd5.getWidth() / 2,button1zd.getHeight() - DP(20));
					
				}else{
					tkinfo.setText("金币不够了！");
				}
				// ujb is committed and redisplayed whenever the tank is owned and below capacity,
				// even when the balance was too low to buy anything.
				SharedPreferences.Editor editor = TkwarActivity.sp.edit();
				editor.putString("ujb", ""+j);
				editor.commit();
				ujb = TkwarActivity.sp.getString("ujb", null);
				ljb.setText(ujb);
			}
		}
		
	}

	/**
	 * Converts a density-independent size to pixels through ResolutionIndependent; most offsets
	 * and frame rectangles in this class pass through it.
	 */
	public float DP(float number) {
		return ResolutionIndependent.resolveDp(number);
	}

	/**
	 * Posts an empty message with what = 1 to TkwarActivity.myHandler; the handler decides what
	 * that does.
	 */
	public void onButtonClicked8() {
		if(TkwarActivity.sound2==true)AudioManager.playEffect(R.raw.menuclicknew);
		TkwarActivity.myHandler.sendEmptyMessage(1);
	} 
}
