// Stand-in for the 2D engine (not served by any registry): drawing primitives. The renderer is
// not rebuilt, so they draw nothing.
package com.wiyun.engine.opengl;

import com.wiyun.engine.types.WYPoint;

public class Primitives {
	public static void drawLine(WYPoint from, WYPoint to) {
	}

	public static void drawCircle(float x, float y, float r, float angle, int segments, boolean lineToCenter) {
	}
}
