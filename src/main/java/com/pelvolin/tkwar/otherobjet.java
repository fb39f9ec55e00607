/*
 * Shows and drives one remote opponent's tank on the shared tile map, fed by a server connection.
 * The constructor builds two obstacle grids from the first two tile layers, picks body, gun and
 * firing art by tank id, and attaches an HP bar, a level badge, an aim marker and a range-circle
 * layer. It then starts two threads. onUpdate keeps the HP bar and motion streak on the tank.
 * onUpdateNet polls the server for the tank's state and for commands, and runs each command once
 * as a shot (sendpd), a gun change (setpao) or a value passed to the local player object. The
 * volatile isover flag is the stop signal that every worker thread checks; playstop or any
 * non-state reply sets it.
 */
package com.pelvolin.tkwar;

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
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

//敌方角色对象
public class otherobjet {
	float deltaX;
	float deltaY;
	float duration;
	// 角色
	chatuser play;
	// 主程序
	playerobjet mplay;
	// 主地图
	TMXTileMap mMap;
	// 窗口大小
	WYSize s;
	// 地面层
	TMXLayer layer;
	// 指令集
	ArrayList<usercmd> cmdlist;
	

	// 运动轨迹
	MotionStreak mStreak1;

	// 地图层宽高
	float mLayerWidth;
	float mLayerHeight;
	boolean ms = false;
	// 人物不可通行表
	int[][] nopathlist;
	// 炮弹不可通行表
	int[][] nopaolist;
	// 炸弹动画
	Animation paoanim100;
	// 血槽背景1
	Sprite spritpthb;
	// 血槽1
	Sprite spritpthpr;
	/**
	 * Progress timer that wraps spritpthpr inside spritpthb; its percentage is always computed as
	 * tkhp * 100 / tkzhp.
	 */
	ProgressTimer hppt1;
	// 玩家等级
	Sprite spritelv1;
	// 瞄准标志
	Sprite miaos;
	/**
	 * Two-frame blink that loops forever on miaos from construction on; only the marker's
	 * visibility changes afterwards, in ishist.
	 */
	Animation miao;
	// 坦克精灵
	Sprite mPlayer;
	// 炮精灵
	Sprite mPao;
	// 移动动画
	Animation tkmove;
	// 开火动画1
	Animation tkfree1;
	// 开火动画2
	Animation tkfree2;
	// 开火动画3
	Animation tkfree3;
	// 是否结束
	volatile boolean isover = false;
	// 屏幕缩放
	float scalew = (1.0f / this.DP(1)) * TkwarActivity.sw;
	/**
	 * Each scale divides a screen size from TkwarActivity by the pixel size of 1 dp, so a width of
	 * 720 px at 1 dp = 2 px gives scalew 360.
	 */
	float scaleh = (1.0f / this.DP(1)) * TkwarActivity.sh;

