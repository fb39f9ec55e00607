// Stand-in for the 2D engine (not served by any registry): the frames of an animation, each a
// texture or a rectangle of the sprite's texture, with its delay in seconds.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation {
	public interface IAnimationCallback {
		void onAnimationEnded(int animationId);

		void onAnimationFrameChanged(int animationId, int frameIndex);
	}

	private final List<Object> frames = new ArrayList<Object>();
	private final List<Float> delays = new ArrayList<Float>();

	public Animation(int id) {
	}

	public Animation(int id, float delay, Texture2D... textures) {
		for (Texture2D t : textures) {
			frames.add(t);
			delays.add(delay);
		}
	}

	public void addFrame(float delay, WYRect... rects) {
		for (WYRect r : rects) {
			frames.add(r);
			delays.add(delay);
		}
	}

	public float getDuration() {
		float d = 0;
		for (float f : delays) {
			d += f;
		}
		return d;
	}

	/** Shows on the sprite the frame that is due after the given seconds. */
	public void showFrameAt(Sprite sprite, float seconds) {
		if (frames.isEmpty()) {
			return;
		}
		int i = 0;
		float end = 0;
		while (i < frames.size() - 1) {
			end += delays.get(i);
			if (seconds < end) {
				break;
			}
			i++;
		}
		Object f = frames.get(i);
		if (f instanceof Texture2D) {
			sprite.setTexture((Texture2D) f);
		} else {
			sprite.setDisplayFrame(SpriteFrame.make(0, (WYRect) f));
		}
	}
}
