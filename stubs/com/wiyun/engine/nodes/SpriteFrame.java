// Stand-in for the 2D engine (not served by any registry): a rectangle of a sprite's texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

public class SpriteFrame {
	final WYRect rect;

	private SpriteFrame(WYRect rect) {
		this.rect = rect;
	}

	public static SpriteFrame make(float duration, WYRect rect) {
		return new SpriteFrame(rect);
	}
}