	/**
	 * Preconditions: the map needs at least two TMX layers, play.tkid must be 0 to 6 or mPlayer
	 * stays null and the autoRelease call after the switch throws, and play.tkzhp must be nonzero
	 * because the HP percentage divides by it.
	 */
	public otherobjet(chatuser pl, TMXTileMap map, playerobjet apl) {
		play = pl;// 传入角色参数
		mplay = apl;
		mMap = map;
		s = Director.getInstance().getWindowSize();
		layer = mMap.getTMXLayerAt(0);
		layer.autoRelease();
		cmdlist = new ArrayList<usercmd>();
		
		// Layer 0 is fetched again here only to size and fill the two grids below.
		TMXLayer tiles = mMap.getTMXLayerAt(0);

		// 运动轨迹
		mStreak1 = MotionStreak.make(2, Texture2D.makePNG(R.drawable.guiji),
				new WYColor4B(255, 255, 255, 200));
		// 添加到地图层
		mMap.addChild(mStreak1, 1);
		mStreak1.autoRelease();
		mLayerWidth = layer.getLayerWidth();
		mLayerHeight = layer.getLayerHeight();

		// 根据地图大小确定人物移动坐标表
		nopathlist = new int[tiles.getLayerWidth()][tiles.getLayerHeight()];
		nopaolist = new int[tiles.getLayerWidth()][tiles.getLayerHeight()];
		for (int i = 0; i < tiles.getLayerWidth(); i++) {
			for (int j = 0; j < tiles.getLayerHeight(); j++) {
				if (tiles.getGidAt(i, j) != 0) {
					// 如果该坐标有障碍，则设置为1
					nopathlist[i][j] = 1;
					// 如果该坐标有障碍，则设置为1
					nopaolist[i][j] = 1;
				} else {
					nopathlist[i][j] = 0;
					nopaolist[i][j] = 0;
				}
			}
		}

		// 根据地图大小确定人物移动坐标表
		tiles = mMap.getTMXLayerAt(1);

		// Layer 1 only marks nopathlist, so its tiles stop tanks but let shells fly over. This
		// loop uses layer 1's own size, so that layer must not be larger than layer 0 or the grid
		// indices overflow.
		for (int i = 0; i < tiles.getLayerWidth(); i++) {
			for (int j = 0; j < tiles.getLayerHeight(); j++) {
				if (tiles.getGidAt(i, j) != 0) {
					// 如果该坐标有障碍，则设置为1
					nopathlist[i][j] = 1;
				}
			}
		}

		// 爆炸动画
		paoanim100 = new Animation(0);
		// Five 96-dp frames from the top row of the sheet, at x = 0, 96, 192, 288 and 384 dp,
		// shown for 0.1 s each. That makes 0.5 s in total, which matches the sleep(500) in sendpd.
		paoanim100.addFrame(0.1f, frameAt(0, 0), frameAt(1, 0), frameAt(2, 0),
				frameAt(3, 0), frameAt(4, 0));

		// 判断坦克ID
		switch (play.tkid) {
		// Ids 0 and 1 share tank 1's art, and only this case crops the body texture to 50 x 100
		// dp. The screen-centre start position holds only until the first server update moves the
		// tank.
		case 0:
		case 1:
			// 1号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks1_0),
					WYRect.make(0, 0, DP(50), DP(100)));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk1_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			// Each tank has a two-frame move loop and three firing animations at 0.2 s per frame:
			// tkfree1 and tkfree2 have three frames, and tkfree3 has two. freeing chooses among
			// them by paoid.
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks1_0),
					Texture2D.makePNG(R.drawable.tks1_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk1_1_1),
					Texture2D.makePNG(R.drawable.tk1_1_2), Texture2D.makePNG(R.drawable.tk1_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk1_2_1),
					Texture2D.makePNG(R.drawable.tk1_2_2), Texture2D.makePNG(R.drawable.tk1_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk1_3_1),
					Texture2D.makePNG(R.drawable.tk1_3_2));
			break;
		case 2:
			// 2号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks2_0));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk2_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks2_0),
					Texture2D.makePNG(R.drawable.tks2_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk2_1_1),
					Texture2D.makePNG(R.drawable.tk2_1_2), Texture2D.makePNG(R.drawable.tk2_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk2_2_1),
					Texture2D.makePNG(R.drawable.tk2_2_2), Texture2D.makePNG(R.drawable.tk2_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk2_3_1),
					Texture2D.makePNG(R.drawable.tk2_3_2));
			break;
		case 3:
			// 3号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks3_0));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk3_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks3_0),
					Texture2D.makePNG(R.drawable.tks3_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk3_1_1),
					Texture2D.makePNG(R.drawable.tk3_1_2), Texture2D.makePNG(R.drawable.tk3_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk3_2_1),
					Texture2D.makePNG(R.drawable.tk3_2_2), Texture2D.makePNG(R.drawable.tk3_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk3_3_1),
					Texture2D.makePNG(R.drawable.tk3_3_2));
			break;
		case 4:
			// 4号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks4_0));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk4_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks4_0),
					Texture2D.makePNG(R.drawable.tks4_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk4_1_1),
					Texture2D.makePNG(R.drawable.tk4_1_2), Texture2D.makePNG(R.drawable.tk4_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk4_2_1),
					Texture2D.makePNG(R.drawable.tk4_2_2), Texture2D.makePNG(R.drawable.tk4_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk4_3_1),
					Texture2D.makePNG(R.drawable.tk4_3_2));
			break;
		case 5:
			// 5号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks5_0));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk5_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks5_0),
					Texture2D.makePNG(R.drawable.tks5_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk5_1_1),
					Texture2D.makePNG(R.drawable.tk5_1_2), Texture2D.makePNG(R.drawable.tk5_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk5_2_1),
					Texture2D.makePNG(R.drawable.tk5_2_2), Texture2D.makePNG(R.drawable.tk5_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk5_3_1),
					Texture2D.makePNG(R.drawable.tk5_3_2));
			break;
		case 6:
			// 6号坦克
			mPlayer = Sprite.make(Texture2D.makePNG(R.drawable.tks6_0));
			// 人物出现在屏幕中间
			mPlayer.setPosition(s.width / 2,
					s.height / 2);
			// 新建一个炮
			mPao = Sprite.make(Texture2D.makePNG(R.drawable.tk6_1));
			// 炮长在坦克中间
			mPao.setPosition(mPlayer.getWidth() / 2, mPlayer.getHeight() / 2);
			// 炮在坦克上
			mPlayer.addChild(mPao);
			tkmove = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tks6_0),
					Texture2D.makePNG(R.drawable.tks6_1));
			tkfree1 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk6_1_1),
					Texture2D.makePNG(R.drawable.tk6_1_2), Texture2D.makePNG(R.drawable.tk6_1_3));
			tkfree2 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk6_2_1),
					Texture2D.makePNG(R.drawable.tk6_2_2), Texture2D.makePNG(R.drawable.tk6_2_3));
			tkfree3 = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.tk6_3_1),
					Texture2D.makePNG(R.drawable.tk6_3_2));
			break;
		}

		// 内存自动释放
		mPlayer.autoRelease();
		mPao.autoRelease();

		// 血槽背景
		spritpthb = Sprite.make(Texture2D.makePNG(R.drawable.hpb));
		// 血槽
		spritpthpr = Sprite.make(Texture2D.makePNG(R.drawable.hp2));

		// The bar background is drawn at alpha 200 of 255.
		spritpthb.setAlpha(200);
		
		// 血槽进度
		hppt1 = ProgressTimer.make(spritpthpr);
		// 血槽样式
		hppt1.setStyle(3);
		// With anchor (0, 0), the timer's lower-left corner sits on the background's origin, so
		// the fill lines up with the frame.
		hppt1.setAnchorPercent(0,0);
		spritpthb.addChild(hppt1);

		// The bar is a child of the map, not of the tank, so it does not turn with the tank;
		// onUpdate moves it 40 dp above the tank every 10 ms.
		mMap.addChild(spritpthb);

		// The multiplication comes before the integer division, so tkhp 30 of tkzhp 120 gives 3000
		// / 120 = 25, and 1 of 3 gives 33 rather than 0.
		hppt1.setPercentage(play.tkhp * 100 / play.tkzhp);

		// 玩家等级精灵
		spritelv1 = Sprite.make(Texture2D.makePNG(R.drawable.lv1));
		// As a child of mPlayer, the badge sits at (30, 40) dp inside the tank sprite and turns
		// with it.
		spritelv1.setAnchorPercent(0, 0);
		spritelv1.setPosition(DP(30), DP(40));
		
		// The badge is attached only when the starting level is above 0. Levels above 5 keep the
		// lv1 texture set just above.
		if (play.tklv > 0) {
			switch (play.tklv) {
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

		miaos = Sprite.make(Texture2D.makePNG(R.drawable.miao1));

		// Z-order 9 keeps the aim marker above the gun and badge, and it stays hidden until ishist
		// reports a hit.
		mPlayer.addChild(miaos,9);
		miaos.setVisible(false);
		miaos.autoRelease();
		miaos.setPosition(mPlayer.getWidth()/2,mPlayer.getHeight()/2);
		miao = new Animation(0, 0.2f, Texture2D.makePNG(R.drawable.miao1),
				Texture2D.makePNG(R.drawable.miao2));

		Animate a = (Animate) Animate.make(miao).autoRelease();
		miaos.runAction((Action) RepeatForever.make(a).autoRelease());
		
		
		// 攻击范围第二层
		mPao.addChild(new MyLayer());

		// The loops start last, after every sprite exists, because both threads use mPlayer,
		// spritpthb, hppt1 and mStreak1 on their first pass.
		this.onUpdate();
		this.onUpdateNet();
	}

	/**
	 * While the tank has HP, this both answers the hit test and sets the marker, so a miss
	 * anywhere hides the marker again. A dead tank returns false without touching the marker.
	 */
	public boolean ishist(float x, float y) {
		if (play.tkhp > 0) {
			if (mPlayer.hitTest(x, y)) {
				miaos.setVisible(true);
				return true;
			} else {
				miaos.setVisible(false);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Every size and offset goes through this conversion, including the dp coordinates that
	 * onUpdateNet receives from the server.
	 */
	public float DP(float dpValue) {
		return ResolutionIndependent.resolveDp(dpValue);
	}

	// 爆炸动画,图片矩阵范围
	private WYRect frameAt(int x, int y) {
		// 图片的宽高
		return WYRect.make(x * DP(96), y * DP(96), DP(96), DP(96));
	}

	// 移动
	public void moveing() {
		// The move animation loops until some stopAllActions call on mPlayer, such as the one each
		// thread makes when isover is seen.
		Animate a = (Animate) Animate.make(tkmove).autoRelease();
		mPlayer.runAction((Action) RepeatForever.make(a).autoRelease());
	}

	// 攻击动画
	public void freeing() {
		// paoid 1 or 2 plays tkfree1, 3 or 4 plays tkfree2, and 5 plays tkfree3. Any other value,
		// 0 included, plays nothing. The effect is stopped before it is played, so a quick second
		// shot restarts the sound. This happens only when TkwarActivity.sound2 is set.
		switch (play.paoid) {
		case 1:
		case 2:
			Animate a1 = (Animate) Animate.make(tkfree1).autoRelease();
			mPao.runAction(a1);
			if (TkwarActivity.sound2) {
				AudioManager.stopEffect(R.raw.playpao);
				AudioManager.playEffect(R.raw.playpao);
			}
			break;
		case 3:
		case 4:
			Animate a2 = (Animate) Animate.make(tkfree2).autoRelease();
			mPao.runAction(a2);
			if (TkwarActivity.sound2) {
				AudioManager.stopEffect(R.raw.pfree);
				AudioManager.playEffect(R.raw.pfree);
			}
			break;
		case 5:
			Animate a3 = (Animate) Animate.make(tkfree3).autoRelease();
			mPao.runAction(a3);
			if (TkwarActivity.sound2) {
				AudioManager.stopEffect(R.raw.g_new);
				AudioManager.playEffect(R.raw.g_new);
			}
			break;
		}

	}
	
	//设置炮的样子
	public void setpao(){
		// 判断坦克ID
		switch (play.tkid) {
		// Gun texture is picked from the tkid-by-paoid grid, with paoid pairs 1-2 and 3-4 sharing
		// an image. A paoid of 0 or above 5 leaves the current texture unchanged.
		case 0:
		case 1:
			// 1号坦克
			// 判断炮的ID
				switch (play.paoid) {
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
			// 2号坦克
			switch (play.paoid) {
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
			// 3号坦克
			switch (play.paoid) {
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
			// 4号坦克
			switch (play.paoid) {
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
			// 5号坦克
			switch (play.paoid) {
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
			// 6号坦克
			switch (play.paoid) {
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
	}

	// 攻击
	public void sendpd(final float x, final float y) {
		// Each shot runs on its own thread, so the sleeps while it is in flight never stall the
		// network loop, and several shots can be in the air at once.
		new Thread() {
			public void run() {
				try {

					// 实例化一个子弹
					freeing();
					Sprite sprite = null;
					// 判断用什么子弹
					switch (play.paoid) {
					// paoid 0 to 5 picks the shell image. Any other value leaves sprite null, so
					// addChild throws; the catch below ends the shot, and by then the firing
					// animation has already played.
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

					// 目标点x和坦克x横向距离
					float zcx1 = (x - mPlayer.getPositionX());
					// 目标点y和坦克y纵向距离
					float zcy1 = (y - mPlayer.getPositionY());

					float jzcx = Math.abs(zcx1);

					float jzcy = Math.abs(zcy1);

					// 斜边
					float dist = (float) Math.sqrt(jzcx * jzcx + jzcy * jzcy);

					mMap.addChild(sprite, 5);
					sprite.setPosition(mPlayer.getPositionX(),
							mPlayer.getPositionY());

					// Law of cosines on the right triangle with legs jzcx and jzcy; it reduces to
					// jzcx / dist. For 100 right and 100 up: (10000 + 20000 - 10000) / (2 * 100 *
					// 141.42) = 0.7071, which is 45 degrees from the horizontal.
					double cosAngle = (jzcx * jzcx + dist * dist - jzcy
							* jzcy) / (2.0 * jzcx * dist);

					// When jzcx is 0 (a straight up or down shot, or a zero-length shot), the
					// cosine is 0/0, so angle is NaN and the shell keeps rotation 0.
					float radians = (float) Math.acos(cosAngle);
					float angle = (float) Math.toDegrees(radians);

					// 炮需要转的角度
					if (!Float.isNaN(angle)) {

						// 第一象限
						if (zcx1 >= 0 && zcy1 >= 0) {
							// The mapping gives right 90, down 180, left 270 and up-right 45,
							// measured from straight up. The quadrant tests overlap only when zcx1
							// is 0, a case already filtered out as NaN.
							angle = 90 - angle;
						}
						// 第四象限
						if (zcx1 >= 0 && zcy1 < 0) {
							angle = 90 + angle;
						}
						// 第三象限
						if (zcx1 <= 0 && zcy1 < 0) {
							angle = 270 - angle;
						}
						// 第二象限
						if (zcx1 < 0 && zcy1 >= 0) {
							angle = 270 + angle;
						}
						// 子弹转起来
						sprite.setRotation(angle);
					}
					// 子弹的速度
					float zcx = (x - mPlayer.getPositionX());
					float zcy = (y - mPlayer.getPositionY());
					// The shell flies at 300 map units per second. A 600-unit shot takes flightTime=2 s,
					// so flightMs=2000 ms and each of the 100 polls below sleeps 20 ms.
					float flightTime = (float) (Math.sqrt(zcx * zcx + zcy * zcy) / 300);
					float flightMs = flightTime * 1000;
					// 到达目标位置
					IntervalAction a1 = (IntervalAction) MoveBy.make(flightTime, zcx,
							zcy).autoRelease();
					// 子弹开始移动
					sprite.runAction(a1);
					sprite.autoRelease();
					// isp records whether the shell touched a tile that blocks shells before its
					// flight ended.
					boolean isp = false;
					// The flight is sampled 100 times, once per hundredth of flightMs. A blocking
					// tile sets i to 1000, so the loop ends after that poll.
					for (int i = 0; i < 100; i++) {
						// The cast applies before the division. A shot shorter than 15 units gives
						// flightMs under 100, so each poll sleeps 0 ms.
						sleep((long) flightMs / 100);

						if (isover) {
							mPlayer.stopAllActions();
							return;
						}
						// 判断子弹是否碰了障碍物
						WYDimension d2 = layer.getTileCoordinateAt(
								sprite.getPositionX(), sprite.getPositionY());

						// The tile indices go straight into nopaolist. A shell position outside
						// the map throws, and the outer catch then ends the shot with no
						// explosion.
						int zbx1 = d2.x;
						int zby1 = d2.y;

						if (nopaolist[zbx1][zby1] == 1) {
							i = 1000;
							isp = true;
						}
					}
					// The shell stops and is hidden both when it hits an obstacle and when it
					// reaches the target.
					sprite.stopAllActions();
					sprite.setVisible(false);

					if (!isp) {
						switch (play.paoid) {
						default:
							break;
						}
					}
					// paoid 5 shows no blast. Every other shell gets a 96-dp blast sprite cut at
					// (192, 192) dp, plays the 0.5 s animation, and is removed after a 500 ms
					// wait, after which the sound plays.
					if (play.paoid != 5) {
						// 爆炸
						Animate b1 = (Animate) Animate.make(paoanim100).autoRelease();
						Sprite baosprite = Sprite
								.make(Texture2D.makePNG(R.drawable.baozha),
										WYRect.make(DP(192), DP(192), DP(96),
												DP(96)));
						baosprite.setPosition(sprite.getPositionX(),
								sprite.getPositionY());
						mMap.addChild(baosprite);
						baosprite.runAction(b1);
						sleep(500);
						if (isover) {
							mPlayer.stopAllActions();
							return;
						}
						baosprite.stopAllActions();
						mMap.removeChild(baosprite, true);
						if (TkwarActivity.sound2) {
							AudioManager.playEffect(R.raw.baozha);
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
	 * Shows f as a red bitmap-font number that follows the tank and rises 2 px every 50 ms for 20
	 * steps, about 1 s and 38 px in total. It is removed at the end, or early if the opponent
	 * ends.
	 */
	public void setfree(final int f) {
		new Thread() {
			public void run() {
				try {
					BitmapFont bf = BitmapFont.loadFont(R.raw.tkfont);
					BitmapFontLabel blabel = BitmapFontLabel.make(bf, "" + f);
					blabel.setPosition(mPlayer.getPositionX(),
							mPlayer.getPositionY());
					blabel.setColor(WYColor3B.make(255, 0, 0));
					mMap.addChild(blabel, 9);
					blabel.autoRelease();
					for (int i = 0; i < 20; i++) {
						blabel.setPosition(mPlayer.getPositionX(),
								mPlayer.getPositionY() + i * 2);
						sleep(50);
						if (isover) {
							mMap.removeChild(blabel, true);
							return;
						}
					}

					mMap.removeChild(blabel,true);

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	//更新地图上玩家的信息
	public void onUpdate() {
		// Every 10 ms this moves the HP bar to 40 dp above the tank, refreshes its percentage and
		// adds the tank position to the streak. isover is checked before and after the work, so
		// playstop ends the loop without another redraw.
		new Thread() {
			public void run() {
				try {
					while (true) {
						sleep(10);
						if (isover) {
							mPlayer.stopAllActions();
							return;
						}
						spritpthb.setPosition(mPlayer.getPositionX(),
								mPlayer.getPositionY() + DP(40));
						hppt1.setPercentage(play.tkhp * 100 / play.tkzhp);
						//移动轨迹
						if(mPlayer == null || mStreak1 == null){
							return;
						}
						mStreak1.addPoint(mPlayer.getPositionX(),mPlayer.getPositionY());

						if (isover) {
							mPlayer.stopAllActions();
							return;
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
	 * Protocol on port 30009: the handshake is int 10003, int selectlv and the UTF clientid. Each
	 * round writes int 1 and reads an int reply. Reply 1111 is a state record; any other id ends
	 * this opponent. The reads below must follow the server's field order exactly. The socket
	 * closes when the try block exits.
	 */
	public void onUpdateNet() {
		new Thread() {
			public void run() {
				try (Socket staSocket = new Socket(TkwarActivity.serverip, 30009)) {


					DataInputStream inStream = new DataInputStream(staSocket.getInputStream());
					DataOutputStream outStream = new DataOutputStream(staSocket.getOutputStream());
					
					outStream.writeInt(10003);
					outStream.writeInt(TkwarActivity.selectlv);
					outStream.writeUTF(play.clientid);
					outStream.flush();
					while (true) {

						outStream.writeInt(1);
						outStream.flush();

						int messageId = inStream.readInt();
						if(messageId == 1111){
							// The record order is int tank level, int hp, int max hp, int user
							// level, float x, float y, float body rotation, float gun rotation,
							// then the command list.
							int mtklv = inStream.readInt();
							play.tkhp = inStream.readInt();
							play.tkzhp = inStream.readInt();
							int muserlv = inStream.readInt();
							
							
							play.mx = inStream.readFloat();
							play.my = inStream.readFloat();
						 	// Server positions are in dp and are converted to pixels here;
						 	// rotations are applied as they arrive.
						 	mPlayer.setPosition(DP(play.mx),
						 			DP(play.my));

							play.tkrot = inStream.readFloat();
							play.paorot = inStream.readFloat();
						 	mPlayer.setRotation(play.tkrot);
						 	mPao.setRotation(play.paorot);
							//更新等级
							if (muserlv > play.userlv) {
								play.userlv = muserlv;
							}
						
							//更新坦克等级
							if(mtklv > play.tklv){
								play.tklv = mtklv;
								switch (play.tklv) {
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
								
							}
							//处理指令
							int clsize = inStream.readInt();
							for (int i = 0; i < clsize; i++) {
								usercmd cmd = new usercmd();
								cmd.cmd = inStream.readUTF();
								cmd.cmdtime = inStream.readUTF();
								// The server can resend commands, so a command whose cmdtime is
								// already stored is skipped. cmdlist keeps every command for the
								// whole session, and each check scans the full list.
								boolean isnew=true;
								for (int k = 0; k < cmdlist.size(); k++) {
									if(cmdlist.get(k).cmdtime.equals(cmd.cmdtime)){
										isnew=false;
									}
								}
								if(isnew){
									cmdlist.add(cmd);
								}
							}
							//执行指令
							for (int i = 0; i < cmdlist.size(); i++) {
								
								// Each stored command runs once and is then flagged iscmd. Its
								// text is "type,args": "1,120.5,80" fires at DP(120.5), DP(80);
								// "2,3" sets paoid 3 and changes the gun; "3,25" passes 25 and
								// userlv to mplay.setfree. Unknown types are flagged without doing
								// anything. A non-numeric type throws, and the catch calls
								// playstop.
								if(!cmdlist.get(i).iscmd){
									switch (Integer.valueOf(cmdlist.get(i).cmd .split(",")[0])) {
									case 1:
										String mmx=cmdlist.get(i).cmd .split(",")[1];
										String mmy=cmdlist.get(i).cmd .split(",")[2];
										float dmx = Float.valueOf(mmx);
										float dmy = Float.valueOf(mmy);
										sendpd(DP(dmx), DP(dmy));
										break;
									case 2:
										String magpao=cmdlist.get(i).cmd .split(",")[1];
										play.paoid=Integer.valueOf(magpao);
										setpao();
										break;
									case 3:
										String mfree=cmdlist.get(i).cmd .split(",")[1];
										mplay.setfree(Integer.valueOf(mfree), play.userlv);
										break;
									}
									
									cmdlist.get(i).iscmd=true;
								}
							}
							// The 50 ms pause paces the polling, on top of the time each round
							// trip takes.
							sleep(50);
							
							// When the opponent has ended, the loop sends 0 instead of the usual
							// request 1 before leaving.
							if(isover){
								mPlayer.stopAllActions();
								outStream.writeInt(0);
								outStream.flush();
								return;
							}
						}else{
							// A non-state reply sets isover first, so the other threads stop, then
							// sends 0 and removes the tank and its HP bar from the map.
							isover=true;
							mPlayer.stopAllActions();
							outStream.writeInt(0);
							outStream.flush();
							mMap.removeChild(mPlayer, true);
							mMap.removeChild(spritpthb, true);
							return;
						}
						
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					// A lost or garbled connection ends this opponent as one that has left.
					playstop();
				}

			}
		}.start();
	}
	
	/**
	 * isover is set before any removal, so the loops that still use these sprites stop on their
	 * next check.
	 */
	public void playstop(){
		isover = true;
		mMap.removeChild(mPlayer, true);
		mMap.removeChild(mStreak1, true);
		mMap.removeChild(spritpthb, true);
	}

	/**
	 * Adds r degrees to the tank's current rotation over 0.5 s. It is relative, so r = 90 turns a
	 * tank at 30 to 120.
	 */
	public void setRotateBy(float r) {
		IntervalAction a = (IntervalAction) RotateBy.make(0.5f, r)
				.autoRelease();
		mPlayer.runAction(a);
	}

	// 攻击范围第二层
	class MyLayer extends Layer implements INodeVirtualMethods {
		/**
		 * Registering itself makes the engine call the j* methods below on this Java object.
		 */
		public MyLayer() {
			setJavaVirtualMethods(this);
		}

		@Override
		public void jOnEnter() {

		}

		@Override
		public void jOnExit() {

		}

		@Override
		public void jDraw() {

			// Only while the aim marker is shown, this draws a 2-px cyan circle of radius 250 dp
			// at mPao's position.
			if (miaos.isVisible()) {
				WYSize s = Director.getInstance().getWindowSize();

				GL10 gl = Director.getInstance().gl;
				gl.glLineWidth(2);

				gl.glColor4f(0f, 1f, 1f, 1f);
				Primitives.drawCircle(mPao.getPositionX(), mPao.getPositionY(), DP(250),
						0, 0, true);
			}
		}

		@Override
		public void jOnEnterTransitionDidFinish() {

		}
	}

	//指令
	public class usercmd{
		/**
		 * cmd holds the raw comma-separated text, cmdtime is the key used to spot duplicates, and
		 * iscmd marks a command that has already run.
		 */
		String cmd;
		String cmdtime;
		boolean iscmd=false;
	}
}
