// Stand-in for the 2D engine (not served by any registry): turns a node by some degrees
// (clockwise), linearly.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	private final float degrees;
	private float from;

	private RotateBy(float duration, float degrees) {
		super(duration);
		this.degrees = degrees;
	}

	public static RotateBy make(float duration, float degrees) {
		return new RotateBy(duration, degrees);
	}

	@Override
	protected void start(Node target) {
		super.start(target);
		from = target.getRotation();
	}

	@Override
	protected void update(Node target, float t) {
		target.setRotation(from + degrees * t);
	}
}
