// Stand-in for the 2D engine (not served by any registry): a line of text. Its width follows the
// text: half the font size for each ASCII character, the full size for any other.
package com.wiyun.engine.nodes;

public class Label extends Node {
	private final float size;
	private volatile String text;

	protected Label(String text, float size) {
		this.size = size;
		setText(text);
	}

	public static Label make(String text, float size) {
		return new Label(text, size);
	}

	public void setText(String text) {
		this.text = text;
		float w = 0;
		for (int i = 0; i < text.length(); i++) {
			w += text.charAt(i) < 128 ? size / 2 : size;
		}
		setContentSize(w, size);
	}

	public String getText() {
		return text;
	}

	public void setAlignment(int alignment) {
	}

	@Override
	protected String describe() {
		return getClass().getSimpleName() + " \"" + text + "\"";
	}
}
