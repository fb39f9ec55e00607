/*
 * Runs an enemy turret on a TMX tile map that targets one playerobjet. The constructor scales hp
 * and defence by TkwarActivity.selectlv and marks the non-empty tiles of layer 0 as blocking. It
 * builds the base, top, barrel, aiming marker, health bar and level label, then starts onUpdate.
 * Every 10 ms that loop moves the health bar and spins the barrel while the player is out of
 * range. When the player is in range it aims and calls sendpd once jg passes a level threshold.
 * sendpd flies a shell that stops on blocking tiles and hurts the player by miss distance, while
 * setfree applies incoming hits; isover ends the loops of both.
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
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;

import javax.microedition.khronos.opengles.GL10;

public class ptobjet{
	WYSize s ;
	TMXTileMap mMap;
	Sprite mpt1,mpt2,mPao;
	Animation free1,paoanim100,miao;
	Sprite miaos;
	int pid=0;
	boolean isover=false;
	boolean isselect=false;
	/**
	 * zhp is the maximum hp and only serves as the health bar's denominator. dhp is the current
	 * hp.
	 */
	int zhp=500;
	int dhp=500;
	Sprite spritpthb,spritpthpr ;
	ProgressTimer hppt1;
	TMXLayer layer;
	/**
	 * nopaolist[x][y] is 1 when the layer-0 tile at (x, y) has a nonzero gid; a shell entering
	 * such a tile stops there.
	 */
	int[][] nopaolist;
	/**
	 * Defence value; setfree uses it to scale down incoming damage.
	 */
	float  dp=200;
	int ptlv=1;
	Label linfo1;
	playerobjet mplay;
	/**
	 * Counts in-range ticks since the last shot. sendpd resets it to 0, and its start value of 100
	 * shortens the wait before the first shot.
	 */
	int jg=100;
	public ptobjet(TMXTileMap sMap,playerobjet play){
		mMap=sMap;
		mplay=play;
		s = Director.getInstance().getWindowSize();
		layer = mMap.getTMXLayerAt(0);
		nopaolist=new int[layer.getLayerWidth()][layer.getLayerHeight()];
		ptlv=TkwarActivity.selectlv;
		// Example: selectlv 2 gives zhp = dhp = 600 and dp = 240.
		zhp=(int) (zhp*(1+0.1*TkwarActivity.selectlv));
		dhp=(int) (dhp*(1+0.1*TkwarActivity.selectlv));
		dp=(int) (dp*(1+0.1*TkwarActivity.selectlv));
		for(int i=0;i<layer.getLayerWidth();i++){
			for(int j=0;j<layer.getLayerHeight();j++){
				if(layer.getGidAt(i, j)!=0){
				   nopaolist[i][j]=1;
				}else{
				   nopaolist[i][j]=0;
				}
			}
		}
		mpt1 = Sprite.make(Texture2D.makePNG(R.drawable.ptd));		
		mpt2 = Sprite.make(Texture2D.makePNG(R.drawable.ptt));	
		mPao=Sprite.make(Texture2D.makePNG(R.drawable.pt1));
		mpt2.setPosition(mpt1.getWidth()/2, mpt1.getHeight()/2);
		mPao.setPosition(mpt1.getWidth()/2, mpt1.getHeight()/2);
		mMap.addChild(mpt1,1);
		mpt1.addChild(mpt2,3);
		mpt1.addChild(mPao,2);
		mpt1.autoRelease();
		mpt2.autoRelease();
		mPao.autoRelease();
		free1 = new Animation(0,0.2f, new Texture2D[]{
				Texture2D.makePNG(R.drawable.pt1),
				Texture2D.makePNG(R.drawable.pt2),
				Texture2D.makePNG(R.drawable.pt3),
				Texture2D.makePNG(R.drawable.pt4)});
		//动画
		paoanim100= new Animation(0);
		// The rects index 96 dp cells of whatever texture the animated sprite carries; in sendpd
		// that is the baozha sheet.
		paoanim100.addFrame(0.1f, 
				frameAt(0,0),
				frameAt(1,0),frameAt(2,0),frameAt(3,0),frameAt(4,0));
		//瞄准
		miaos = Sprite.make(Texture2D.makePNG(R.drawable.miao1));
		mpt1.addChild(miaos,4);
		miaos.setVisible(false);
		miaos.autoRelease();
		miaos.setPosition(mpt1.getWidth()/2, mpt1.getHeight()/2);
		miao = new Animation(0,0.2f, new Texture2D[]{
				Texture2D.makePNG(R.drawable.miao1),
				Texture2D.makePNG(R.drawable.miao2)});
		Animate a = Animate.make(miao);
		a.autoRelease();
		miaos.runAction((Action) RepeatForever.make(a).autoRelease());
		//血量条
		spritpthb = Sprite.make(Texture2D.makePNG(R.drawable.hpb));
		spritpthpr = Sprite.make(Texture2D.makePNG(R.drawable.hp2));
		spritpthb.setAlpha(200);
		hppt1=ProgressTimer.make(spritpthpr);
		hppt1.setStyle(3);
		hppt1.setAnchorPercent(0,0);
		spritpthb.addChild(hppt1);
		mMap.addChild(spritpthb);
		linfo1=Label.make("LV"+ptlv,12);
		linfo1.setAnchorPercent(0, 0);
		linfo1.setPosition(DP(10),DP(10));
		mpt1.addChild(linfo1,5);
		// While the aiming marker is visible, this layer draws a red 1-pixel line of length
		// DP(250) from mPao's position along +x.
		mPao.addChild(new MyLayer());
		IntervalAction a1 = (IntervalAction) RotateBy.make(10, 360).autoRelease();
		Action repeat = (Action) RepeatForever.make(a1).autoRelease();
		mPao.runAction(repeat);
		// Called last so every sprite this loop touches already exists.
		onUpdate();
		
	}
	class MyLayer extends Layer implements INodeVirtualMethods{
    	public MyLayer() {
			super();
			setJavaVirtualMethods(this);
		}
		@Override
		public void jOnEnter() {
			
		}
		@Override
		public void jOnExit() {
			
		}
		@Override
		public void jOnEnterTransitionDidFinish() {
			
		}
		@Override
		public void jDraw() {
			if(miaos.isVisible()){
				Director.getInstance().getWindowSize();
				GL10 gl = Director.getInstance().gl;
				gl.glDisable(GL10.GL_LINE_SMOOTH);
				gl.glLineWidth(1.0f);
				gl.glColor4f(1.0f, 0, 0, 1.0f);
				Primitives.drawLine(WYPoint.make(mPao.getPositionX(),mPao.getPositionY()), 
						WYPoint.make((mPao.getPositionX()+DP(250)),mPao.getPositionY()));
				
			}
		}
	}
	 /* 单位转换
     * dp单位转像素
     * */
	public float DP(float v){
		return ResolutionIndependent.resolveDp(v);
	}
	private WYRect frameAt(int x, int y) {
		// Cell (x, y) of a 96 dp grid. For example, (2,0) starts at DP(192), 0.
		return WYRect.make(x * DP(96), y * DP(96), DP(96), DP(96));
	}
	public void freeing() {
		Animate a = Animate.make(free1);
		a.autoRelease();
		mPao.runAction(a);
		if(TkwarActivity.sound2){
			AudioManager.stopEffect(R.raw.pfree);
			AudioManager.playEffect(R.raw.pfree);
		}
	}
	/**
	 * A hit shows the aiming marker and a miss hides it. Once mpt1 is hidden after death, the
	 * marker is left as it is and false is returned.
	 */
	public boolean ishist(float x,float y){
		if(mpt1.isVisible()){
			if(mpt1.hitTest(x, y)){
				miaos.setVisible(true);
				return true;
			}else {
				miaos.setVisible(false);
			}
		}
		return false;
	}
	//碰炸物发送
	public void sendpd(final float x,final float y){
		// Reset before the thread starts, so onUpdate's next tick cannot fire again.
		jg=0;
		Thread thread=new Thread(){
			public void run(){
				try {
					final Sprite sprite2 = Sprite.make(Texture2D.makePNG(R.drawable.d11));
					mMap.addChild(sprite2,9);
					sprite2.setPosition(mpt1.getPositionX(), mpt1.getPositionY());		
					float ax = x - mpt1.getPositionX();
					float ay = y - mpt1.getPositionY();
					float a = Math.abs(ax);
					float b = Math.abs(ay);
					float c = (float) Math.sqrt(a * a + b * b);
					float sy=DP(250);//250以内
					float range=(float) (sy*(1+0.1*ptlv));
					if (c > range) { // 在射程范围内才执行发射
						return;
			        }
					// a/c is the cosine of the shot's angle from the x axis. The quadrant branches
					// turn it into a heading measured clockwise from +y. For example, ax=3, ay=-4
					// gives c=5, 53.13°, then 143.13°. When ax=0 or c=0 the result is NaN and no
					// rotation is set.
					float bear = (float) Math
							.acos((a * a + c * c - b * b) / (2.0 * a * c));
					bear = (float) Math.toDegrees(bear);
					if (!Float.isNaN(bear)) {
						if (ax >= 0 && ay >= 0) {
							bear = 90 - bear;
						}
						if (ax >= 0 && ay < 0) {
							bear = bear + 90;
						}
						if (ax <= 0 && ay < 0) {
							bear = 270 - bear;
						}
						if (ax < 0 && ay >= 0) {
							bear = bear + 270;
						}
						sprite2.setRotation(bear);
						// The barrel's rotation is offset by -90 from the shell's.
						mPao.setRotation(bear-90);
					}
					freeing();
					final float paoX=x - mpt1.getPositionX();
					final float paoY=y - mpt1.getPositionY();
					// Flight time is distance/300 seconds; 150 units takes 0.5 s. flightMs is the
					// same time in ms, sampled in 100 sleeps of 5 ms each.
					float flightTime=(float) (Math.sqrt(paoX*paoX+paoY*paoY)/300);
					float flightMs=1000*flightTime;
					IntervalAction a1 = (IntervalAction) MoveBy.make(flightTime, paoX, paoY).autoRelease();
					boolean isp=false;
					
					sprite2.runAction(a1);
					sprite2.autoRelease();
					// Samples the shell's tile 100 times during the flight. Hitting a blocking
					// tile sets i=1000 to leave the loop with isp set, so no damage is dealt. A
					// tile index outside nopaolist throws and ends the thread through the generic
					// catch.
					for(int i=0;i<100;i++){
						sleep((long) (flightMs/100));	
						if(isover){
							mMap.removeChild(sprite2, true);
							mpt1.stopAllActions();
							return ;
						}
						WYDimension d = layer.getTileCoordinateAt(sprite2.getPositionX(), sprite2.getPositionY());
						if(nopaolist[d.x][d.y]==1){
							i=1000;
							isp=true;
						}
					}
					// Damage depends on how far the landing point is from the player: under 25
					// gives 42, 25 to 40 gives 24, 40 to 50 gives 15, and 50 or more gives
					// nothing. ptlv is passed as the attacker's level.
					if(!isp){
						float dx=sprite2.getPositionX()-mplay.mPlayer.getPositionX();
						float dy=sprite2.getPositionY()-mplay.mPlayer.getPositionY();
						float ax1 = Math.abs(dx);
						float ay1 = Math.abs(dy);
						float missDist= (float) Math.sqrt(ax1 * ax1 + ay1 * ay1);
						if(missDist<25){
							mplay.setfree(42, ptlv);
						}
						if(missDist>=25&&missDist<40){
							mplay.setfree(24, ptlv);
						}
						if(missDist>=40&&missDist<50){
							mplay.setfree(15, ptlv);
						}
					}
					sprite2.stopAllActions();
					sprite2.setVisible(false);
					Animate b1 = Animate.make(paoanim100);//爆炸
					b1.autoRelease();
					final Sprite baosprite = Sprite.make(Texture2D.makePNG(R.drawable.baozha), 
							WYRect.make(DP(96*2), DP(96*2), DP(96), DP(96)));
					baosprite.setPosition(sprite2.getPositionX(), sprite2.getPositionY());
					
					mMap.addChild(baosprite,9);
					baosprite.runAction(b1);
					if(TkwarActivity.sound2){
						AudioManager.playEffect(R.raw.baozha);
					}
					// The explosion stays for 500 ms before both sprites are removed.
					sleep(500);
					mMap.removeChild(baosprite, true);//销毁子弹
					mMap.removeChild(sprite2, true);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 伤害处理
	 * @param f--伤害
	 * @param userlv--使用者级别
	 */
	public void setfree(int f,int userlv) {
		// Damage shrinks with this turret's dp: fd = f*dp/(dp+200*max(lvDiff,1)). For example, f=42
		// and dp=260 with lvDiff≤1 give 23.
		int lvDiff=userlv-ptlv;
		float damage=f;
		// The added term is multiplied by zero, so damage equals f in every case.
		if(lvDiff>0) damage=f+(lvDiff*0)*f;
		int lvFactor=lvDiff;
		if(lvFactor<=0)lvFactor=1;
		 float bz=dp;
		 // A higher attacker level makes the divisor larger. For example, dp=260 and lvDiff=2 give
		 // sy=660 and f=42 turns into 16.
		 float sy=bz+(200*lvFactor);
		 float ratio=bz/sy;
		 final int fd=(int)(ratio*damage);
		 // dhp drops at once on the caller's thread, and onUpdate sees a value of 0 or less on its
		 // next tick.
		 dhp=dhp-fd;
		 Thread thread=new Thread(){
				public void run(){
					try {
								BitmapFont font = BitmapFont.loadFont(R.raw.tkfont);
								final BitmapFontLabel label = BitmapFontLabel.make(font, ""+fd);
								label.setPosition(mpt1.getPositionX(), mpt1.getPositionY());
								label.setColor(WYColor3B.make(255, 0, 0));
								mMap.addChild(label,4);
								label.autoRelease();
								int i=0;
								// The number rises 2 units per 10 ms step, so 200 units over about
								// one second.
								while(i<100){
									label.setPosition(mpt1.getPositionX(), mpt1.getPositionY()+2*i);
									sleep(10);
									if(isover){
										mMap.removeChild(label, true);
										return;
									}
									i++;
								}
								mMap.removeChild(label, true);
							} catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		
	}
	/**
	 * Only stops the actions on mpt1; the barrel's spin runs on mPao.
	 */
	public void playstop(){
		mpt1.stopAllActions();
	}
	
	public void onUpdate() {
		Thread thread =new Thread(){
			public void run(){
				try {
					while(true){
						sleep(10);
						if(isover){
							mpt1.stopAllActions();
							break;
						}
						if(dhp<=0){ //死亡
							mpt1.setVisible(false);
							isover=true;
							mpt1.stopAllActions();
							miaos.stopAllActions();
							spritpthb.setVisible(false);
							break;
						}
						spritpthb.setPosition(mpt1.getPositionX(), mpt1.getPositionY()+DP(30));//血
						// Integer percentage. For example, dhp 300 and zhp 600 give 50.
						hppt1.setPercentage(dhp*100/zhp);
						if(mpt1==null){
							return;
						}
						
						// While the player's tkhp is 0 or less, the loop only updates the health
						// bar.
						if(mplay.tkhp>0){
						//计算与玩家的距离
						float ax = mplay.mPlayer.getPositionX() - mpt1.getPositionX();
						float ay = mplay.mPlayer.getPositionY() - mpt1.getPositionY();
						float a = Math.abs(ax);
						float b = Math.abs(ay);
						float c = (float) Math.sqrt(a * a + b * b);
						float bz=DP(250);
						float sy=(float) (bz*(1+0.1*ptlv));
						if(c>sy){
							//不在范围内待机
							if(!mPao.hasRunningAction()){
								IntervalAction a1 = (IntervalAction) RotateBy.make(10, 360).autoRelease();
								Action repeat = (Action) RepeatForever.make(a1).autoRelease();
								mPao.runAction(repeat);
							}
						}else {
							float bear = (float) Math
									.acos((a * a + c * c - b * b) / (2.0 * a * c));
							bear = (float) Math.toDegrees(bear);
							if (!Float.isNaN(bear)) {
								if (ax >= 0 && ay >= 0) {
									bear = 90 - bear;
								}
								if (ax >= 0 && ay < 0) {
									bear = bear + 90;
								}
								if (ax <= 0 && ay < 0) {
									bear = 270 - bear;
								}
								if (ax < 0 && ay >= 0) {
									bear = bear + 270;
								}
								mPao.setRotation(bear-90); // 设置方向到mPao
							}
							mPao.stopAllActions();
							// The threshold is 495 ticks at ptlv 1 and 450 at ptlv 10. jg grows
							// only while the player is in range, so at ptlv 1 the first shot comes
							// after 396 in-range ticks.
							if(jg>500*(1-0.01*ptlv)){//间隔
								sendpd( mplay.mPlayer.getPositionX(),
										 mplay.mPlayer.getPositionY());
							}
							jg++;
						}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}; 
		thread.start();
	}
}
