// Stand-in for the 2D engine (not served by any registry): the texture cache, whose work has no
// visible effect here.
package com.wiyun.engine.opengl;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public void removeTexture(int resId) {
	}
}
