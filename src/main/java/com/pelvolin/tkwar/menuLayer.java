/*
 * Builds the game's main menu and its intro. A logo sprite, a hidden menu sprite and a back sprite
 * fill the window, and the eight menu buttons start hidden. A background thread then swaps
 * textures on a timer, shows the buttons, frees the intro textures and preloads the game textures.
 * The buttons push the local map, network map, help or achievement scenes, or send messages to
 * TkwarActivity.myHandler. Two of them toggle sound effects and music, which are stored in
 * TkwarActivity.sp under "sound2" and "sound1"; "sound2" is also mirrored in TkwarActivity.sound2.
 */
package com.pelvolin.tkwar;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

/**
 *
 * 游戏主菜单
 * 
 *
 */
class menuLayer extends Layer implements Animation.IAnimationCallback {
	/**
	 * Written by myButtonup and read by the loop thread started in myButtondown; volatile so the
	 * loop sees the change without other synchronization.
	 */
	volatile boolean btup = false;
	WYSize windowSize;
	/**
	 * Z order is sprite1 (logo) at 2 over sprite2 (menu) at 1 over sprite3 at 0; all three are
	 * centred in the window.
	 */
	Sprite sprite1, sprite2, sprite3;
	Button button1, button2, button3, button4, button5, button6, button7,
			button8;
	/**
	 * soundbt1 to soundbt4 are kept as fields because onButtonClicked4 and onButtonClicked5 later
	 * change their display frames.
	 */
	Sprite soundbt1, soundbt2, soundbt3, soundbt4, soundbt5, soundbt6,
			soundbt7, soundbt8;

