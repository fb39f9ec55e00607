// Stand-in for the 2D engine (not served by any registry): an image, or a rectangle of one.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private volatile Texture2D texture;
	private volatile WYRect rect;

	protected Sprite(Texture2D texture, WYRect rect) {
		this.texture = texture;
		setRect(rect);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture, null);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect);
	}

	private void setRect(WYRect rect) {
		this.rect = rect;
		if (rect == null) {
			setContentSize(texture.getWidth(), texture.getHeight());
		} else {
			setContentSize(rect.width, rect.height);
		}
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		setRect(rect);
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setDisplayFrame(SpriteFrame frame) {
		setRect(frame.rect);
	}

	String image() {
		WYRect r = rect;
		return r == null ? texture.getName()
				: String.format("%s[%d,%d %dx%d]", texture.getName(), Math.round(r.x), Math.round(r.y),
						Math.round(r.width), Math.round(r.height));
	}

	@Override
	protected String describe() {
		return "Sprite " + image();
	}
}
