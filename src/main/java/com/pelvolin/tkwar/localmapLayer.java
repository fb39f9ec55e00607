/*
 * Builds a level-select screen of twenty numbered buttons over a scaled backdrop, plus a back
 * button. Per-level progress lives in shared preferences under "gamelv" as twenty comma-separated
 * integers. The constructor seeds that string with only level 1 open when it is absent, and
 * otherwise parses it into records. A value of 1 to 4 picks a 15-dp strip of the zjxing texture
 * that is hung on the button, and upexp rereads the string every second to refresh those strips.
 * Tapping an open level stores its 1-based number in TkwarActivity.selectlv and pushes a scene
 * holding selecttkLayer, while the back key or back button pops this scene.
 */
package com.pelvolin.tkwar;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

class localmapLayer extends Layer {
	WYSize screenSize;
	int levelRows = 5, levelCols = 6;
	/**
	 * One progress value per level, indexed 0 to 19, where 0 means locked and a level can be
	 * chosen once its value is 1 or more.
	 */
	int[] records;
	Button[] levelButtons;
	/**
	 * A level's entry stays null until it first gets a strip, which is how upexp decides whether
	 * to reuse a sprite or create one.
	 */
	Sprite[] zjsprite;

	public localmapLayer() {
		// This is the reciprocal of the dp factor, so the background scale is TkwarActivity.sw/sh
		// without resolution scaling. If DP(1) is 1.5, dpScale is about 0.667.
		float dpScale = 1 / DP(1);
		screenSize = Director.getInstance().getWindowSize();
		levelButtons = new Button[20];
		records = new int[20];
		zjsprite = new Sprite[20];
		Texture2D TX3 = Texture2D.makePNG(R.drawable.logo4);
		sprite2 = Sprite.make(TX3);
		sprite2.setScaleX(TkwarActivity.sw * dpScale);
		sprite2.setScaleY(TkwarActivity.sh * dpScale);
		addChild(sprite2, 2);
		sprite2.setPosition(screenSize.width / 2,
				screenSize.height / 2);
		TX3 = Texture2D.makeJPG(R.drawable.logo3);
		sprite3 = Sprite.make(TX3);
		sprite3.setScaleX(TkwarActivity.sw * dpScale);
		sprite3.setScaleY(TkwarActivity.sh * dpScale);
		addChild(sprite3, 0);
		sprite3.setPosition(screenSize.width / 2,
				screenSize.height / 2);
		Texture2D nTX = Texture2D.makePNG(R.drawable.lvbt);
		Sprite nspriteNormal = Sprite.make(nTX,
				WYRect.make(DP(0), DP(0), DP(60), DP(40)));
		Sprite nspriteSelect = Sprite.make(nTX,
				WYRect.make(DP(60), DP(0), DP(60), DP(40)));
		nTX = Texture2D.makePNG(R.drawable.ungamelv);
		Sprite.make(nTX);
		String strlv = TkwarActivity.sp.getString("gamelv", null);
		if (strlv == null) {
			String allinit = "";
			// The seed string is "1,0,0,…,0," with a trailing comma, and split drops the trailing
			// empty field, so parsing still yields exactly twenty values.
			for (int i = 0; i < 20; i++) {
				if (i == 0) {
					records[i] = 1;
					allinit = allinit + "1,";
				} else {
					records[i] = 0;
					allinit = allinit + "0,";
				}

			}
			SharedPreferences.Editor editor = TkwarActivity.sp.edit();
			editor.putString("gamelv", allinit);
			editor.commit();
		} else {
			for (int i = 0; i < 20; i++) {
				// A stored string with fewer than twenty fields makes this index throw, and a
				// non-numeric field makes valueOf throw; negative values are stored as 0.
				int number = Integer.valueOf(strlv.split(",")[i]);
				if (number > 0) {
					records[i] = number;
				} else {
					records[i] = 0;
				}
			}
		}
		float ofsetx = DP(100);
		// The buttons are children of sprite2, so this offset is measured in sprite2's own
		// coordinates and shrinks with it under its scale.
		float ofsety = sprite2.getHeight() - DP(140);
		int row = 0;
		nTX = Texture2D.makePNG(R.drawable.zjxing);
		nTX.setAntiAlias(false);
		for (int i = 0; i < 20; i++) {
			levelButtons[i] = Button.make(nspriteNormal, nspriteSelect, null, null,
					new TargetSelector(this, "myButtonClicked1(int)",
							new Object[] { i }));
			levelButtons[i].setAnchorPercent(0, 0);
			// The buttons form a 5-column grid, and row is the row index, bumped at i = 5, 10 and
			// 15. For i = 7 that gives column 2, row 1, so x = DP(100)+DP(270) and y is DP(75)
			// below the first row.
			if (i % 5 == 0 && i != 0) {
				row++;
			}
			levelButtons[i].setPosition(ofsetx + DP(135) * (i % 5), ofsety
					- DP(75) * row);
			sprite2.addChild(levelButtons[i]);
			Label l = Label.make("" + (i + 1), 12);
			l.setColor(WYColor3B.make(70, 218, 255));
			l.setPosition(levelButtons[i].getWidth() / 2,
					levelButtons[i].getHeight() / 2);
			levelButtons[i].addChild(l);
			// The strip row is DP(15) times (value − 1) down the zjxing texture, so a value of 3
			// cuts the row at DP(30).
			switch (records[i]) {
			case 0:
				break;
			case 1:
				zjsprite[i] = Sprite.make(nTX,
						WYRect.make(DP(0), DP(0), DP(60), DP(15)));
				// With a top-left anchor at y = DP(5), the strip's top edge sits DP(5) above the
				// button's bottom-left corner, so most of it hangs below the button.
				zjsprite[i].setPosition(0, DP(5));
				zjsprite[i].setAnchorPercent(0, 1);
				levelButtons[i].addChild(zjsprite[i]);
				break;
			case 2:
				zjsprite[i] = Sprite.make(nTX, WYRect.make(DP(0),
						DP(15), DP(60), DP(15)));
				zjsprite[i].setPosition(0, DP(5));
				zjsprite[i].setAnchorPercent(0, 1);
				levelButtons[i].addChild(zjsprite[i]);
				break;
			case 3:
				zjsprite[i] = Sprite.make(nTX, WYRect.make(DP(0),
						DP(30), DP(60), DP(15)));
				zjsprite[i].setPosition(0, DP(5));
				zjsprite[i].setAnchorPercent(0, 1);
				levelButtons[i].addChild(zjsprite[i]);
				break;
			case 4:
				zjsprite[i] = Sprite.make(nTX, WYRect.make(DP(0),
						DP(45), DP(60), DP(15)));
				zjsprite[i].setPosition(0, DP(5));
				zjsprite[i].setAnchorPercent(0, 1);
				levelButtons[i].addChild(zjsprite[i]);
				break;
			default:
				break;
			}
		}// for
		nTX = Texture2D.makePNG(R.drawable.selectbackbt);
		Sprite bspriteNormal = Sprite.make(nTX, WYRect.make(DP(0), DP(0),
				DP(140), DP(60)));
		Sprite bspriteSelect = Sprite.make(nTX, WYRect.make(DP(0), DP(60),
				DP(140), DP(60)));
		Button buttonback = Button.make(bspriteNormal, bspriteSelect, null,
				null, this, "bback");
		buttonback.setPosition(sprite2.getWidth() / 2, DP(40));
		sprite2.addChild(buttonback);
		// Enabling keys is what routes the back key to wyKeyDown.
		setKeyEnabled(true);
		// Runs upexp every 1.0 second, so progress saved elsewhere appears here without rebuilding
		// the layer.
		schedule(new TargetSelector(this, "upexp(float)",
				new Object[] { 0f }), 1.0f);
	}

