/*
 * Builds a semi-transparent game-over panel centred in the window, with a yellow bitmap-font
 * message and one button. Pressing the button disables it and pops the current scene off the
 * Director. Panel scaling uses the static factors TkwarActivity.sw and sh, while button frames and
 * offsets are given in dp.
 */
package com.pelvolin.tkwar;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

class NetoverLayer extends Layer {
	WYSize s;
	BitmapFontLabel label;
	Sprite sprite1;
	Button button1;
    public NetoverLayer() {
		// This cancels the dp factor. For example, if DP(1) is 1.5, dpScale is about 0.667, so the
		// scale becomes sw / 1.5.
		float dpScale = 1/DP(1);
		s=Director.getInstance().getWindowSize();
		sprite1 = Sprite.make(Texture2D
				.makePNG(R.drawable.overinfo));
		sprite1.setScaleX(dpScale*TkwarActivity.sw);
		sprite1.setScaleY(dpScale*TkwarActivity.sh);
		// Alpha runs from 0 to 255, so 180 leaves the panel about 70% opaque.
		sprite1.setAlpha(180);
		addChild(sprite1, 2);
		sprite1.setPosition(s.width / 2, s.height / 2);	
		label = BitmapFontLabel.make(BitmapFont.loadFont(R.raw.tkfont),
				"您被击毁了!");  
		// These coordinates are relative to sprite1 because the label is its child, which puts it
		// centred horizontally and two thirds of the way up.
		label.setPosition(sprite1.getWidth()/2,sprite1.getHeight()-sprite1.getHeight()/3);
		label.setColor(WYColor3B.make(255, 255, 0));
		sprite1.addChild(label); 
		 Texture2D nTX1 = Texture2D.makePNG(R.drawable.selecttkbt);
	        // Both button frames come from one strip at y=160dp, each 120 by 40 dp: the first at x
	        // 0 and the second at x 120dp.
	        Sprite spriteNormalx1 = Sprite.make(nTX1,WYRect.make(DP(0), DP(160),DP(120),DP(40)));
	        Sprite spriteNormalx2 = Sprite.make(nTX1,WYRect.make(DP(120), DP(160),DP(120),DP(40)));
	        button1 = Button.make(
	        		spriteNormalx1, 
	        		spriteNormalx2, 
	        		null, 
	        		null, 
	        		this, "onButtonClicked1"); 
	        // Centred horizontally and 140dp above the panel's bottom, in panel coordinates.
	        button1.setPosition(sprite1.getWidth()/2, DP(140));
	        sprite1.addChild(button1);
    }	
    public float DP(float v) {
		return ResolutionIndependent.resolveDp(v);
	}
    public void onButtonok(){
    	Director.getInstance().popScene();
    }
    public void onButtonClicked1() {
    	// Disabling the button first means a second tap cannot pop another scene.
    	button1.setEnabled(false);
    	Director.getInstance().popScene();
    }
}
