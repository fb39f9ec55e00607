// Stand-in for the 2D engine (not served by any registry): steps a sprite through an animation's
// frames.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	private final Animation animation;

	private Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void update(Node target, float t) {
		animation.showFrameAt((Sprite) target, elapsed());
	}
}
