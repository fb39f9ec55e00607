// Stand-in for the 2D engine (not served by any registry): an action that a node runs. It starts
// on the clock's first tick after runAction, so a callback set right after runAction sees it
// start; onStop comes once, whether it finished or was stopped.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class Action {
	public interface Callback {
		void onStart(int actionPointer);

		void onUpdate(int actionPointer, float t);

		void onStop(int actionPointer);
	}

	private volatile Callback callback;
	private boolean started, stopped;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	public <T> T autoRelease() {
		return (T) this;
	}

	/** Advances the action by dt seconds on its node; true once it is done. */
	public boolean step(Node target, float dt) {
		if (!started) {
			started = true;
			start(target);
			Callback c = callback;
			if (c != null) {
				c.onStart(hashCode());
			}
		}
		boolean done = advance(target, dt);
		Callback c = callback;
		if (c != null) {
			c.onUpdate(hashCode(), progress());
		}
		return done;
	}

	/** Called by the node once the action is removed. */
	public void stop() {
		Callback c;
		synchronized (this) {
			if (stopped) {
				return;
			}
			stopped = true;
			c = callback;
		}
		if (c != null) {
			c.onStop(hashCode());
		}
	}

	void restart() {
		started = false;
	}

	protected abstract void start(Node target);

	protected abstract boolean advance(Node target, float dt);

	protected abstract float progress();
}
