// Stand-in for the 2D engine (not served by any registry): a line of text in a bitmap font, whose
// glyphs are taken as 24 pixels high.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

public class BitmapFontLabel extends Label {
	private BitmapFontLabel(String text) {
		super(text, 24);
	}

	public static BitmapFontLabel make(BitmapFont font, String text) {
		return new BitmapFontLabel(text);
	}
}
