// Stand-in for the 2D engine (not served by any registry): an action over a duration, updated
// with the part t (0 to 1) of the duration that has passed.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends Action {
	private final float duration;
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	protected void start(Node target) {
		elapsed = 0;
	}

	@Override
	protected boolean advance(Node target, float dt) {
		elapsed += dt;
		float t = progress();
		update(target, t);
		return t >= 1;
	}

	@Override
	protected float progress() {
		return duration <= 0 ? 1 : Math.min(1, elapsed / duration);
	}

	protected float elapsed() {
		return elapsed;
	}

	protected abstract void update(Node target, float t);
}
