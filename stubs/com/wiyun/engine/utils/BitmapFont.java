// Stand-in for the 2D engine (not served by any registry): a font read from a raw resource.
// Nothing is drawn, so only the resource's presence matters.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class BitmapFont {
	private BitmapFont() {
	}

	public static BitmapFont loadFont(int resId) {
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
			in.read();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new BitmapFont();
	}
}
