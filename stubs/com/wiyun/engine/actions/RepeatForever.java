// Stand-in for the 2D engine (not served by any registry): restarts its action without end.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final Action action;

	private RepeatForever(Action action) {
		this.action = action;
	}

	public static RepeatForever make(Action action) {
		return new RepeatForever(action);
	}

	@Override
	protected void start(Node target) {
		action.restart();
	}

	@Override
	protected boolean advance(Node target, float dt) {
		if (action.step(target, dt)) {
			action.restart();
		}
		return false;
	}

	@Override
	protected float progress() {
		return 0;
	}
}
