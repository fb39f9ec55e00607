// Stand-in for the 2D engine (not served by any registry): a bar that shows a percentage of a
// sprite (read, not adopted).
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private final Sprite sprite;
	private volatile float percentage;

	private ProgressTimer(Sprite sprite) {
		this.sprite = sprite;
		setContentSize(sprite.getWidth(), sprite.getHeight());
	}

	public static ProgressTimer make(Sprite sprite) {
		return new ProgressTimer(sprite);
	}

	public void setStyle(int style) {
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}

	@Override
	protected String describe() {
		return "ProgressTimer " + sprite.image() + " " + Math.round(percentage) + "%";
	}
}