	public void upexp(float delta) {
		String strlv = TkwarActivity.sp.getString("gamelv", null);
		for (int i = 0; i < 20; i++) {
			int number = Integer.valueOf(strlv.split(",")[i]);
			if (number > 0) {
				records[i] = number;
			} else {
				records[i] = 0;
			}
		}

		for (int i = 0; i < 20; i++) {
			if (records[i] >= 1) {
				// An existing strip just gets a new frame, using the same DP(15) × (value − 1) row
				// offset as the constructor, so a value of 4 selects the row at DP(45).
				if (zjsprite[i] != null) {
					zjsprite[i].setDisplayFrame(SpriteFrame.make(0f,
							WYRect.make(DP(0), DP(15) * (records[i] - 1),
									DP(60), DP(15))));
				} else {
					Texture2D nTX = Texture2D.makePNG(R.drawable.zjxing);
					nTX.setAntiAlias(false);
					zjsprite[i] = Sprite.make(nTX,
							WYRect.make(DP(0), DP(15) * (records[i] - 1), DP(60), DP(15)));
					zjsprite[i].setPosition(0, DP(5));
					zjsprite[i].setAnchorPercent(0, 1);
					levelButtons[i].addChild(zjsprite[i]);
				}
			}
		}
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			Director.getInstance().popScene();
		}
		// True is returned for every key, so all key events stop at this layer.
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Claiming every touch keeps taps that miss the buttons from reaching anything beneath.
		return true;
	}

	public void bback() {
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		Director.getInstance().popScene();
	}

	public void myButtonClicked1(int i) {
		// isStar blocks further taps while a push is under way, and it is cleared only after
		// pushScene returns inside the thread.
		if (isStar) {
			return;
		}
		if (TkwarActivity.sound2) {
			AudioManager.playEffect(R.raw.menuclicknew);
		}
		// A locked level (value 0) still plays the click sound but opens nothing.
		if (records[i] >= 1) {
			isStar = true;
			TkwarActivity.selectlv = i + 1;
			new Thread() {
				public void run() {
					Scene sc1 = Scene.make();
					Layer layer1 = new selecttkLayer();
					sc1.addChild(layer1, 0);
					Director.getInstance().pushScene(sc1);
					sc1.autoRelease(true);
					isStar = false;
				}
			}.start();
		}
	}

	public float DP(float dp) {

		return ResolutionIndependent.resolveDp(dp);
	}

	boolean isStar = false;
	Sprite sprite2, sprite3;
}
