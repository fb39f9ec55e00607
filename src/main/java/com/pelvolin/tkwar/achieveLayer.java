/*
 * Shows the achievements screen over a background and a panel image, both stretched by the
 * activity's sw and sh factors. The constructor reads three stored strings from TkwarActivity.sp
 * ("ulv", "tkzs" and "tkkz") and parses them as integers. Each value picks a sprite-sheet cell
 * through frameAt and a title for one of three left-aligned icon-and-label rows. Layout offsets
 * pass through DP. Once built, the layer only waits for input: the back key or any touch pops the
 * scene.
 */
package com.pelvolin.tkwar;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

class achieveLayer extends Layer {
	Sprite background;
	/**
	 * 窗口尺寸
	 */
	WYSize size;
	Sprite panel;
	/**
	 * rankIcon, godIcon and medalIcon are created with a placeholder cell, and the switches in the
	 * constructor give each its real frame.
	 */
	Sprite rankIcon;
	Sprite godIcon;
	Sprite medalIcon;
	public achieveLayer()
	{		
		// dpScale is the reciprocal of DP(1), so at a density of 2 it is 0.5 and the scale below is
		// halved.
		float dpScale=1/DP(1f);
		size = Director.getInstance().getWindowSize();
		background = Sprite.make(Texture2D.makeJPG(R.drawable.logo3));
		background.setScaleX(TkwarActivity.sw*dpScale);
		background.setScaleY(TkwarActivity.sh*dpScale);
		addChild(background, 2);
		background.setPosition(size.width / 2, size.height / 2);
		panel = Sprite.make(Texture2D.makePNG(R.drawable.logo4));
		panel.setScaleX(TkwarActivity.sw*dpScale);
		panel.setScaleY(TkwarActivity.sh*dpScale);
		addChild(panel, 2);
		panel.setPosition(size.width / 2, size.height / 2);
		BitmapFont tf = BitmapFont.loadFont(R.raw.tkfont);
		 // Added to panel, so the position is in panel coordinates: centred horizontally at
		 // DP(400) from its bottom.
		 BitmapFontLabel l3 = BitmapFontLabel.make(tf,"成就");
		l3.setPosition(panel.getWidth()/2,DP(400));
		l3.setColor(WYColor3B.make(151, 218, 235));
		panel.addChild(l3);
		l3.autoRelease();
		// l3 is reused here: the title label stays attached to panel, and from now on l3 names the
		// rank row label that the first switch fills in.
		l3 = BitmapFontLabel.make(tf,"");
		l3.setPosition(DP(200),DP(300));
		l3.setColor(WYColor3B.make(151, 218, 235));
		panel.addChild(l3);
		l3.autoRelease();
		BitmapFontLabel l4 = BitmapFontLabel.make(tf,"");
		l4.setPosition(DP(200),DP(220));
		l4.setColor(WYColor3B.make(151, 218, 235));
		panel.addChild(l4);
		l4.autoRelease();
		BitmapFontLabel l5 = BitmapFontLabel.make(tf,"");
		l5.setPosition(DP(200),DP(140));
		l5.setColor(WYColor3B.make(151, 218, 235));
		panel.addChild(l5,9);
		l5.autoRelease();
		// Anchoring at the bottom-left corner makes each label's text start at x DP(200), so the
		// rows line up on the left however long each title is.
		l3.setAnchorPercent(0, 0);
		l4.setAnchorPercent(0, 0);
		l5.setAnchorPercent(0, 0);
		rankIcon = Sprite.make(Texture2D.makePNG(R.drawable.jx), WYRect.make(0,0, DP(40), DP(50)));
		rankIcon.setPosition(DP(100), DP(300));
		panel.addChild(rankIcon, 2);
		godIcon = Sprite.make(Texture2D.makePNG(R.drawable.xz), WYRect.make(0,0, DP(40), DP(50)));
		godIcon.setPosition(DP(100), DP(220));
		panel.addChild(godIcon,2);
		// medalIcon's placeholder starts on the second row of the xz sheet, the row all medal
		// cases use, while godIcon starts on the first row.
		medalIcon = Sprite.make(Texture2D.makePNG(R.drawable.xz), WYRect.make(0,DP(50), DP(40), DP(50)));
		medalIcon.setPosition(DP(100), DP(140));
		panel.addChild(medalIcon,2);
		rankIcon.setAnchorPercent(0, 0);
		godIcon.setAnchorPercent(0, 0);
		medalIcon.setAnchorPercent(0, 0);
		// Each value is stored as a string, and a missing key falls back to a default (level 1,
		// counts 0). A stored string that is not an integer makes Integer.valueOf throw
		// NumberFormatException out of the constructor.
		String ss=TkwarActivity.sp.getString("ulv", null);
		if (ss==null) {
			ss="1";
		}
		int userlv=Integer.valueOf(ss);
		ss=TkwarActivity.sp.getString("tkzs", null);
		if (ss==null) {
			ss="0";
		}
		int zs=Integer.valueOf(ss);
		ss=TkwarActivity.sp.getString("tkkz", null);
		if (ss==null) {
			ss="0";
		}
		int kz=Integer.valueOf(ss);
		
		// The jx sheet holds rank cells in three columns. Level n from 1 to 20 maps to column
		// (n-1)%3 and row (n-1)/3, so level 5 gives cell (1,1) and level 20 gives (1,6). Level 0
		// shares level 1's cell, and any other level keeps the placeholder frame and leaves the
		// label empty.
		switch (userlv) {
		case 0:
		case 1:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 0, DP(40), DP(50))));
			l3.setText("二等兵");
			break;
		case 2:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 0, DP(40), DP(50))));
			l3.setText("一等兵");
			break;
		case 3:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 0, DP(40), DP(50))));
			l3.setText("上等兵");
			break;
		case 4:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 1, DP(40), DP(50))));
			l3.setText("下士");
			break;
		case 5:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 1, DP(40), DP(50))));
			l3.setText("中士");
			break;
		case 6:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 1, DP(40), DP(50))));
			l3.setText("上士");
			break;
		case 7:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 2, DP(40), DP(50))));
			l3.setText("三等士官");
			break;
		case 8:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 2, DP(40), DP(50))));
			l3.setText("二等士官");
			break;
		case 9:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 2, DP(40), DP(50))));
			l3.setText("一等士官");
			break;
		case 10:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 3, DP(40), DP(50))));
			l3.setText("少尉");
			break;
		case 11:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 3, DP(40), DP(50))));
			l3.setText("中尉");
			break;
		case 12:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 3, DP(40), DP(50))));
			l3.setText("上尉");
			break;
		case 13:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 4, DP(40), DP(50))));
			l3.setText("少校");
			break;
		case 14:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 4, DP(40), DP(50))));
			l3.setText("中校");
			break;
		case 15:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 4, DP(40), DP(50))));
			l3.setText("上校");
			break;
		case 16:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 5, DP(40), DP(50))));
			l3.setText("准将");
			break;
		case 17:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 5, DP(40), DP(50))));
			l3.setText("少将");
			break;
		case 18:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 5, DP(40), DP(50))));
			l3.setText("中将");
			break;
		case 19:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 6, DP(40), DP(50))));
			l3.setText("上将");
			break;								
		case 20:
			rankIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 6, DP(40), DP(50))));
			l3.setText("五星上将");
			break;
		default:
			break;
		}
		
		// Integer division gives one tier per 10, capped at 5: 37 becomes 3 and shows column 2, 0
		// to 19 both land on column 0, and 55 or more shows column 4. A count of -10 or lower
		// yields a negative tier, falls to default and leaves the label empty.
		zs=zs/10;
		if (zs>5) {
			zs=5;
		}
		switch (zs) {
		case 0:
		case 1:
			godIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 0, DP(40), DP(50))));
			l4.setText("初级战神");
			break;
		case 2:
			godIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 0, DP(40), DP(50))));
			l4.setText("中级战神");
			break;
		case 3:
			godIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 0, DP(40), DP(50))));
			l4.setText("高级战神");
			break;
		case 4:
			godIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(3, 0, DP(40), DP(50))));
			l4.setText("百战战神");
			break;
		case 5:
			godIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(4, 0, DP(40), DP(50))));
			l4.setText("不死战神");
			break;
		default:
			break;
		}
		
		// The same scheme in steps of 30 on row 1 of the xz sheet: 95 becomes 3 and picks cell
		// (2,1), 0 to 59 give the first medal, and 150 or more are capped at 5.
		kz=kz/30;
		if (kz>5) {
			kz=5;
		}
		switch (kz) {
		case 0:
		case 1:
			medalIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(0, 1, DP(40), DP(50))));
			l5.setText("一级勇气勋章");
			break;
		case 2:
			medalIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(1, 1, DP(40), DP(50))));
			l5.setText("二级勇气勋章");
			break;
		case 3:
			medalIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(2, 1, DP(40), DP(50))));
			l5.setText("三级勇气勋章");
			break;
		case 4:
			medalIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(3, 1, DP(40), DP(50))));
			l5.setText("四级勇气勋章");
			break;
		case 5:
			medalIcon.setDisplayFrame(SpriteFrame.make(0, frameAt(4, 1, DP(40), DP(50))));
			l5.setText("五级勇气勋章");
			break;
		default:
			break;
		}
		
		// Enables delivery of key and touch events to wyKeyDown and wyTouchesBegan below.
		setKeyEnabled(true);
		setTouchEnabled(true);
	}
	
	/**
	 * Only the back key acts: it plays the click effect when TkwarActivity.sound2 is set and then
	 * pops this scene. Returning true reports every key event as handled.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(TkwarActivity.sound2){
				AudioManager.playEffect(R.raw.menuclicknew);
			}
			Director.getInstance().popScene();
		}
		
		return true;
	}
	/**
	 * Any touch, anywhere, pops the scene at once and, unlike the back key, plays no click sound.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {		
		Director.getInstance().popScene();
		return true;
	}
	/**
	 * Converts a dp size to pixels through ResolutionIndependent; every constant offset and cell
	 * size in this class goes through it.
	 */
	public float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}
	/**
	 * Returns cell (x, y) of a grid of w by h cells counted from the sheet's origin; with w 40 and
	 * h 50, frameAt(2, 1, 40, 50) is the rect at (80, 50) sized 40 by 50.
	 */
	private WYRect frameAt(int x, int y, float w, float h) {
		return WYRect.make(x * w, y * h, w, h);
	}
}