	public menuLayer() {
		// Dividing by DP(1) cancels the density factor, so each full-screen sprite scales only by
		// TkwarActivity.sw and sh; e.g. DP(1)=2 and sw=1.5 give an X scale of 0.75.
		final float scale = 1.0f / DP(1.0f);
		windowSize = Director.getInstance().getWindowSize();

		sprite1 = Sprite.make(Texture2D.makeJPG(R.drawable.logo1));
		sprite1.setScaleX(TkwarActivity.sw * scale);
		sprite1.setScaleY(TkwarActivity.sh * scale);
		this.addChild(sprite1, 2);
		sprite1.setPosition(windowSize.width / 2, windowSize.height / 2);

		// The menu sprite stays hidden until the intro thread shows it, about 500 ms after the
		// thread starts.
		sprite2 = Sprite.make(Texture2D.makePNG(R.drawable.menu1));
		sprite2.setScaleX(TkwarActivity.sw * scale);
		sprite2.setScaleY(TkwarActivity.sh * scale);
		this.addChild(sprite2, 1);
		sprite2.setPosition(windowSize.width / 2, windowSize.height / 2);
		sprite2.setVisible(false);

		sprite3 = Sprite.make(Texture2D.makeJPG(R.drawable.logo3));
		sprite3.setScaleX(TkwarActivity.sw * scale);
		sprite3.setScaleY(TkwarActivity.sh * scale);
		this.addChild(sprite3, 0);
		sprite3.setPosition(windowSize.width / 2, windowSize.height / 2);

		// On first launch "ulv" is missing, so it is stored as "1"; later launches keep the saved
		// value.
		String ulv = TkwarActivity.sp.getString("ulv", null);
		if (ulv == null) {
			ulv = "1";
			final SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("ulv", ulv);
			editor.commit();
		}

		// The logobt1 atlas is cut into 240x76 dp cells: the left column is the normal image, the
		// right column (x=240) is the pressed image, and rows at y=0, 76 and 152 belong to
		// button1, button2 and button3.
		Texture2D nTX1 = Texture2D.makePNG(R.drawable.logobt1);
		Sprite spriteNormalx1 = Sprite.make(nTX1, WYRect.make(DP(0),
				DP(0), DP(240), DP(76)));
		Sprite spriteNormalx2 = Sprite.make(nTX1, WYRect.make(DP(240),
				DP(0), DP(240), DP(76)));
		button1 = Button.make(spriteNormalx1, spriteNormalx2, null, null, this,
				"onButtonClicked1");
		button1.setAnchorPercent(0, 0);
		// With anchor (0,0) the position is the button's bottom-left corner; y is measured down
		// from the top of sprite2, e.g. sprite2 height minus 175 dp.
		button1.setPosition(DP(140),
				sprite2.getHeight() - DP(175));
		sprite2.addChild(button1);

		Sprite spriteNormalx3 = Sprite.make(nTX1, WYRect.make(DP(0),
				DP(76), DP(240), DP(76)));
		Sprite spriteNormalx4 = Sprite.make(nTX1, WYRect.make(DP(240),
				DP(76), DP(240), DP(76)));
		button2 = Button.make(spriteNormalx3, spriteNormalx4, null, null, this,
				"onButtonClicked2");
		button2.setAnchorPercent(0, 0);
		button2.setPosition(DP(210),
				sprite2.getHeight() - DP(290));
		sprite2.addChild(button2);

		Sprite spriteNormalx5 = Sprite.make(nTX1, WYRect.make(DP(0),
				DP(152), DP(240), DP(76)));
		Sprite spriteNormalx6 = Sprite.make(nTX1, WYRect.make(DP(240),
				DP(152), DP(240), DP(76)));
		button3 = Button.make(spriteNormalx5, spriteNormalx6, null, null, this,
				"onButtonClicked3");
		button3.setAnchorPercent(0, 0);
		button3.setPosition(DP(275),
				sprite2.getHeight() - DP(400));
		sprite2.addChild(button3);

		// The soundbt atlas uses 40x40 dp cells: row 0 holds the effects icon, row 40 the music
		// icon, rows 80 and 120 the other small buttons. Columns 0 and 40 are the "on" normal and
		// pressed images, columns 80 and 120 the "off" ones.
		Texture2D nTX2 = Texture2D.makePNG(R.drawable.soundbt);
		// "sound1" controls music and "sound2" controls effects; both default to on when never
		// saved.
		boolean isound1 = TkwarActivity.sp.getBoolean("sound1", true);
		TkwarActivity.sound2 = TkwarActivity.sp.getBoolean("sound2", true);

		// sound
		if (TkwarActivity.sound2) {
			soundbt1 = Sprite.make(nTX2, WYRect.make(DP(0), DP(0),
					DP(40), DP(40)));
			soundbt2 = Sprite.make(nTX2, WYRect.make(DP(40), DP(0),
					DP(40), DP(40)));
		} else {
			soundbt1 = Sprite.make(nTX2, WYRect.make(DP(80), DP(0),
					DP(40), DP(40)));
			soundbt2 = Sprite.make(nTX2, WYRect.make(DP(120), DP(0),
					DP(40), DP(40)));
		}
		// music
		if (isound1) {
			soundbt3 = Sprite.make(nTX2, WYRect.make(DP(0), DP(40),
					DP(40), DP(40)));
			soundbt4 = Sprite.make(nTX2, WYRect.make(DP(40), DP(40),
					DP(40), DP(40)));
		} else {
			soundbt3 = Sprite.make(nTX2, WYRect.make(DP(80), DP(40),
					DP(40), DP(40)));
			soundbt4 = Sprite.make(nTX2, WYRect.make(DP(120), DP(40),
					DP(40), DP(40)));
		}

		// button4 toggles sound effects and button5 toggles music; their starting frames were
		// chosen above from the saved preferences.
		button4 = Button.make(soundbt1, soundbt2, null, null, this,
				"onButtonClicked4");
		button4.setAnchorPercent(0, 0);
		// These positions are in dp relative to sprite2's bottom-left corner, not to the window.
		button4.setPosition(DP(750), DP(340));
		sprite2.addChild(button4);

		button5 = Button.make(soundbt3, soundbt4, null, null, this,
				"onButtonClicked5");
		button5.setAnchorPercent(0, 0);
		button5.setPosition(DP(750), DP(280));
		sprite2.addChild(button5);

		soundbt5 = Sprite.make(nTX2, WYRect.make(DP(0), DP(80),
				DP(40), DP(40)));
		soundbt6 = Sprite.make(nTX2, WYRect.make(DP(40), DP(80),
				DP(40), DP(40)));
		button6 = Button.make(soundbt5, soundbt6, null, null, this,
				"onButtonClicked6");
		button6.setAnchorPercent(0, 0);
		button6.setPosition(DP(55), DP(80));
		sprite2.addChild(button6);

		soundbt7 = Sprite.make(nTX2, WYRect.make(DP(80), DP(80),
				DP(40), DP(40)));
		soundbt8 = Sprite.make(nTX2, WYRect.make(DP(120), DP(80),
				DP(40), DP(40)));
		button7 = Button.make(soundbt7, soundbt8, null, null, this,
				"onButtonClicked7");
		button7.setAnchorPercent(0, 0);
		button7.setPosition(DP(55), DP(130));
		sprite2.addChild(button7);

		Sprite soundbt9 = Sprite.make(nTX2, WYRect.make(DP(0),
				DP(120), DP(40), DP(40)));
		Sprite soundbt10 = Sprite.make(nTX2, WYRect.make(DP(40),
				DP(120), DP(40), DP(40)));
		button8 = Button.make(soundbt9, soundbt10, null, null, this,
				"onButtonClicked8");
		button8.setAnchorPercent(0, 0);
		button8.setPosition(DP(55), DP(180));
		sprite2.addChild(button8);

		// Every button stays hidden until the intro thread has shown the last menu frame, so none
		// can be tapped during the intro.
		button1.setVisible(false);
		button2.setVisible(false);
		button3.setVisible(false);
		button4.setVisible(false);
		button5.setVisible(false);
		button6.setVisible(false);
		button7.setVisible(false);
		button8.setVisible(false);

		// Plays the intro by swapping textures between sleeps. The sleeps add up to
		// 200+200+100+100+100+150+150+150+100 = 1250 ms before the buttons appear; the texture
		// loading follows after that.
		Thread animationthread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(200);
					sprite1.setTexture(Texture2D.makeJPG(R.drawable.logo2));
					sleep(200);
					sprite1.setTexture(Texture2D.makePNG(R.drawable.logo4));
					sleep(100);
					// The menu becomes visible 500 ms in, behind the logo because of its lower z
					// order, and then steps through menu2 to menu6.
					sprite2.setVisible(true);
					sleep(100);
					sprite2.setTexture(Texture2D.makePNG(R.drawable.menu2));
					sleep(100);
					sprite2.setTexture(Texture2D.makePNG(R.drawable.menu3));
					sleep(150);
					sprite2.setTexture(Texture2D.makePNG(R.drawable.menu4));
					sleep(150);
					sprite2.setTexture(Texture2D.makePNG(R.drawable.menu5));
					sleep(150);
					sprite2.setTexture(Texture2D.makePNG(R.drawable.menu6));
					sleep(100);
					button1.setVisible(true);
					button2.setVisible(true);
					button3.setVisible(true);
					button4.setVisible(true);
					button5.setVisible(true);
					button6.setVisible(true);
					button7.setVisible(true);
					button8.setVisible(true);
					// Preloads the in-game background music now, so it is ready before a map scene
					// starts.
					AudioManager.preloadBackgroundMusic(R.raw.gamemusic, 3);// 预加载

					// Frees textures used only in the intro; menu6 and logo4, which stay on
					// screen, and logo3 are not removed.
					TextureManager tm = TextureManager.getInstance();
					tm.removeTexture(R.drawable.menu1);
					tm.removeTexture(R.drawable.menu2);
					tm.removeTexture(R.drawable.menu3);
					tm.removeTexture(R.drawable.menu4);
					tm.removeTexture(R.drawable.menu5);
					tm.removeTexture(R.drawable.logo2);
					tm.removeTexture(R.drawable.logo1);

					// tks1
					Texture2D.makePNG(R.drawable.tks1_0).loadTexture();
					// loadTexture forces each texture to load here instead of on first use. Each
					// of the six tks groups has the same layout: two tksN images, then three tkN
					// sets of four, four and three images.
					Texture2D.makePNG(R.drawable.tks1_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk1_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk1_3_2).loadTexture();

					// tks2
					Texture2D.makePNG(R.drawable.tks2_0).loadTexture();
					Texture2D.makePNG(R.drawable.tks2_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk2_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk2_3_2).loadTexture();

					// tks3
					Texture2D.makePNG(R.drawable.tks3_0).loadTexture();
					Texture2D.makePNG(R.drawable.tks3_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk3_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk3_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk3_3_2).loadTexture();

					// tks4
					Texture2D.makePNG(R.drawable.tks4_0).loadTexture();
					Texture2D.makePNG(R.drawable.tks4_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk4_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk4_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk4_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk4_3_2).loadTexture();

					// tks5
					Texture2D.makePNG(R.drawable.tks5_0).loadTexture();
					Texture2D.makePNG(R.drawable.tks5_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk5_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk5_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk5_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk5_3_2).loadTexture();

					// tks6
					Texture2D.makePNG(R.drawable.tks6_0).loadTexture();
					Texture2D.makePNG(R.drawable.tks6_1).loadTexture();

					Texture2D.makePNG(R.drawable.tk6_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_1_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_1_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_1_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk6_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_2_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_2_2).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_2_3).loadTexture();

