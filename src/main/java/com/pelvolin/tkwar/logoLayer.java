/*
 * Splash layer: it shows the logo scaled to the screen and plays logo music unless the "sound1"
 * preference is off. A background thread then preloads the game music, the sound effects and the
 * textures for the later screens, and pushes a scene holding menuLayer. Key events are enabled and
 * every key is consumed, so Back does nothing here.
 */
package com.pelvolin.tkwar;

import android.view.KeyEvent;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

class logoLayer extends Layer implements Animation.IAnimationCallback {

	WYSize s;
	Sprite sprite1;
	Animate logoAnim;

	public logoLayer() {
		// Same density correction as the result panel: the sw and sh scales are divided by the
		// pixels in one dp.
		float dpScale=1/DP(1);
		WYSize s = Director.getInstance().getWindowSize();
		
		//预装载音乐及音效
			AudioManager.preloadBackgroundMusic(R.raw.logomusic);
		
		
       
        sprite1 = Sprite.make(Texture2D.makeJPG(R.drawable.logo1));        
        sprite1.setScaleX(TkwarActivity.sw*dpScale);
        sprite1.setScaleY(TkwarActivity.sh*dpScale);
        addChild(sprite1);
        sprite1.setPosition(s.width / 2, s.height / 2);
        
        
    	// A missing "sound1" key counts as on.
    	boolean isound1=TkwarActivity.sp.getBoolean("sound1", true);
        if (isound1){
        AudioManager.playBackgroundMusic(R.raw.logomusic);
        }

        //预加载资源后进入菜单
		new Thread() {
			public void run() {
				    try {
				    	AudioManager.preloadBackgroundMusic(R.raw.gamemusic,3);
				    	AudioManager.preloadEffect(R.raw.menuclicknew, 3);    
				    	AudioManager.preloadEffect(R.raw.rocke, 2); 
				    	AudioManager.preloadEffect(R.raw.pfree, 3); 
				    	AudioManager.preloadEffect(R.raw.g_new, 2); 
				    	AudioManager.preloadEffect(R.raw.playpao, 1); 
				    	AudioManager.preloadEffect(R.raw.baozha, 1); 
				        sleep(10);
				    	// Loading these textures here means the menu's first draw does not wait
				    	// for them to decode.
				    	Texture2D.makeJPG(R.drawable.logo2).loadTexture();
				    	Texture2D.makeJPG(R.drawable.logo3).loadTexture();
				    	Texture2D.makePNG(R.drawable.logo4).loadTexture();
				    	
				    	Texture2D.makePNG(R.drawable.menu1).loadTexture();
				    	Texture2D.makePNG(R.drawable.menu2).loadTexture();
				    	Texture2D.makePNG(R.drawable.menu3).loadTexture();
				    	Texture2D.makePNG(R.drawable.menu4).loadTexture();
				    	Texture2D.makePNG(R.drawable.menu5).loadTexture();
				    	Texture2D.makePNG(R.drawable.menu6).loadTexture();
				    	
				    	Texture2D.makeJPG(R.drawable.logobt1).loadTexture();
				    	Texture2D.makePNG(R.drawable.soundbt).loadTexture();
				    	Texture2D.makeJPG(R.drawable.help).loadTexture();
				        sleep(10);

				        Scene scene = Scene.make();
				        scene.addChild(new menuLayer(),0);
				        // pushScene, unlike replaceScene, keeps the logo scene on the stack below
				        // the menu.
				        Director.getInstance().pushScene(scene);
				        scene.autoRelease (true);
				        } catch (InterruptedException e) {
				            e.printStackTrace();
				    }
			    }
		    }.start();
		    // Without this, wyKeyDown would not receive key events.
		    this.setKeyEnabled(true);
	}
	/**
	 * Returns true for every key, including Back, so no key press passes on to default handling.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		}
		return true;
	}
	public float DP(float dpi) {
		return ResolutionIndependent.resolveDp(dpi);
	}
	
	@Override
	public void onAnimationEnded(int animationId) {
		
	}

	@Override
	public void onAnimationFrameChanged(int animationId, int frameIndex) {

	}
}
