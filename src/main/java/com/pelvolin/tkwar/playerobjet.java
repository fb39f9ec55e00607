/*
 * Models the local player's tank on a TMX tile map: movement, map scrolling, aiming, firing,
 * damage, rewards and saved progress. The constructor reads the player's tank stats from
 * TkwarActivity.sp, builds blocked-tile grids from the first two map layers, creates the sprites
 * and gauges, and starts the background threads. A move runs through playmoveing, which turns the
 * hull, and stopcallback, which starts the MoveBy; the chickpath thread halts it at walls and the
 * onUpdate thread scrolls the map to follow. Firing runs through freepd, which checks cooldown
 * gauges and ammo, and then sendpd, which flies the shell and applies damage to mPT or mOB. Every
 * thread loops until the shared volatile flag isover is set.
 */
package com.pelvolin.tkwar;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.MotionStreak;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.microedition.khronos.opengles.GL10;

public class playerobjet {

	/**
	 * Direction codes kept in mLastDirection. playmoveing picks one, and chickpath and
	 * stopcallback check a different set of box edges for each.
	 */
	final int NONE = 0;

	final int LEFT = 1;

	final int RIGHT = 2;

	final int UP = 3;

	final int DOWN = 4;

	/**
	 * The MoveBy now carrying the tank, or null while it is still. chickpath probes for walls only
	 * while this is non-null, and chickpath, playstop, onUpdate and the move's own stop callback
	 * all clear it.
	 */
	IntervalAction playmove;

	/**
	 * The MoveBy scrolling the map against the tank's motion. onUpdate starts one only when this
	 * is null and moving is true, so at most one scroll runs per move.
	 */
	IntervalAction mapmove;

	/**
	 * playmoveing returns early when a new request has the same direction as this value. The
	 * move's stop callback puts it back to NONE.
	 */
	int mLastDirection = NONE;

	/**
	 * Selects the sprite set in the constructor and setpao; cases 0 and 1 share the same textures.
	 */
	int tkid = 0; // 坦克ID

	/**
	 * Current shell type, 1 to 5. It indexes psint[paoid - 1], dzint[tank][paoid - 1] and the
	 * usability flag lint[tank][paoid]. It also picks the cooldown gauge: types 1 and 2 use gpt1,
	 * 3 and 4 use gpt2, and 5 uses gpt3.
	 */
	int paoid = 1; // 炮弹

	/**
	 * Copy of dhint for the selected tank, refreshed on every onUpdate tick.
	 */
	int tkhp = 300;

	/**
	 * Aiming mode. While true, onUpdate turns the turret toward (ms_x, ms_y), MyLayer draws the
	 * aim line, and freepd and sendpd may fire. Both reset it once the mPT target is dead.
	 */
	boolean ms = false;

	/**
	 * Last point passed to playmoveing. It is both the point the turret aims at and the point
	 * freepd fires at.
	 */
	float ms_x = 0;

	float ms_y = 0;

	/**
	 * Absolute hull heading for the chosen direction: 0 for up, 90 for right, 180 for down and -90
	 * for left.
	 */
	float rot = 0;

	/**
	 * True from when stopcallback starts playmove until a wall, a map clamp or a stop clears it.
	 * onUpdate starts a map scroll only while it is true.
	 */
	boolean moving = false;

	/**
	 * Read by every background thread, hence volatile. Once it is true each loop exits and
	 * onUpdate saves HP. onUpdateinfo sets it itself when HP reaches zero.
	 */
	volatile boolean isover = false;

	/**
	 * Current target of type ptobjet. If a shell lands without crossing an obstacle, sendpd
	 * damages this target wherever the shell lands.
	 */
	ptobjet mPT = null;

	/**
	 * Current other-player target. Unlike mPT, the damage it takes falls off with its distance
	 * from where the shell lands.
	 */
	otherobjet mOB = null;

	/**
	 * Computed by playmoveing. duration is the travel distance divided by 100, so the tank covers
	 * 100 units per second. onUpdate reuses duration for the map scroll so the tank and the map
	 * finish together.
	 */
	float duration;

	float deltaX;

	float deltaY;

	/**
	 * Player level from the "ulv" preference, capped at 20 on level-up. It is passed to targets as
	 * the attacker's level and compared with elv in setfree.
	 */
	int userlv = 1;

	/**
	 * Set to 1 when the onUpdateinfo stream thread fails for any reason.
	 */
	int link = 0;

	/**
	 * dpScale converts device pixels back to dp units; it is used when positions are sent over the
	 * network.
	 */
	float dpScale = 1 / DP(1);

	/**
	 * dpScale times screen factors kept in TkwarActivity. onUpdate multiplies tank and map
	 * coordinates by these when it tests scroll limits.
	 */
	float scalew = dpScale * TkwarActivity.sw;
	float scaleh = dpScale * TkwarActivity.sh;
	
	String cid;

