// Stand-in for the 2D engine (not served by any registry): moves a node by (dx, dy), linearly.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float x, y;

	private MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	protected void start(Node target) {
		super.start(target);
		x = target.getPositionX();
		y = target.getPositionY();
	}

	@Override
	protected void update(Node target, float t) {
		target.setPosition(x + dx * t, y + dy * t);
	}
}
