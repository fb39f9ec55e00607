// Stand-in for the 2D engine (not served by any registry): a fading trail; it records its points.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotionStreak extends Node {
	private final List<WYPoint> points = new CopyOnWriteArrayList<WYPoint>();

	private MotionStreak() {
		setAnchorPercent(0, 0);
	}

	public static MotionStreak make(float fade, Texture2D texture, WYColor4B color) {
		return new MotionStreak();
	}

	public void addPoint(float x, float y) {
		points.add(WYPoint.make(x, y));
	}
}