	/**
	 * Builds tank sprite set p on sMap. The "tkj" and "tkhp" preferences are parsed with no null
	 * check, so each must hold at least six comma-separated integers; "tkzd", if present, must
	 * hold at least thirty. The threads are started on the last lines, after every field they read
	 * has been set.
	 */
	public playerobjet(int p, TMXTileMap sMap) {
		tkid = p;
		mMap = sMap;

		// Window size. It is used to centre sprites and labels and to set the scroll bounds in
		// onUpdate.
		s = Director.getInstance().getWindowSize();

		// Layer 0 converts positions to tile coordinates for all collision probes and shell
		// checks.
		layer = mMap.getTMXLayerAt(0);
		layer.autoRelease();
		// 读取血库
		hint = new int[6][5];
		// 读取子弹数
		dzint = new int[6][5];
		// dhint holds current HP for each of the six tanks and is filled from "tkhp" below.
		dhint = new int[6];
		// 炮力
		psint = new int[5];

		
		// Extra damage per shell type, indexed by paoid - 1. sendpd adds it to the tank's base
		// damage, or half or a quarter of it for near misses on mOB.
		psint[0] = 30;

		psint[1] = 50;

		psint[2] = 80;

		psint[3] = 110;

		psint[4] = 10;
 

		// With no saved "ulv", userlv keeps its default of 1.
		String ulv = TkwarActivity.sp.getString("ulv", null);
		if (ulv != null) {
			userlv = Integer.valueOf(ulv);
		}
		// 读取坦克子弹数
 
		String tkzd = TkwarActivity.sp.getString("tkzd", null);
		// "tkzd" is stored shell by shell, six tank counts per shell type, so k = shell * 6 +
		// tank. For example, tank index 1 with shell index 2 is read from k = 2 * 6 + 1 = 13.
		// sendpd writes the string back in the same order.
		int k = 0;
		if (tkzd != null) {
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 6; j++) {
					dzint[j][i] = Integer.valueOf(tkzd.split(",")[k]);
					k++;
				}
			}
		}
		// 坦克级别
		lint = new int[6][6];
		// Column 0 of lint is each tank's level from "tkj"; values of zero or below are stored as
		// 0.
		String tkj = TkwarActivity.sp.getString("tkj", null);
		for (int i = 0; i < 6; i++) {
			int value = Integer.valueOf(tkj.split(",")[i]);
			if (value > 0) {
				lint[i][0] = value;
			} else {
				lint[i][0] = 0;
			}

		}
		// Columns 1 to 5 of lint flag which shell types a tank may use (1 means usable), and
		// setpao skips a flagged 0. Tanks 0 and 1 lack types 2 and 4, tanks 2 and 3 lack type 4,
		// and tanks 4 and 5 have all five.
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
		// 定义坦克初始血库 [坦克id][0]
		hint[0][0] = 300;

		// hint[t][0] is tank t's maximum HP. It is the 100% of the HP bar and the base for the HP
		// refill on a tank level-up.
		hint[1][0] = 1000;

		hint[2][0] = 1100;

		hint[3][0] = 1300;

		hint[4][0] = 1700;

		hint[5][0] = 2500;
		// 坦克同炮弹对应伤害
		// [坦克id][炮id]
		hint[0][1] = 100;
		// setfree reads hint[t][1] as tank t's defence. Columns 2 to 4 are base damage for shell
		// types 1–2, 3–4 and 5, which sendpd chooses through damageColumn.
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

		// Current HP per tank from "tkhp"; values of zero or below are stored as 0.
		String tkhp1 = TkwarActivity.sp.getString("tkhp", null);
		for (int i = 0; i < 6; i++) {
			int value = Integer.valueOf(tkhp1.split(",")[i]);
			if (value > 0) {
				dhint[i] = value;
			} else {
				dhint[i] = 0;
			}
		}

		// selecttk is 1-based, which is why every per-tank lookup subtracts 1.
		tkhp = dhint[TkwarActivity.selecttk - 1];

		TMXLayer layer0 = mMap.getTMXLayerAt(0);

		// Trail drawn behind the tank at z 1. onUpdate adds the tank's position to it on every
		// tick.
		mStreak1 = MotionStreak.make(2.0f,
				Texture2D.makePNG(R.drawable.guiji), new WYColor4B(255, 255,
						255, 200));
		mMap.addChild(mStreak1, 1);
		mStreak1.autoRelease();

		m_tile_width = layer0.getTileWidth();
		m_tile_height = layer0.getTileHeight();

		mLayerWidth = layer.getLayerWidth();
		mLayerHeight = layer.getLayerHeight();
		// 获得地图块
		nopathlist = new int[layer0.getLayerWidth()][layer0.getLayerHeight()];
		// Both grids are indexed [tileX][tileY] and sized from layer 0. A non-zero gid on layer 0
		// blocks both driving and shells.
		nopaolist = new int[layer0.getLayerWidth()][layer0.getLayerHeight()];
		// 获取地图
		for (int i = 0; i < layer0.getLayerWidth(); i++) {
			for (int j = 0; j < layer0.getLayerHeight(); j++) {
				if (layer0.getGidAt(i, j) != 0) {

					nopathlist[i][j] = 1; // 不可以走
					nopaolist[i][j] = 1; // 不可以走

				} else {

					nopathlist[i][j] = 0; // 可以走
					nopaolist[i][j] = 0; // 可以走

				}
			}
		}

		// Layer-1 tiles only block driving. Layer 1 must be no larger than layer 0, because it
		// writes into grids sized from layer 0.
		TMXLayer layer1 = mMap.getTMXLayerAt(1);

		for (int i = 0; i < layer1.getLayerWidth(); i++) {
			for (int j = 0; j < layer1.getLayerHeight(); j++) {

				if (layer1.getGidAt(i, j) != 0) {

					nopathlist[i][j] = 1; // 不可以走

				}

			}
		}

		// Five 96 dp cells from the top row of a sheet, 0.1 s each. sendpd plays it as the
		// explosion for every shell type except 5.
		paoanim100 = new Animation(0);

		paoanim100.addFrame(0.1f, frameAt(0, 0), frameAt(1, 0), frameAt(2, 0),
				frameAt(3, 0), frameAt(4, 0));

		// The hull is centred on screen and the turret is centred on the hull as its child, so the
		// turret rotates with the hull.
		switch (tkid) {
		case 0:
		case 1:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks1_0), WYRect
					.make(0, 0, DP(50), DP(100)));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk1_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);

			// tkmove is the two-frame track loop started by moveing. tkfree1 to tkfree3 are the
			// turret firing animations that freeing picks by shell group.
			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks1_0),
					Texture2D.makePNG(R.drawable.tks1_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk1_1_1),
							Texture2D.makePNG(R.drawable.tk1_1_2),
							Texture2D.makePNG(R.drawable.tk1_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk1_2_1),
							Texture2D.makePNG(R.drawable.tk1_2_2),
							Texture2D.makePNG(R.drawable.tk1_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk1_3_1),
							Texture2D.makePNG(R.drawable.tk1_3_2) });
			break;
		case 2:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks2_0));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk2_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);

			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks2_0),
					Texture2D.makePNG(R.drawable.tks2_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk2_1_1),
							Texture2D.makePNG(R.drawable.tk2_1_2),
							Texture2D.makePNG(R.drawable.tk2_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk2_2_1),
							Texture2D.makePNG(R.drawable.tk2_2_2),
							Texture2D.makePNG(R.drawable.tk2_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk2_3_1),
							Texture2D.makePNG(R.drawable.tk2_3_2) });
			break;
		case 3:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks3_0));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk3_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);

			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks3_0),
					Texture2D.makePNG(R.drawable.tks3_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk3_1_1),
							Texture2D.makePNG(R.drawable.tk3_1_2),
							Texture2D.makePNG(R.drawable.tk3_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk3_2_1),
							Texture2D.makePNG(R.drawable.tk3_2_2),
							Texture2D.makePNG(R.drawable.tk3_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk3_3_1),
							Texture2D.makePNG(R.drawable.tk3_3_2) });
			break;
		case 4:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks4_0));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk4_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);
			
			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks4_0),
					Texture2D.makePNG(R.drawable.tks4_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk4_1_1),
							Texture2D.makePNG(R.drawable.tk4_1_2),
							Texture2D.makePNG(R.drawable.tk4_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk4_2_1),
							Texture2D.makePNG(R.drawable.tk4_2_2),
							Texture2D.makePNG(R.drawable.tk4_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk4_3_1),
							Texture2D.makePNG(R.drawable.tk4_3_2) });
			break;
		case 5:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks5_0));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk5_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);
			
			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks5_0),
					Texture2D.makePNG(R.drawable.tks5_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk5_1_1),
							Texture2D.makePNG(R.drawable.tk5_1_2),
							Texture2D.makePNG(R.drawable.tk5_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk5_2_1),
							Texture2D.makePNG(R.drawable.tk5_2_2),
							Texture2D.makePNG(R.drawable.tk5_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk5_3_1),
							Texture2D.makePNG(R.drawable.tk5_3_2) });
			break;
		case 6:
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks6_0));
			mPlayer.setPosition(s.width / 2, s.height / 2);
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk6_1));
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			mPlayer.addChild(mPao);
			
			tkmove = new Animation(0, 0.2f, new Texture2D[] {
					Texture2D.makePNG(R.drawable.tks6_0),
					Texture2D.makePNG(R.drawable.tks6_1), });
			tkfree1 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk6_1_1),
							Texture2D.makePNG(R.drawable.tk6_1_2),
							Texture2D.makePNG(R.drawable.tk6_1_3) });
			tkfree2 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk6_2_1),
							Texture2D.makePNG(R.drawable.tk6_2_2),
							Texture2D.makePNG(R.drawable.tk6_2_3) });
			tkfree3 = new Animation(0, 0.2f,
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tk6_3_1),
							Texture2D.makePNG(R.drawable.tk6_3_2) });
			break;
		}

		// Both sprites are autoreleased here, after the switch, once whichever case ran has
		// created them.
		mPlayer.autoRelease();
		mPao.autoRelease();

		// 飘血

		spritpthb = Sprite.make(Texture2D.makePNG(R.drawable.hpb));
		spritpthpr = Sprite.make(Texture2D.makePNG(R.drawable.hp1));

		spritpthb.setAlpha(200);

		// Style 3 fill for the HP bar. Its percentage is current HP * 100 / max HP in integer
		// division, so 650 of 1000 shows 65.
		hppt1 = ProgressTimer.make(spritpthpr);
		hppt1.setStyle(3);
		hppt1.setAnchorPercent(0, 0);

		spritpthb.addChild(hppt1);

		// The HP bar is added to the map rather than the hull, so onUpdate moves it to 40 dp above
		// the tank on each tick.
		mMap.addChild(spritpthb);
		hppt1
				.setPercentage(dhint[TkwarActivity.selecttk - 1] * 100 / hint[TkwarActivity.selecttk - 1][0]);

		// 进度条*
		spritptgb3 = Sprite.make(Texture2D.makePNG(R.drawable.gunb));
		Sprite spritptgpr3 = Sprite.make(Texture2D.makePNG(R.drawable.gunp));

		spritptgb3.setAlpha(200);

		// First of three cooldown gauges, one per shell group, all centred on the hull. freepd
		// fills them on firing and the onUpdatep threads drain them.
		gpt3 = ProgressTimer.make(spritptgpr3);
		gpt3.setStyle(1);
		gpt3.setAnchorPercent(0, 0);

		spritptgb3.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
		spritptgb3.addChild(gpt3);

		mPlayer.addChild(spritptgb3);

		gpt3.setPercentage(0);

		spritptgb2 = Sprite.make(Texture2D.makePNG(R.drawable.p2b));
		Sprite spritptgpr2 = Sprite.make(Texture2D.makePNG(R.drawable.p2p));

		spritptgb2.setAlpha(200);

		gpt2 = ProgressTimer.make(spritptgpr2);
		gpt2.setStyle(1);
		gpt2.setAnchorPercent(0, 0);

		spritptgb2.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
		spritptgb2.addChild(gpt2);

		mPlayer.addChild(spritptgb2);

		gpt2.setPercentage(0);

		spritptgb1 = Sprite.make(Texture2D.makePNG(R.drawable.p1b));
		Sprite spritptgpr1 = Sprite.make(Texture2D.makePNG(R.drawable.p1p));

		spritptgb1.setAlpha(200);

		gpt1 = ProgressTimer.make(spritptgpr1);
		gpt1.setStyle(1);
		gpt1.setAnchorPercent(0, 0);

		spritptgb1.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
		spritptgb1.addChild(gpt1);

		mPlayer.addChild(spritptgb1);

		gpt1.setPercentage(0);

		// All gauges start hidden; the drain threads show a gauge whenever it holds more than its
		// floor.
		spritptgb1.setVisible(false);
		spritptgb2.setVisible(false);
		spritptgb3.setVisible(false);

		spritelv1 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		spritelv1.setAnchorPercent(0, 0);
		spritelv1.setPosition(DP(30), DP(40));

		// The level badge is attached only for a level above 0. sendpd attaches it when the tank
		// first reaches level 1.
		if (lint[TkwarActivity.selecttk - 1][0] > 0) {
			switch (lint[TkwarActivity.selecttk - 1][0]) {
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
			mPlayer.addChild(spritelv1);
		}

		// A looping two-frame sprite at z 9 over the hull, created hidden.
		miaos = Sprite.make(Texture2D.makePNG(R.drawable.miao1));
		mPlayer.addChild(miaos, 9);
		miaos.setVisible(false);
		miaos.autoRelease();
		miaos.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
		
		miao = new Animation(0, 0.2f, new Texture2D[] {

		Texture2D.makePNG(R.drawable.miao1), Texture2D.makePNG(R.drawable.miao2) });
		Animate animate = Animate.make(miao).autoRelease();
		miaos.runAction(RepeatForever.make(animate).autoRelease());
		// The status stream to the server runs only in network mode.
		if (TkwarActivity.isnet == 1) {
			onUpdateinfo();
		}	
		// MyLayer sits inside the turret, so the aim line it draws turns with the turret.
		mPao.addChild(new MyLayer());
		// chickpath starts last. All threads poll isover, so one flag ends them all.
		onUpdate();
		onUpdatep1();
		onUpdatep2();
		onUpdatep3();
		chickpath();

	}

	/**
	 * Opens one socket to port 30009 and, every 20 ms, streams this tank's state until the game
	 * ends. After a header of 10007, selectlv and clientid, each tick sends an int 1 and then
	 * position in dp, level, hull and turret rotation, current HP and max HP. An int 0 ends the
	 * stream, sent either when isover is set or when HP reaches zero, in which case it also sets
	 * isover and stops the other threads. Any exception sets link to 1.
	 */
	public void onUpdateinfo() {
		new Thread() {
			@Override
			public void run() {
				try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {
					DataOutputStream writer = new DataOutputStream(client.getOutputStream());
					writer.writeInt(10007);
					writer.writeInt(TkwarActivity.selectlv);
					writer.writeUTF(TkwarActivity.clientid);
					writer.flush();
					while (true) {

						sleep(20);
						if (isover) {
							writer.writeInt(0);
							writer.flush();
							Log.v("exit playobjet", "isover");
							return;
						}
						writer.writeInt(1);
						writer.flush();
						// When HP is gone, the 1 already written is followed by 0 instead of a
						// state record.
						if (dhint[TkwarActivity.selecttk - 1] <= 0) {
							isover = true;
							writer.writeInt(0);
							writer.flush();
							return;
						} 
						writer.writeFloat(mPlayer.getPositionX() * dpScale);
						writer.writeFloat(mPlayer.getPositionY() * dpScale);
						writer.writeInt(lint[TkwarActivity.selecttk - 1][0]);
						writer.writeFloat(mPlayer.getRotation());
						writer.writeFloat(mPao.getRotation());
						writer.writeInt(dhint[TkwarActivity.selecttk - 1]);
						writer.writeInt(hint[TkwarActivity.selecttk - 1][0]);
						writer.flush();
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
					link=1;
				} catch (Exception e) {
					e.printStackTrace();
					link=1;
				}
			}

		}.start();

	}
	/**
	 * Drains gpt1 by one point every 30 ms, stopping at 33, and shows it only above 33. freepd
	 * sets it to 66 after a type 1 or 2 shot and refuses those types while it is above 34. The
	 * cooldown is therefore 32 ticks, about 0.96 s.
	 */
	public void onUpdatep1() {
		new Thread() {
			@Override
			public void run() {
				try {
					while (isover == false) {
						sleep(30);
						if (isover) {
							return;
						}
						if (gpt1.getPercentage() > 33) {
							gpt1.setPercentage(gpt1.getPercentage() - 1);
						}
						if (gpt1.getPercentage() <= 33) {
							spritptgb1.setVisible(false);
						} else {
							spritptgb1.setVisible(true);
						}
					}
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	/**
	 * Drains gpt2 by one point every 20 ms down to 0. After a type 3 or 4 shot it starts at 100,
	 * and freepd waits until it is 1 or less, 99 ticks or about 2 s.
	 */
	public void onUpdatep2() {
		new Thread() {
			@Override
			public void run() {
				try {
					while (isover == false) {
						sleep(20);
						if (isover) {
							return;
						}
						if (gpt2.getPercentage() > 0) {
							gpt2.setPercentage(gpt2.getPercentage() - 1);
						}
						if (gpt2.getPercentage() <= 0) {
							spritptgb2.setVisible(false);
						} else {
							spritptgb2.setVisible(true);
						}
					}
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	/**
	 * Drains gpt3 by one point every 20 ms. Each type 5 shot adds 30 and freepd refuses above 90,
	 * so from empty four quick shots go through before firing must wait for the gauge to fall back
	 * to 90.
	 */
	public void onUpdatep3() {
		new Thread() {
			@Override
			public void run() {
				try {
					while (isover == false) {
						sleep(20);
						if (isover) {
							return;
						}
						if (gpt3.getPercentage() > 0) {
							gpt3.setPercentage(gpt3.getPercentage() - 1);
						}
						if (gpt3.getPercentage() <= 0) {
							spritptgb3.setVisible(false);
						} else {
							spritptgb3.setVisible(true);
						}
					}
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();

	}

	/**
	 * Converts a dp value into device pixels through the engine's resolution helper.
	 */
	public float DP(float v) {
		return ResolutionIndependent.resolveDp(v);
	}

	/**
	 * Rectangle of the 96 dp cell in column x and row y of a sprite sheet.
	 */
	private WYRect frameAt(int x, int y) {
		return WYRect.make(x * DP(96), y * DP(96), DP(96), DP(96));
	}

	Sprite mPlayer;

	Sprite mPao;
	Sprite spritpthb;
	Sprite spritpthpr;
	ProgressTimer hppt1;
	Sprite spritptgb3;
	ProgressTimer gpt3;

	Sprite spritptgb2;
	ProgressTimer gpt2;

	Sprite spritptgb1;
	ProgressTimer gpt1;
	Sprite spritelv1;
	Sprite miaos;
	Animation miao;

	int[] psint; // 炮力影响坦克力量的点数
	int[][] hint; // 坦克血库
	int[][] dzint; // 坦克子弹数
	int[][] lint; // 坦克等级
	int[] dhint; // 当前血库
	/**
	 * 1 where the tank may not drive (a tile on layer 0 or 1), 0 elsewhere.
	 */
	int[][] nopathlist;

	/**
	 * 1 where shells stop (layer-0 tiles only), 0 elsewhere.
	 */
	int[][] nopaolist;
	MotionStreak mStreak1;

	Animation paoanim100;
	Animation tkmove;
	Animation tkfree1;
	Animation tkfree2;
	Animation tkfree3;

	float mLayerWidth;
	float mLayerHeight;
	float m_tile_width;
	float m_tile_height;

	WYSize s;
	TMXTileMap mMap;
	TMXLayer layer;

	/**
	 * Starts the looping track animation on the hull; stopcallback calls it each time a move
	 * begins.
	 */
	public void moveing() {
		Animate animate = Animate.make(tkmove).autoRelease();
		mPlayer.runAction(RepeatForever.make(animate).autoRelease());
	}

	/**
	 * Plays the turret animation and sound for the current shell group. Stopping the effect before
	 * playing it restarts the sound when shots come quickly.
	 */
	public void freeing() {
		switch (paoid) {
		case 1:
		case 2:
			Animate animate = Animate.make(tkfree1).autoRelease();
			mPao.runAction(animate);
			if (TkwarActivity.sound2) {
				AudioManager.stopEffect(R.raw.playpao);
				AudioManager.playEffect(R.raw.playpao);
			}
			break;
		case 3:
		case 4:
			Animate animate1 = Animate.make(tkfree2).autoRelease();

			mPao.runAction(animate1);
			if (TkwarActivity.sound2) {

				AudioManager.stopEffect(R.raw.pfree);
				AudioManager.playEffect(R.raw.pfree);
			}
			break;
		case 5:
			Animate animate2 = Animate.make(tkfree3).autoRelease();

			mPao.runAction(animate2);
			if (TkwarActivity.sound2) {
				AudioManager.stopEffect(R.raw.g_new);
				AudioManager.playEffect(R.raw.g_new);
			}
			break;
		}

	}

	/**
	 * Moves to the next shell type, wrapping from 5 back to 1, and steps over one type that the
	 * tank cannot use. Example: for selected tank 1, with flags 1,0,1,0,1, paoid 1 becomes 2,
	 * which is flagged 0, so it ends at 3.
	 */
	public void setpao() {
		paoid++;

		if (paoid > 5) {
			paoid = 1;
		}
		if (lint[TkwarActivity.selecttk - 1][paoid] == 0) {
			paoid++;
		}
		switch (tkid) {
		case 0:
		case 1:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk1_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk1_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk1_3));
				break;
			}
			break;
		case 2:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk2_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk2_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk2_3));
				break;
			}
			break;
		case 3:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk3_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk3_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk3_3));
				break;
			}
			break;
		case 4:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk4_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk4_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk4_3));
				break;
			}
			break;
		case 5:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk5_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk5_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk5_3));
				break;
			}
			break;
		case 6:
			switch (paoid) {
			case 1:
			case 2:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk6_1));
				break;
			case 3:
			case 4:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk6_2));
				break;
			case 5:
				mPao.setTexture(Texture2D.makePNG(R.drawable.tk6_3));
				break;
			}
			break;
		}
		// Shows only the cooldown gauge that belongs to the new shell's group.
		switch (paoid) {
		case 1:
		case 2:
			spritptgb1.setVisible(true);
			spritptgb2.setVisible(false);
			spritptgb3.setVisible(false);
			break;
		case 3:
		case 4:
			spritptgb1.setVisible(false);
			spritptgb2.setVisible(true);
			spritptgb3.setVisible(false);
			break;
		case 5:
			spritptgb1.setVisible(false);
			spritptgb2.setVisible(false);
			spritptgb3.setVisible(true);
			break;
		}

		// In network mode, reports the choice as code 10005 with payload "2,<paoid>," on a new
		// socket. This runs on the caller's thread; an IOException is printed and the switch
		// stands.
		if (TkwarActivity.isnet == 1) {
			try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {
				DataOutputStream writer = new DataOutputStream(client.getOutputStream());
				writer.writeInt(10005);
				writer.writeInt(TkwarActivity.selectlv);
				writer.writeUTF(TkwarActivity.clientid);

				writer.writeUTF("2," + paoid + ",");
				writer.flush();

				client.close();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// 判断是否可以移动
	public void chickpath() {

		new Thread() {
			@Override
			public void run() {
				try {
					while (isover == false) {
						sleep(5);
						if (playmove != null) {
							int pzd1 = 0;
							int pzd2 = 0;
							int pzd3 = 0;
							int pzd4 = 0;
							// 碰撞点
							WYPoint p1 = WYPoint.make(mPlayer.getPositionX() - DP(25), mPlayer
									.getPositionY()
									- DP(25));
							// 碰撞点
							WYPoint p2 = WYPoint.make(mPlayer.getPositionX() + DP(25), mPlayer
									.getPositionY()
									+ DP(25));

							// Setting i to 10 ends the scan at the first blocked sample. Samples
							// run from 5 to 45 dp along the edge, so the corners themselves are
							// not tested.
							for (int i = 1; i < 10; i++) {
								WYDimension d = layer.getTileCoordinateAt(p1.x + DP(5) * i, p1.y);
								if (nopathlist[d.x][d.y] == 1) {
									pzd1 = 1;
									i = 10;
								}
							}
							for (int i = 1; i < 10; i++) {
								WYDimension d = layer.getTileCoordinateAt(p1.x, p1.y + DP(5) * i);
								if (nopathlist[d.x][d.y] == 1) {
									pzd2 = 1;
									i = 10;
								}

							}
							for (int i = 1; i < 10; i++) {
								WYDimension d = layer.getTileCoordinateAt(p2.x - DP(5) * i, p2.y);
								if (nopathlist[d.x][d.y] == 1) {
									pzd3 = 1;
									i = 10;
								}
							}
							for (int i = 1; i < 10; i++) {
								WYDimension d = layer.getTileCoordinateAt(p2.x, p2.y - DP(5) * i);
								if (nopathlist[d.x][d.y] == 1) {
									pzd4 = 1;
									i = 10;
								}
							}

							switch (mLastDirection) {
							case NONE:
								if (mapmove != null) {
									mMap.stopAction(mapmove);
									mapmove = null;

								}
								if (playmove != null) {
									mPlayer.stopAction(playmove);
									playmove = null;
								}
								moving = false;
								break;
							// Moving toward lower x, the low-x edge leads and the two y edges are
							// its sides.
							case LEFT: // ◄西
								if (pzd1 == 1 || pzd3 == 1 || pzd2 == 1) {
									if (mapmove != null) {
										mMap.stopAction(mapmove);
										mapmove = null;

									}
									if (playmove != null) {
										mPlayer.stopAction(playmove);
										playmove = null;
									}
									moving = false;
								}
								break;
							case RIGHT: // ◄东
								if (pzd1 == 1 || pzd3 == 1 || pzd4 == 1) {
									if (mapmove != null) {
										mMap.stopAction(mapmove);
										mapmove = null;

									}
									if (playmove != null) {
										mPlayer.stopAction(playmove);
										playmove = null;
									}
									moving = false;
								}
								break;
							// Moving toward higher y, the high-y edge leads and the two x edges
							// are its sides.
							case UP: // ◄北
								if (pzd3 == 1 || pzd2 == 1 || pzd4 == 1) {
									if (mapmove != null) {
										mMap.stopAction(mapmove);
										mapmove = null;

									}
									if (playmove != null) {
										mPlayer.stopAction(playmove);
										playmove = null;
									}
									moving = false;
								}
								break;
							case DOWN: // ◄南
								if (pzd1 == 1 || pzd4 == 1 || pzd2 == 1) {
									if (mapmove != null) {
										mMap.stopAction(mapmove);
										mapmove = null;

									}
									if (playmove != null) {
										mPlayer.stopAction(playmove);
										playmove = null;
									}
									moving = false;
								}
								break;
							}
						}
					}
					mPlayer.stopAllActions();
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();

	}

	/**
	 * Rectangles given by corner, width and height overlap unless one starts past the other's far
	 * side on either axis. Shared edges count as overlap: x1 = 0, w1 = 10 and x2 = 10 give true.
	 */
	public boolean IsRectCollision(float x1, float y1, float w1, float h1, float x2, float y2,
			float w2, float h2) {
		if (x2 > x1 && x2 > x1 + w1)
			return false;
		if (x2 < x1 && x2 < x1 - w2)
			return false;
		if (y2 > y1 && y2 > y1 + h1)
			return false;
		if (y2 < y1 && y2 < y1 - h2)
			return false;
		return true;
	}

	/**
	 * Converts Android Rects to corner, width and height and defers to the float version.
	 */
	public boolean IsRectCollision(Rect r1, Rect r2) {

		return IsRectCollision(r1.left, r1.top, r1.right - r1.left, r1.bottom - r1.top, r2.left,
				r2.top, r2.right - r2.left, r2.bottom - r2.top);
	}

	/**
	 * 发送坦克攻击信息
	 * 
	 * @param x
	 * @param y
	 */
	public void sendpd(final float x, final float y) {

		// Works only in aiming mode and runs on a new thread. It gives up without firing if the
		// target is dead or the point is over 250 dp away; otherwise it spends one round of the
		// current type, saves all ammo counts, and flies the shell at 300 units per second,
		// checking its tile 100 times. If no obstacle was crossed, damage goes to mPT or mOB, and
		// a kill grants rewards saved to preferences. Types other than 5 then explode for 500 ms.
		if (ms) {
			new Thread() {
				@Override
				public void run() {
					try {
						if (mPT != null && mPT.dhp <= 0) {
							mPao.setRotation(0);
							ms = false;
							return;
						} else if (mOB != null && mOB.play.tkhp <= 0) {
							mPao.setRotation(0);
							ms = false;
							return;
						}

						// Offset and distance from the tank to the target point, used for the
						// range check and the heading.
						float ax = x - mPlayer.getPositionX();
						float ay = y - mPlayer.getPositionY();
						float absX = Math.abs(ax);
						float absY = Math.abs(ay);

						float dist = (float) Math.sqrt(absX * absX + absY * absY);

						if (dist > DP(250)) {// 限定为250像素
							return;
						}

						freeing();
						String tkzd = "";
						// The count freepd checked is reduced here. The string is rebuilt shell by
						// shell, in the same order the constructor parses.
						dzint[TkwarActivity.selecttk - 1][paoid - 1] = dzint[TkwarActivity.selecttk - 1][paoid - 1] - 1;
						for (int i = 0; i < 5; i++) {
							for (int k = 0; k < 6; k++) {
								tkzd += dzint[k][i] + ",";
							}
						}
						SharedPreferences.Editor editor1 = TkwarActivity.sp.edit();
						editor1.putString("tkzd", tkzd);
						editor1.commit();
						Sprite sprite = null;

						// paoid 0 shares the type 1 shell image.
						switch (paoid) {
						case 0:
						case 1:
							sprite = Sprite.make(Texture2D.makePNG(R.drawable.p11));
							break;
						case 2:
							sprite = Sprite.make(Texture2D.makePNG(R.drawable.p21));
							break;
						case 3:
							sprite = Sprite.make(Texture2D.makePNG(R.drawable.d11));
							break;
						case 4:
							sprite = Sprite.make(Texture2D.makePNG(R.drawable.d21));
							break;
						case 5:
							sprite = Sprite.make(Texture2D.makePNG(R.drawable.z1));
							break;
						}

						mMap.addChild(sprite, 9);
						sprite.setPosition(mPlayer.getPositionX(), mPlayer.getPositionY());
						// 攻击角度
						float angle = (float) Math.acos((absX * absX + dist * dist - absY * absY)
								/ (2.0 * absX * dist));

						// The acos of the law of cosines on legs absX and absY gives the angle
						// from the x axis, which each quadrant turns into a heading where 0 is +y
						// and 90 is +x. Example: ax = 30, ay = 40, dist = 50, cos = (900 + 2500 −
						// 1600) / 3000 = 0.6, 53.13°, and NE gives 36.87°. A target straight along
						// y (or at the tank) gives 0/0, NaN, so the shell keeps rotation 0.
						angle = (float) Math.toDegrees(angle);

						if (!Float.isNaN(angle)) {
							if (ax >= 0 && ay >= 0) { // NE
								angle = 90 - angle;
							}
							if (ax >= 0 && ay < 0) { // SE
								angle = 90 + angle;
							}
							if (ax <= 0 && ay < 0) { // SW
								angle = 270 - angle;
							}
							if (ax < 0 && ay >= 0) { // NW
								angle = 270 + angle;
							}

							sprite.setRotation(angle);
						}
						// 炮弹行走路线
						float paoX = x - mPlayer.getPositionX();
						float paoY = y - mPlayer.getPositionY();
						// Flight time is the distance divided by 300 seconds, and wt is that time
						// in ms. Each of the 100 checks below sleeps wt / 100 ms. Example: 150
						// units gives 0.5 s, wt 500 and 5 ms per step.
						float duration = (float) (Math.sqrt(paoX * paoX + paoY * paoY) / 300.0);
						float wt = duration * 1000f;
						// 移动单位距离移动时间

						IntervalAction moveAction = (IntervalAction) MoveBy.make(duration, paoX,
								paoY).autoRelease();

						sprite.runAction(moveAction);
						sprite.autoRelease();
						// 分100步检查炮弹所在位置是否有障碍
						boolean hitObstacle = false;

						int i = 0;
						while (true) {
							// After the hundredth check the shell has arrived, or it has struck an
							// obstacle, which pushes i past 100.
							if (i >= 100) {
								// The landing point is read before the sprite is removed and is
								// used for mOB's falloff and the explosion.
								float spx = sprite.getPositionX();
								float spy = sprite.getPositionY();
								// 动画结束时删除自己
								sprite.stopAllActions();
								sprite.setVisible(false);
								mMap.removeChild(sprite, true);
								// 计算血量值
								// 判断碰撞并减血
								if (hitObstacle == false) {// 没有障碍物
									// Shell types 1–2, 3–4 and 5 read base damage from hint
									// columns 2, 3 and 4 of the firing tank.
									int damageColumn = 2;
									switch (paoid) {
									case 1:
									case 2:
										damageColumn = 2;
										break;
									case 3:
									case 4:
										damageColumn = 3;
										break;
									case 5:
										damageColumn = 4;
										break;
									}

									// mPT takes full damage, base plus psint, with userlv as the
									// attacker level, and no distance test.
									if (mPT != null) {
										if (mPT.dhp > 0) {

											mPT
													.setfree(hint[TkwarActivity.selecttk - 1][damageColumn]
															+ psint[paoid - 1], userlv);

											String msg = "";
											// Kill rewards scale with mPT.ptlv: uexp +5×, tkexp
											// +2×, ugx +5× and ujb +200×; tkjs counts one kill,
											// and tkzs keeps the largest tkjs seen. Example: ptlv
											// 3 gives 15, 6, 15 and 600.
											if (mPT.dhp <= 0) {
												String uexp = TkwarActivity.sp.getString("uexp",
														null);
												if (uexp == null) {
													uexp = "0";
												}

												uexp = (Integer.valueOf(uexp) + (mPT.ptlv * 5))
														+ "";
												msg += "您获得了" + mPT.ptlv * 5 + "点经验!\n";

												String tkexp = TkwarActivity.sp.getString("tkexp",
														null);
												if (tkexp == null) {
													tkexp = "0";
												}
												tkexp = (Integer.valueOf(tkexp) + (mPT.ptlv * 2))
														+ "";

												msg += "坦克经验+" + mPT.ptlv * 2 + "!\n";

												String ugx = TkwarActivity.sp.getString("ugx",
														null);
												if (ugx == null) {
													ugx = "0";
												}
												ugx = (Integer.valueOf(ugx) + (mPT.ptlv * 5))
														+ "";
												msg += "功勋+" + mPT.ptlv * 5 + "!\n";
												String tkjs = TkwarActivity.sp.getString("tkjs",
														null);
												if (tkjs == null) {
													tkjs = "0";
												}
												tkjs = (Integer.valueOf(tkjs) + 1) + "";
												String ujb = TkwarActivity.sp.getString("ujb",
														null);
												if (ujb == null) {
													ujb = "0";
												}
												ujb = (Integer.valueOf(ujb) + (mPT.ptlv * 200))
														+ "";
												msg += "金币+" + mPT.ptlv * 200 + "!\n";
												String tkzs = TkwarActivity.sp.getString("tkzs",
														null);
												if (tkzs == null) {
													tkzs = "0";
												}

												if (Integer.valueOf(tkjs) > Integer
														.valueOf(tkzs)) {
													tkzs = tkjs;
												}

												// At most one player level per kill: 50 uexp is
												// spent and the level is capped at 20. Example: 45 +
												// 15 = 60 raises the level by one and leaves 10. The
												// message names the new rank.
												if (Integer.valueOf(uexp) >= 50) {
													userlv += 1;
													if (userlv >= 20) {
														userlv = 20;
													}
													uexp = (Integer.valueOf(uexp) - 50) + "";
													switch (userlv) {
													case 0:
													case 1:
														msg += "您升级为二等兵!\n";
														break;
													case 2:
														msg += "您升级为一等兵!\n";
														break;
													case 3:
														msg += "您升级为上等兵!\n";
														break;
													case 4:
														msg += "您升级为下士!\n";
														break;
													case 5:
														msg += "您升级为中士!\n";
														break;
													case 6:
														msg += "您升级为上士!\n";
														break;
													case 7:
														msg += "您升级为三等士官!\n";
														break;
													case 8:
														msg += "您升级为二等士官!\n";
														break;
													case 9:
														msg += "您升级为一等士官!\n";
														break;
													case 10:
														msg += "您升级为少尉!\n";
														break;
													case 11:
														msg += "您升级为中尉!\n";
														break;
													case 12:
														msg += "您升级为上尉!\n";
														break;
													case 13:
														msg += "您升级为少校!\n";
														break;
													case 14:
														msg += "您升级为中校!\n";
														break;
													case 15:
														msg += "您升级为上校!\n";
														break;
													case 16:
														msg += "您升级为准将!\n";
														break;
													case 17:
														msg += "您升级为少将!\n";
														break;
													case 18:
														msg += "您升级为中将!\n";
														break;
													case 19:
														msg += "您升级为上将!\n";
														break;
													case 20:
														msg += "您升级为五星上将!\n";
														break;

													}
												}

												// The tank levels up on more than 30 tkexp, spending
												// 30, up to level 5. HP is refilled to max × (1 +
												// 0.1 × level): max 1000 at new level 2 gives 1200.
												if (Integer.valueOf(tkexp) > 30) {
													lint[TkwarActivity.selecttk - 1][0] += 1;
													if (lint[TkwarActivity.selecttk - 1][0] >= 5) {
														lint[TkwarActivity.selecttk - 1][0] = 5;
													}

													tkexp = Integer.valueOf(tkexp) - 30 + "";

													dhint[TkwarActivity.selecttk - 1] = (int) (hint[TkwarActivity.selecttk - 1][0] * (1 + (lint[TkwarActivity.selecttk - 1][0]) * 0.1));

													switch (lint[TkwarActivity.selecttk - 1][0]) {
													case 1:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv1));
														msg += "您的坦克升为1级坦克!\n";
														// Level 1 also attaches the badge, because the
														// constructor skips it for a level-0 tank.
														mPlayer.addChild(spritelv1);
														break;
													case 2:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv2));
														msg += "您的坦克升为2级坦克!\n";
														break;
													case 3:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv3));
														msg += "您的坦克升为3级坦克!\n";
														break;
													case 4:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv4));
														msg += "您的坦克升为4级坦克!\n";
														break;
													case 5:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv5));
														msg += "您的坦克升为5级坦克!\n";
														break;

													}
												}
												// The reward text floats up 2 dp every 20 ms for 2
												// s. It sits on the map's parent, so map scrolling
												// does not carry it, and it is removed early if the
												// game ends.
												final String finalMsg = msg;
												new Thread() {
													@Override
													public void run() {
														try {

															BitmapFont font = BitmapFont
																	.loadFont(R.raw.tkfont);
															BitmapFontLabel label = BitmapFontLabel
																	.make(font, finalMsg);
															label.setPosition(s.width / 2, DP(50));
															label
																	.setColor(WYColor3B.make(255,
																			255, 128));
															label
																	.setAlignment(1);
															label.setScale(0.5f);
															mMap.getParent().addChild(label, 9);
															label.autoRelease();
															for (int i = 0; i < 100; i++) {

																label.setPosition(s.width / 2, label
																		.getPositionY()
																		+ DP(2));
																sleep(20);
																if (isover) {
																	mMap.getParent().removeChild(
																			label, true);
																	return;
																}
															}
															mMap.getParent().removeChild(label, true);
															return;
														} catch (InterruptedException e) {
															e.printStackTrace();
														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												}.start();

												String tkj = "";
												// Reuses the flight counter i; the method returns
												// right after this block, so the flight loop never
												// reads it again.
												for (i = 0; i < 6; i++) {

													tkj += lint[i][0] + ",";

												}
												String tkhp = "";
												for (i = 0; i < 6; i++) {

													tkhp += dhint[i] + ",";

												}
												SharedPreferences.Editor editor = TkwarActivity.sp
														.edit();
												editor.putString("uexp", uexp);
												editor.putString("tkexp", tkexp);
												editor.putString("ugx", ugx);
												editor.putString("tkjs", tkjs);
												editor.putString("tkzs", tkzs);
												editor.putString("tkj", tkj);
												editor.putString("ulv", userlv + "");
												editor.putString("tkhp", tkhp);
												editor.putString("ujb", ujb);
												editor.commit();
												editor.commit();

											}

										}
									}

									// Damage to mOB depends on how far the landing point is from
									// the other tank, in raw position units: full under 25, base +
									// psint/2 under 40, base + psint/4 under 50, and 0 beyond.
									// Type 5 counts only under 25. Example: tank index 0 with type
									// 3 at 30 units takes 75 + 80/2 = 115.
									if (mOB != null) {
										if (mOB.play.tkhp > 0) {
											String msg = "";
											float bx = spx - mOB.mPlayer.getPositionX();
											float by = spy - mOB.mPlayer.getPositionY();
											float absX2 = Math.abs(bx);
											float absY2 = Math.abs(by);

											float dist2 = (float) Math.sqrt(absX2 * absX2 + absY2
													* absY2);

											int damage = 0;
											if (paoid != 5) {
												if (dist2 < 25) {
													damage = hint[TkwarActivity.selecttk - 1][damageColumn]
															+ psint[paoid - 1];
												}
												if (dist2 >= 25 && dist2 < 40) {
													damage = hint[TkwarActivity.selecttk - 1][damageColumn]
															+ psint[paoid - 1] / 2;
												}
												if (dist2 >= 40 && dist2 < 50) {
													damage = hint[TkwarActivity.selecttk - 1][damageColumn]
															+ psint[paoid - 1] / 4;
												}

											} else {
												if (dist2 < 25) {
													damage = hint[TkwarActivity.selecttk - 1][damageColumn]
															+ psint[paoid - 1];
												}
											}
											// Damage is applied locally and then reported as code
											// 10005 with "3,<damage>,", even when it is 0.
											mOB.setfree(damage);

											try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {
												DataOutputStream writer = new DataOutputStream(
														client.getOutputStream());
												writer.writeInt(10005);
												writer.writeInt(TkwarActivity.selectlv);
												writer.writeUTF(TkwarActivity.clientid);

												writer.writeUTF("3," + damage + ",");
												writer.flush();

												client.close();
												writer.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
											// Kill rewards scale with mOB.play.userlv: uexp +20×,
											// tkexp +1×, ugx +30× and ujb +300×. At userlv 3 a
											// single kill brings 60 uexp and so a level-up.
											if (mOB.play.tkhp <= 0) {

												String uexp = TkwarActivity.sp
														.getString("uexp", null);
												if (uexp == null) {
													uexp = "0";
												}

												uexp = (Integer.valueOf(uexp) + (mOB.play.userlv * 20))
														+ "";
												msg += "您获得了" + mOB.play.userlv * 20
														+ "点经验!\n";

												String tkexp = TkwarActivity.sp.getString(
														"tkexp", null);
												if (tkexp == null) {
													tkexp = "0";
												}
												tkexp = (Integer.valueOf(tkexp) + (mOB.play.userlv))
														+ "";

												msg += "坦克经验+" + mOB.play.userlv + "!\n";

												String ugx = TkwarActivity.sp
														.getString("ugx", null);
												if (ugx == null) {
													ugx = "0";
												}
												ugx = (Integer.valueOf(ugx) + (mOB.play.userlv * 30))
														+ "";
												msg += "功勋+" + mOB.play.userlv * 30 + "!\n";
												String tkjs = TkwarActivity.sp.getString("tkjs",
														null);
												if (tkjs == null) {
													tkjs = "0";
												}
												tkjs = (Integer.valueOf(tkjs) + 1) + "";

												String ujb = TkwarActivity.sp
														.getString("ujb", null);
												if (ujb == null) {
													ujb = "0";
												}
												ujb = (Integer.valueOf(ujb) + (mOB.play.userlv * 300))
														+ "";
												msg += "金币+" + mOB.play.userlv * 300 + "!\n";
												String tkzs = TkwarActivity.sp.getString("tkzs",
														null);
												if (tkzs == null) {
													tkzs = "0";
												}

												if (Integer.valueOf(tkjs) > Integer
														.valueOf(tkzs)) {
													tkzs = tkjs;
												}

												if (Integer.valueOf(uexp) >= 50) {
													userlv += 1;
													if (userlv >= 20) {
														userlv = 20;
													}
													uexp = (Integer.valueOf(uexp) - 50) + "";
													switch (userlv) {
													case 0:
													case 1:
														msg += "您升级为二等兵!\n";
														break;
													case 2:
														msg += "您升级为一等兵!\n";
														break;
													case 3:
														msg += "您升级为上等兵!\n";
														break;
													case 4:
														msg += "您升级为下士!\n";
														break;
													case 5:
														msg += "您升级为中士!\n";
														break;
													case 6:
														msg += "您升级为上士!\n";
														break;
													case 7:
														msg += "您升级为三等士官!\n";
														break;
													case 8:
														msg += "您升级为二等士官!\n";
														break;
													case 9:
														msg += "您升级为一等士官!\n";
														break;
													case 10:
														msg += "您升级为少尉!\n";
														break;
													case 11:
														msg += "您升级为中尉!\n";
														break;
													case 12:
														msg += "您升级为上尉!\n";
														break;
													case 13:
														msg += "您升级为少校!\n";
														break;
													case 14:
														msg += "您升级为中校!\n";
														break;
													case 15:
														msg += "您升级为上校!\n";
														break;
													case 16:
														msg += "您升级为准将!\n";
														break;
													case 17:
														msg += "您升级为少将!\n";
														break;
													case 18:
														msg += "您升级为中将!\n";
														break;
													case 19:
														msg += "您升级为上将!\n";
														break;
													case 20:
														msg += "您升级为五星上将!\n";
														break;

													}
												}

												if (Integer.valueOf(tkexp) > 30) {
													lint[TkwarActivity.selecttk - 1][0] += 1;
													if (lint[TkwarActivity.selecttk - 1][0] >= 5) {
														lint[TkwarActivity.selecttk - 1][0] = 5;
													}

													tkexp = Integer.valueOf(tkexp) - 30 + "";

													dhint[TkwarActivity.selecttk - 1] = (int) (hint[TkwarActivity.selecttk - 1][0] * (1 + (lint[TkwarActivity.selecttk - 1][0]) * 0.1));

													switch (lint[TkwarActivity.selecttk - 1][0]) {
													case 1:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv1));
														msg += "您的坦克升为1级坦克!\n";
														mPlayer.addChild(spritelv1);
														break;
													case 2:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv2));
														msg += "您的坦克升为2级坦克!\n";
														break;
													case 3:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv3));
														msg += "您的坦克升为3级坦克!\n";
														break;
													case 4:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv4));
														msg += "您的坦克升为4级坦克!\n";
														break;
													case 5:
														spritelv1
																.setTexture(Texture2D
																		.makePNG(R.drawable.lv5));
														msg += "您的坦克升为5级坦克!\n";
														break;

													}
												}
												final String finalMsg = msg;
												new Thread() {
													@Override
													public void run() {
														try {

															BitmapFont font = BitmapFont
																	.loadFont(R.raw.tkfont);
															BitmapFontLabel label = BitmapFontLabel
																	.make(font, finalMsg);
															label.setPosition(s.width / 2, DP(50));
															label
																	.setColor(WYColor3B.make(255,
																			255, 128));
															label
																	.setAlignment(1);
															label.setScale(0.5f);
															mMap.getParent().addChild(label, 9);
															label.autoRelease();
															for (int i = 0; i < 100; i++) {

																label.setPosition(s.width / 2, label
																		.getPositionY()
																		+ DP(2));
																sleep(20);
																if (isover) {
																	mMap.getParent().removeChild(
																			label, true);
																	return;
																}
															}
															mMap.getParent().removeChild(label, true);
															return;
														} catch (InterruptedException e) {
															e.printStackTrace();
														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												}.start();

												String tkj = "";
												for (i = 0; i < 6; i++) {

													tkj += lint[i][0] + ",";

												}
												String tkhp = "";
												for (i = 0; i < 6; i++) {

													tkhp += dhint[i] + ",";

												}
												SharedPreferences.Editor editor = TkwarActivity.sp
														.edit();
												editor.putString("uexp", uexp);
												editor.putString("tkexp", tkexp);
												editor.putString("ugx", ugx);
												editor.putString("tkjs", tkjs);
												editor.putString("tkzs", tkzs);
												editor.putString("tkj", tkj);
												editor.putString("ulv", userlv + "");
												editor.putString("tkhp", tkhp);
												editor.putString("ujb", ujb);
												editor.commit();
												editor.commit();

											}
										}

									}

								}
								// The explosion also plays after an obstacle hit. It crops the 96
								// dp cell at (192, 192) dp, runs paoanim100 and is removed after
								// 500 ms.
								if (paoid != 5) {
									Animate animate = Animate.make(paoanim100).autoRelease();
									final Sprite baosprite = Sprite.make(Texture2D
											.makePNG(R.drawable.baozha), WYRect.make(DP(192), DP(192),
											DP(96), DP(96)));
									baosprite.setPosition(spx, spy);
									mMap.addChild(baosprite, 9);
									baosprite.runAction(animate);
									if (TkwarActivity.sound2) {
										AudioManager.playEffect(R.raw.baozha);
									}
									sleep(500);
									baosprite.stopAllActions();
									mMap.removeChild(baosprite, true);
								}

								return;
							}
							// Casting before dividing means a wt under 100 ms gives zero-length
							// sleeps.
							sleep((long) wt / 100L);
							// If the game ends mid-flight, the shell is removed without damage or
							// explosion.
							if (isover) {
								mMap.removeChild(sprite, true);
								return;
							}
							WYDimension d = layer.getTileCoordinateAt(sprite.getPositionX(), sprite
									.getPositionY());
							// Only layer-0 tiles are in nopaolist, so shells pass over layer-1
							// tiles that still block the tank. A hit forces i past 100, which ends
							// the flight on the next pass with hitObstacle = true, so no damage is
							// dealt but the explosion still plays.
							if (nopaolist[d.x][d.y] == 1) {
								// 发生碰撞
								i = 1000;
								hitObstacle = true;
							}
							i++;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}.start();

		}
	}

	/**
	 * Takes a hit of raw strength f from an attacker of level elv off the selected tank's current
	 * HP, then floats the amount lost in red above the tank. HP is not clamped here; in network
	 * mode onUpdateinfo ends the game once HP is at or below zero.
	 */
	public void setfree(int f, int elv) {

		float defence = hint[TkwarActivity.selecttk - 1][1];
		int levelGap = elv - userlv;

		if (levelGap > 0) {
			levelGap = levelGap + 0;
		}

		if (levelGap <= 0) {
			levelGap = 1;
		}

		// Incoming damage is scaled by defence / (defence + 200 * levelGap), where levelGap is at
		// least 1. Example: defence = 100, attacker level 3, own level 1, so levelGap = 2 and factor =
		// 100 / 500 = 0.2; f = 130 then removes 26. With an equal or lower attacker levelGap is 1,
		// giving 100 / 300 and 43 lost.
		float factor = defence / (defence + levelGap * 200);
		// The cast truncates, so any factor × f below 1 takes nothing.
		final int reduced = (int) (factor * f);
		dhint[TkwarActivity.selecttk - 1] = dhint[TkwarActivity.selecttk - 1] - reduced;
		new Thread() {
			@Override
			public void run() {
				try {

					BitmapFont font = BitmapFont.loadFont(R.raw.tkfont);
					// The label rises 2 dp per step from the tank's current position, 100 steps of
					// 10 ms, so it follows a moving tank.
					BitmapFontLabel label = BitmapFontLabel.make(font, reduced + "");
					label.setPosition(mPlayer.getPositionX(), mPlayer.getPositionY());
					label.setColor(WYColor3B.make(255, 0, 0));
					mMap.addChild(label, 9);
					label.autoRelease();
					for (int i = 0; i < 100; i++) {

						label.setPosition(mPlayer.getPositionX(), mPlayer.getPositionY() + DP(2)
								* i);
						sleep(10);
						if (isover) {
							mMap.removeChild(label, true);
							return;
						}
					}
					mMap.removeChild(label, true);
					return;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	// 调用的方法

	/***
	 * 设置选择的敌方objet
	 * 
	 * @param P
	 */
	public void setSelectPtObjet(ptobjet P) {
		mPT = P;
	}

	/**
	 * sendpd damages whichever of mPT and mOB is non-null, and both if both are set.
	 */
	public void setSelectOtherObjet(otherobjet P) {
		mOB = P;
	}

	/***
	 * 移动坦克
	 */
	public void onUpdate() {

		// Ticks every 10 ms. Each tick syncs tkhp, resets the turret when not aiming or when the
		// mPT target is dead, moves the HP bar and trail, starts or clamps the map scroll, and
		// turns the turret toward the aim point. Once isover is set, it stops all motion, saves
		// every tank's HP to "tkhp" and exits.
		new Thread() {
			@Override
			public void run() {
				try {

					while (true) {
						sleep(10);
						if (isover) {
							tkhp = dhint[TkwarActivity.selecttk - 1];
							mPlayer.stopAllActions();
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							if (playmove != null) {
								mPlayer.stopAction(playmove);
								playmove = null;
							}
							moving = false;

							String tkhp = "";
							for (int i = 0; i < 6; i++) {

								tkhp += dhint[i] + ",";

							}

							SharedPreferences.Editor editor = TkwarActivity.sp.edit();
							editor.putString("tkhp", tkhp);
							editor.commit();
							return;
						}
						tkhp = dhint[TkwarActivity.selecttk - 1];

						if (mPT != null) {
							if (mPT.dhp <= 0) {
								mPao.setRotation(0);
								ms = false;
							}
						}
						if (ms == false) {
							mPao.setRotation(0);
						}

						spritpthb.setPosition(mPlayer.getPositionX(), mPlayer.getPositionY()
								+ DP(40));
						hppt1
								.setPercentage(dhint[TkwarActivity.selecttk - 1] * 100 / hint[TkwarActivity.selecttk - 1][0]);

						if (mPlayer == null) {
							return;
						}
						if (mStreak1 == null) {
							return;
						}
						mStreak1.addPoint(mPlayer.getPositionX(), mPlayer.getPositionY());

						// The map scrolls by the negative of the tank's move over the same
						// duration, which keeps the tank still on screen. It does so only while
						// the scaled tank position is more than half a screen from both map ends
						// on an axis.
						if (mapmove == null && moving == true) {

							if (mPlayer.getPositionX() * scalew > s.width / 2
									&& mPlayer.getPositionX() * scalew < mMap.getWidth() * scalew
											- s.width / 2) {

								mapmove = (IntervalAction) MoveBy.make(duration,
										-1f * deltaX * scalew, -1f * deltaY * scaleh).autoRelease();
								mMap.runAction(mapmove);
							} else if (mPlayer.getPositionY() * scaleh > s.height / 2
									&& mPlayer.getPositionY() * scaleh < mMap.getHeight() * scaleh
											- s.height / 2) {

								mapmove = (IntervalAction) MoveBy.make(duration,
										-1f * deltaX * scalew, -1f * deltaY * scaleh).autoRelease();
								mMap.runAction(mapmove);
							}

						}
						// If the map's origin moves past 0, the map is set back to -1 and the
						// scroll and move flag are cleared, so the map edge never shows inside the
						// screen.
						if (mMap.getPositionX() > 0) {
							mMap.setPosition(-1, mMap.getPositionY());
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							moving = false;
						}
						// Mirror test for the far edge: once the scroll exceeds map width × scalew
						// − screen width, the map is nudged back 1 unit.
						if (Math.abs(mMap.getPositionX()) > mMap.getWidth() * (scalew) - s.width) {
							mMap.setPosition(mMap.getPositionX() + 1, mMap.getPositionY());
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							moving = false;

						}
						// Y轴判定
						if (mMap.getPositionY() > 0) {
							mMap.setPosition(mMap.getPositionX(), -1);
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							moving = false;

						}
						if (Math.abs(mMap.getPositionY()) > mMap.getHeight() * (scaleh) - s.height) {
							mMap.setPosition(mMap.getPositionX(), mMap.getPositionY() + 1);
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							moving = false;
						}
						// isover can change on another thread during the tick, so it is checked
						// again before the turret is aimed.
						if (isover) {
							mPlayer.stopAllActions();
							if (mapmove != null) {
								mMap.stopAction(mapmove);
								mapmove = null;

							}
							if (playmove != null) {
								mPlayer.stopAction(playmove);
								playmove = null;
							}
							moving = false;

							String tkhp = "";
							for (int i = 0; i < 6; i++) {

								tkhp += dhint[i] + ",";

							}

							SharedPreferences.Editor editor = TkwarActivity.sp.edit();
							editor.putString("tkhp", tkhp);
							editor.commit();
							return;
						}
						// Same quadrant heading as sendpd, minus the hull's rotation, because the
						// turret is the hull's child and its rotation is relative to it.
						if (ms) {

							float ax = ms_x - mPlayer.getPositionX();
							float ay = ms_y - mPlayer.getPositionY();
							float absX = Math.abs(ax);
							float absY = Math.abs(ay);

							float dist = (float) Math.sqrt(absX * absX + absY * absY);
							// 攻击角度
							float angle = (float) Math.acos((absX * absX + dist * dist - absY
									* absY)
									/ (2 * absX * dist));
							angle = (float) Math.toDegrees(angle);

							// When the heading is NaN, the rest of the tick is skipped and the
							// turret keeps its last angle.
							if (Float.isNaN(angle)) {
								continue;
							}

							if (ax >= 0 && ay >= 0) { // NE
								angle = 90 - angle;
							}
							if (ax >= 0 && ay < 0) { // SE
								angle = 90 + angle;
							}
							if (ax <= 0 && ay < 0) { // SW
								angle = 270 - angle;
							}
							if (ax < 0 && ay >= 0) { // NW
								angle = 270 + angle;
							}

							angle -= mPlayer.getRotation();
							mPao.setRotation(angle);

						}
					}

				} catch (InterruptedException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Stops both tank and map motion and clears the move flag; mLastDirection is left as it is.
	 */
	public void playstop() {
		moving = false;
		if (this.mapmove != null) {
			mMap.stopAction(mapmove);
			mapmove = null;

		}
		if (playmove != null) {
			mPlayer.stopAction(playmove);
			playmove = null;
		}
	}

	/**
	 * Snaps a move toward (x, y) to its larger axis. Example: tank at (100, 100) and a tap at
	 * (250, 130) give deltaX 150 against 30, so RIGHT, deltaY 0, duration 1.5 s and rot 90. Equal
	 * offsets go to the y axis, and no offset gives NONE. The hull turns first; stopcallback
	 * starts the move when the turn ends.
	 */
	public void playmoveing(float x, float y) {
		ms_x = x;
		ms_y = y;

		// Any current motion is cancelled before the new direction is decided.
		moving = false;
		if (this.mapmove != null) {
			mMap.stopAction(mapmove);
			mapmove = null;

		}
		if (playmove != null) {
			mPlayer.stopAction(playmove);
			playmove = null;
		}

		deltaX = x - mPlayer.getPositionX();
		deltaY = y - mPlayer.getPositionY();

		boolean xIsLargest = Math.abs(deltaX) > Math.abs(deltaY) ? true : false;

		int direction;
		if (xIsLargest) {
			direction = NONE;
			deltaY = 0;
			if (deltaX != 0) {
				direction = deltaX > 0 ? RIGHT : LEFT;
			}
		} else {
			direction = NONE;
			deltaX = 0;
			if (deltaY != 0) {
				direction = deltaY > 0 ? UP : DOWN;
			}
		}

		duration = 0;
		switch (direction) {
		case LEFT:
			duration = deltaX / (-100);
			rot = -90;
			break;
		case RIGHT:
			duration = deltaX / 100;
			rot = 90;
			break;
		case UP:
			duration = deltaY / 100;
			rot = 0;
			break;
		case DOWN:
			duration = deltaY / (-100);
			rot = 180;
			break;
		}

		// A request in the direction already held ends here, with the motion above already
		// stopped.
		if (direction == mLastDirection) {
			return;
		}

		mLastDirection = direction;

		moving = false;
		if (this.mapmove != null) {
			mMap.stopAction(mapmove);
			mapmove = null;

		}
		if (playmove != null) {
			mPlayer.stopAction(playmove);
			playmove = null;
		}

		// Takes the shorter turn: from 170 to -90, r is -260, which becomes +100, over 0.5 s.
		float r = rot - mPlayer.getRotation();
		if (r > 180) {
			r -= 360.0f;

		}
		if (r < -180) {
			r += 360.0f;

		}
		IntervalAction rotate = RotateBy.make(0.5f, r).autoRelease();

		mPlayer.runAction(rotate);

		Action.Callback callback = new Action.Callback() {

			public void onUpdate(int actionPointer, float t) {

			}

			// The engine calls this when the turn action stops, and that call starts the actual
			// move.
			public void onStop(int actionPointer) {
				stopcallback();
			}

			public void onStart(int actionPointer) {

			}

		};
		rotate.setCallback(callback);

	}

	/**
	 * Uses the same four edge probes as chickpath, from the tank's position once the turn is done.
	 * It refuses to start when the leading or side edges are blocked, and otherwise runs the track
	 * animation and a MoveBy of (deltaX, deltaY) over duration.
	 */
	public void stopcallback() {
		int pzd1 = 0;
		int pzd2 = 0;
		int pzd3 = 0;
		int pzd4 = 0;
		// 碰撞点
		WYPoint p1 = WYPoint.make(mPlayer.getPositionX() - DP(25), mPlayer.getPositionY()
				- DP(25));
		// 碰撞点
		WYPoint p2 = WYPoint.make(mPlayer.getPositionX() + DP(25), mPlayer.getPositionY()
				+ DP(25));
		for (int i = 1; i < 10; i++) {
			WYDimension d = layer.getTileCoordinateAt(p1.x + DP(5) * i, p1.y);
			if (nopathlist[d.x][d.y] == 1) {

				pzd1 = 1;
				i = 10;
			}
		}
		for (int i = 1; i < 10; i++) {
			WYDimension d = layer.getTileCoordinateAt(p1.x, p1.y + DP(5) * i);
			if (nopathlist[d.x][d.y] == 1) {
				pzd2 = 1;
				i = 10;
			}

		}
		for (int i = 1; i < 10; i++) {
			WYDimension d = layer.getTileCoordinateAt(p2.x - DP(5) * i, p2.y);
			if (nopathlist[d.x][d.y] == 1) {
				pzd3 = 1;
				i = 10;
			}
		}
		for (int i = 1; i < 10; i++) {
			WYDimension d = layer.getTileCoordinateAt(p2.x, p2.y - DP(5) * i);
			if (nopathlist[d.x][d.y] == 1) {
				pzd4 = 1;
				i = 10;
			}
		}
		// NONE and a blocked direction leave playmove null, so chickpath stays idle and onUpdate
		// starts no scroll.
		switch (mLastDirection) {
		case NONE:
			playmove = null;
			return;

		case LEFT: // ◄西
			if (pzd1 == 1 || pzd3 == 1 || pzd2 == 1) {
				playmove = null;
				return;

			}
			break;
		case RIGHT: // ◄东
			if (pzd1 == 1 || pzd3 == 1 || pzd4 == 1) {
				playmove = null;
				return;
			}
			break;
		case UP: // ◄北
			if (pzd3 == 1 || pzd2 == 1 || pzd4 == 1) {
				playmove = null;
				return;
			}
			break;
		case DOWN: // ◄南
			if (pzd1 == 1 || pzd4 == 1 || pzd2 == 1) {
				playmove = null;
				return;
			}
			break;
		}
		this.moveing();
		this.playmove = (IntervalAction) MoveBy.make(duration, deltaX, deltaY).autoRelease();
		mPlayer.runAction(this.playmove);
		moving = true;

		Action.Callback callback = new Action.Callback() {
			public void onUpdate(int actionPointer, float t) {

			}

			// When the move stops with playmove still set, mLastDirection returns to NONE, so the
			// same direction can be requested again; any map scroll is stopped with it.
			public void onStop(int actionPointer) {
				if (playmove != null) {
					mLastDirection = NONE;
					playmove = null;
				}
				if (mapmove != null) {
					mMap.stopAction(mapmove);
					mapmove = null;

				}
				moving = false;

			}

			public void onStart(int actionPointer) {
			}
		};
		playmove.setCallback(callback);

	}

	/**
	 * Runs on a new thread and only in aiming mode. It first checks the cooldown gauge for the
	 * current shell group, then the ammo left. It fires through sendpd and then fills that gauge.
	 * In network mode the shot is reported as code 10005 first, and an IOException cancels the
	 * shot.
	 */
	public void freepd() {
		new Thread() {
			@Override
			public void run() {
				if (ms == true) {
					// Thresholds are 34 for gpt1, 1 for gpt2 and 90 for gpt3; the onUpdatep
					// threads explain the cooldowns they give.
					if (((paoid == 1 || paoid == 2) && gpt1.getPercentage() > 34)
							|| ((paoid == 3 || paoid == 4) && gpt2.getPercentage() > 1)
							|| (paoid == 5 && gpt3.getPercentage() > 90)) {
						return;
					}

					// Stops any turret animation still running, so the one freeing starts plays
					// from its first frame.
					mPao.stopAllActions();
					int cnt = dzint[TkwarActivity.selecttk - 1][paoid - 1];

					if (cnt > 0) {
						if (TkwarActivity.isnet == 1) {
							try (Socket client = new Socket(TkwarActivity.serverip, 30009)) {
								DataOutputStream writer = new DataOutputStream(client.getOutputStream());
								writer.writeInt(10005);
								writer.writeInt(TkwarActivity.selectlv);
								writer.writeUTF(TkwarActivity.clientid);

								// Coordinates are multiplied by dpScale = 1 / DP(1) so they go over the
								// wire in dp units rather than device pixels.
								writer.writeUTF("1," + (ms_x * dpScale) + "," + (ms_y * dpScale) + ",");
								writer.flush();

								client.close();
								writer.close();
								sendpd(ms_x, ms_y);
							} catch (IOException e) {
								e.printStackTrace();
								return;
							}
						} else {
							sendpd(ms_x, ms_y);

						}

						// The gauges are filled after sendpd's thread starts. A shot that sendpd
						// later drops for range or a dead target still costs the cooldown.
						if (paoid == 1 || paoid == 2) {
							gpt1.setPercentage(66);
						}
						if (paoid == 3 || paoid == 4) {
							gpt2.setPercentage(100);
						}
						if (paoid == 5) {
							gpt3.setPercentage(gpt3.getPercentage() + 30);
						}

						if (isover) {
							mPlayer.stopAllActions();
							return;
						}

					} else {
						// With no ammo left, a red notice rises 1 dp every 10 ms for 1 s, on the
						// map's parent.
						new Thread() {
							@Override
							public void run() {
								try {
									Label label = Label.make("子弹没有了！", 16);
									label.setPosition(s.width / 2, DP(20));
									label.setColor(WYColor3B.make(255, 0, 0));
									mMap.getParent().addChild(label, 9);
									label.autoRelease();
									for (int i = 0; i < 100; i++) {
										label.setPosition(s.width / 2, label.getPositionY()
												+ DP(1));
										sleep(10);
									}
									mMap.getParent().removeChild(label, true);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}.start();
					}

				}
			}
		}.start();

	}

	class MyLayer extends Layer implements INodeVirtualMethods {
		public MyLayer() {
			setJavaVirtualMethods(this);
		}

		@Override
		public void jDraw() {
			if (ms) {

				GL10 gl = Director.getInstance().gl;
				gl.glDisable(GL10.GL_LINE_SMOOTH);
				gl.glLineWidth(1.0f);
				gl.glColor4f(1, 0, 0, 1);

				Primitives.drawLine(WYPoint.make(mPao.getPositionX(), mPao.getPositionY()),
						WYPoint.make(mPao.getPositionX(), mPao.getPositionY() + DP(250)));
			}

		}

		@Override
		public void jOnEnter() {

		}

		@Override
		public void jOnEnterTransitionDidFinish() {

		}

		@Override
		public void jOnExit() {

		}

	}
}
