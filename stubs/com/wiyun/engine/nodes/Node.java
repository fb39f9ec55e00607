// Stand-in for the 2D engine (not served by any registry): a node of the scene graph. Children
// are kept in draw order (z, then when added); a node's position is where its anchor point lies
// in its parent's space (origin bottom left, y up); scale and rotation (degrees, clockwise) turn
// about the anchor. Children, actions and timers may be changed from any thread.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Node {
	private volatile Node parent;
	private final List<Node> children = new CopyOnWriteArrayList<Node>();
	private final List<Action> actions = new CopyOnWriteArrayList<Action>();
	private final List<Timer> timers = new CopyOnWriteArrayList<Timer>();
	private volatile int zOrder;
	private volatile float x, y, anchorX, anchorY, scaleX = 1, scaleY = 1, rotation, width, height;
	private volatile boolean visible = true;
	private volatile int alpha = 255;
	private volatile WYColor3B color = WYColor3B.make(255, 255, 255);
	private volatile INodeVirtualMethods virtualMethods;

	private static class Timer {
		final TargetSelector selector;
		final float interval;
		float elapsed;

		Timer(TargetSelector selector, float interval) {
			this.selector = selector;
			this.interval = interval;
		}
	}

	protected Node() {
		setAnchorPercent(0.5f, 0.5f);
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	/**
	 * A child added under a parent whose scene is already running gets no jOnEnter in this stub,
	 * unlike the engine, which enters the new child at once; enter reaches only the nodes that are
	 * children when the scene starts or stops.
	 */
	public void addChild(Node child, int z) {
		synchronized (children) {
			child.parent = this;
			child.zOrder = z;
			int i = children.size();
			while (i > 0 && children.get(i - 1).zOrder > z) {
				i--;
			}
			children.add(i, child);
		}
	}

	/**
	 * Cleanup here only stops the child's actions and sends no jOnExit, so its timers go on being
	 * kept, unlike the engine, whose cleanup also unschedules them and whose removal of a running
	 * child calls its exit callback.
	 */
	public void removeChild(Node child, boolean cleanup) {
		synchronized (children) {
			if (children.remove(child)) {
				child.parent = null;
			}
		}
		if (cleanup) {
			child.stopAllActions();
		}
	}

	public Node getParent() {
		return parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorPercent(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	protected void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setMultiTouchClickable(boolean on) {
	}

	@SuppressWarnings("unchecked")
	public <T> T autoRelease() {
		return (T) this;
	}

	public void autoRelease(boolean on) {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods methods) {
		virtualMethods = methods;
	}

	// actions and timers, advanced by the Director's clock while the node's scene runs

	public void runAction(Action action) {
		actions.add(action);
	}

	public void stopAction(Action action) {
		if (action != null && actions.remove(action)) {
			action.stop();
		}
	}

	public void stopAllActions() {
		for (Action a : actions) {
			stopAction(a);
		}
	}

	public boolean hasRunningAction() {
		return !actions.isEmpty();
	}

	public void schedule(TargetSelector selector, float interval) {
		timers.add(new Timer(selector, interval));
	}

	void tick(float dt) {
		for (Action a : actions) {
			if (a.step(this, dt)) {
				stopAction(a);
			}
		}
		for (Timer t : timers) {
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				t.selector.invoke(elapsed);
			}
		}
		for (Node c : children) {
			c.tick(dt);
		}
	}

	void enter(boolean enter) {
		INodeVirtualMethods m = virtualMethods;
		if (m != null) {
			if (enter) {
				m.jOnEnter();
			} else {
				m.jOnExit();
			}
		}
		for (Node c : children) {
			c.enter(enter);
		}
	}

	// coordinates

	/** Maps a point of this node's space to its parent's. */
	private WYPoint toParent(float px, float py) {
		float lx = (px - anchorX * getWidth()) * scaleX, ly = (py - anchorY * getHeight()) * scaleY;
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		return WYPoint.make(x + lx * cos + ly * sin, y - lx * sin + ly * cos);
	}

	/** Maps a point of the parent's space to this node's. */
	private WYPoint fromParent(float px, float py) {
		float dx = px - x, dy = py - y;
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float lx = dx * cos - dy * sin, ly = dx * sin + dy * cos;
		return WYPoint.make(lx / scaleX + anchorX * getWidth(), ly / scaleY + anchorY * getHeight());
	}

	public WYPoint convertToWorldSpace(float px, float py) {
		WYPoint p = WYPoint.make(px, py);
		for (Node n = this; n != null && !(n instanceof Scene); n = n.parent) {
			p = n.toParent(p.x, p.y);
		}
		return p;
	}

	public WYPoint convertToWorldSpaceAR(float px, float py) {
		return convertToWorldSpace(px + anchorX * getWidth(), py + anchorY * getHeight());
	}

	public WYPoint convertToNodeSpace(float px, float py) {
		Node p = parent;
		WYPoint q = p == null || p instanceof Scene ? WYPoint.make(px, py) : p.convertToNodeSpace(px, py);
		return fromParent(q.x, q.y);
	}

	public boolean hitTest(float px, float py) {
		WYPoint p = convertToNodeSpace(px, py);
		return p.x >= 0 && p.y >= 0 && p.x < getWidth() && p.y < getHeight();
	}

	// what a run prints in place of drawing: the nodes that show something in the window

	/** What this node shows ("Sprite logo1"), or null for a node that shows nothing itself. */
	protected String describe() {
		return null;
	}

	void describeTree(StringBuilder out, float windowWidth, float windowHeight) {
		if (!visible) {
			return;
		}
		String what = describe();
		if (what != null) {
			float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
			for (int i = 0; i < 4; i++) {
				WYPoint p = convertToWorldSpace(i % 2 == 0 ? 0 : getWidth(), i < 2 ? 0 : getHeight());
				minX = Math.min(minX, p.x);
				maxX = Math.max(maxX, p.x);
				minY = Math.min(minY, p.y);
				maxY = Math.max(maxY, p.y);
			}
			if (maxX > 0 && minX < windowWidth && maxY > 0 && minY < windowHeight) {
				out.append(String.format("%s at %d,%d size %dx%d%n", what, Math.round(minX),
						Math.round(windowHeight - maxY), Math.round(maxX - minX), Math.round(maxY - minY)));
			}
		}
		for (Node c : children) {
			c.describeTree(out, windowWidth, windowHeight);
		}
	}
}