					Texture2D.makePNG(R.drawable.tk6_3).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_3_1).loadTexture();
					Texture2D.makePNG(R.drawable.tk6_3_2).loadTexture();

					// Loads the remaining map, icon and result-screen textures after the six
					// groups.
					Texture2D.makePNG(R.drawable.map_zz).loadTexture();
					Texture2D.makePNG(R.drawable.tkico).loadTexture();
					Texture2D.makePNG(R.drawable.tkm).loadTexture();

					Texture2D.makePNG(R.drawable.backbt).loadTexture();
					Texture2D.makePNG(R.drawable.prtbt).loadTexture();
					Texture2D.makePNG(R.drawable.overinfo).loadTexture();
					Texture2D.makePNG(R.drawable.lvx00).loadTexture();
					Texture2D.makePNG(R.drawable.lvx100).loadTexture();
					Texture2D.makePNG(R.drawable.jover).loadTexture();
					Texture2D.makePNG(R.drawable.gxjb).loadTexture();
				} catch (InterruptedException e) {
					// An interrupt during any sleep ends the thread at that step, so the later
					// steps do not run, and neither does the texture work below; if it comes
					// early, the buttons stay hidden.
					e.printStackTrace();
				}
			}
		};
		// The constructor returns at once, while the intro runs on its own thread.
		animationthread.start();

		// Needed for wyKeyDown to receive key events.
		this.setKeyEnabled(true);
	}

	/**
	 * Back sends message 0 to the activity handler, the same message as button3. Returning true
	 * for every key consumes all key events, not only Back.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			TkwarActivity.myHandler.sendEmptyMessage(0);
		}
		return true;
	}

	/**
	 * Starts a thread that plays g_new every 200 ms, while effects are on, until myButtonup sets
	 * btup. Each call starts a new thread. Two calls before an up leave two loops running, and a
	 * single myButtonup stops both.
	 */
	public void myButtondown(int id) {
		btup = false;
		new Thread() {
			public void run() {
				while (btup == false) {
					if (TkwarActivity.sound2) {
						// Stopping first restarts the effect from the beginning instead of
						// layering a second copy.
						AudioManager.stopEffect(R.raw.g_new);
						AudioManager.playEffect(R.raw.g_new);
					}
					try {
						sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}.start();
	}

	/**
	 * Ends every loop started by myButtondown at its next check, within about 200 ms.
	 */
	public void myButtonup(int id) {
		btup = true;
	}

	/**
	 * Converts a dp value to pixels for the current screen through ResolutionIndependent. All
	 * rects and positions in this class go through it.
	 */
	public float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}

	/**
	 * No action is taken when an animation ends.
	 */
	@Override
	public void onAnimationEnded(int animation_id) {

	}

	/**
	 * No action is taken on frame changes.
	 */
	@Override
	public void onAnimationFrameChanged(int animation_id, int frame_index) {

	}

	/**
	 * The click sound uses the current effects setting. Then isnet is set to 0 before the local
	 * map scene is pushed over this menu, so the menu stays on the scene stack.
	 */
	public void onButtonClicked1() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}

		TkwarActivity.isnet = 0;
		Scene scene = Scene.make();
		scene.addChild(new localmapLayer(), 0);
		Director.getInstance().pushScene(scene);
		scene.autoRelease(true);
	}

	/**
	 * Same flow as button1 but sets isnet to 1 and pushes the network map layer.
	 */
	public void onButtonClicked2() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}

		TkwarActivity.isnet = 1;
		Scene scene = Scene.make();
		scene.addChild(new netmapLayer(), 0);
		Director.getInstance().pushScene(scene);
		scene.autoRelease(true);

	}

	/**
	 * Sends message 0 to the activity handler, the same message the Back key sends.
	 */
	public void onButtonClicked3() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		TkwarActivity.myHandler.sendEmptyMessage(0);
	}

	/**
	 * The click sound plays before the toggle, so it follows the old setting. The state is read
	 * from the stored "sound2" rather than the field. Both button frames move to the off columns
	 * (80/120) or the on columns (0/40), and the new value is committed and copied to
	 * TkwarActivity.sound2.
	 */
	public void onButtonClicked4() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}

		// sound
		boolean isound = TkwarActivity.sp.getBoolean("sound2", true);
		if (isound) {
			// Changing the display frame of the existing sprites updates the button images in
			// place without rebuilding button4.
			soundbt1.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(80), DP(0), DP(40),
							DP(40))));
			soundbt2.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(120), DP(0), DP(40),
							DP(40))));

			final SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putBoolean("sound2", false);
			editor.commit();
			TkwarActivity.sound2 = false;
		} else {
			soundbt1.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(0), DP(0), DP(40),
							DP(40))));
			soundbt2.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(40), DP(0), DP(40),
							DP(40))));

			final SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putBoolean("sound2", true);
			editor.commit();
			TkwarActivity.sound2 = true;
		}

	}

	/**
	 * Toggles music from the stored "sound1": turning off stops the background music, and turning
	 * on starts logomusic. Unlike effects, the music setting is kept only in preferences and not
	 * in a TkwarActivity field.
	 */
	public void onButtonClicked5() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}

		boolean isound = TkwarActivity.sp.getBoolean("sound1", true);
		if (isound) {
			soundbt3.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(80), DP(40), DP(40),
							DP(40))));
			soundbt4.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(120), DP(40), DP(40),
							DP(40))));

			AudioManager.stopBackgroundMusic();
			final SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putBoolean("sound1", false);
			editor.commit();

		} else {
			soundbt3.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(0), DP(40), DP(40),
							DP(40))));
			soundbt4.setDisplayFrame(SpriteFrame.make(0,
					WYRect.make(DP(40), DP(40), DP(40),
							DP(40))));
			AudioManager.playBackgroundMusic(R.raw.logomusic);

			final SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putBoolean("sound1", true);
			editor.commit();
		}

	}

	/**
	 * Pushes the help scene over the menu; autoRelease hands the scene's lifetime to the engine.
	 */
	public void onButtonClicked6() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		Scene scene = Scene.make();
		scene.addChild(new helpLayer(), 0);
		Director.getInstance().pushScene(scene);
		scene.autoRelease(true);
	}

	/**
	 * Pushes the achievements scene over the menu in the same way as help.
	 */
	public void onButtonClicked7() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		Scene scene = Scene.make();
		scene.addChild(new achieveLayer(), 0);
		Director.getInstance().pushScene(scene);
		scene.autoRelease(true);
	}

	/**
	 * Sends message 1 to the activity handler; what it does is decided by that handler.
	 */
	public void onButtonClicked8() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		TkwarActivity.myHandler.sendEmptyMessage(1);
	}
}
