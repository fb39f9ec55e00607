/*
 * Shows a single help image, stretched by TkwarActivity's sw and sh factors and centred in the
 * window. The layer closes by popping the scene on the back key or on any touch.
 */
package com.pelvolin.tkwar;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

class helpLayer extends Layer {
	Sprite background;
	/**
	 * 窗口尺寸
	 */
	WYSize size;
	public helpLayer()
	{
		// dpScale is 1/DP(1), which cancels the dp factor so that only the sw and sh factors scale the
		// image.
		float dpScale=1/DP(1f);
		size = Director.getInstance().getWindowSize();
		background = Sprite.make(Texture2D.makeJPG(R.drawable.help));
		background.setScaleX(TkwarActivity.sw*dpScale);
		background.setScaleY(TkwarActivity.sh*dpScale);
		addChild(background, 2);
		background.setPosition(size.width / 2, size.height / 2);
		// Key and touch input must be enabled for wyKeyDown and wyTouchesBegan to receive events.
		setKeyEnabled(true);
		setTouchEnabled(true);
	}
	
	/**
	 * Plays the click effect only if sound2 is set, pops the scene on back, and reports every key
	 * as handled.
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
	 * A touch anywhere closes the help without the click sound.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		Director.getInstance().popScene();
		return true;
	}
	public float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}
}
