// Stand-in for the 2D engine (not served by any registry): a button drawn by the sprites handed to
// it (read, not adopted). Pressed, it shows its selected sprite and fires its down selector; the
// finger lifted inside it fires its click (or up) selector.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final Sprite normal, selected, disabled;
	private final TargetSelector down, up;
	private volatile boolean enabled = true, pressed;

	private Button(Sprite normal, Sprite selected, Sprite disabled, TargetSelector down, TargetSelector up) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.down = down;
		this.up = up;
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused,
			Object target, String method) {
		return new Button(normal, selected, disabled, null, new TargetSelector(target, method, null));
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused,
			TargetSelector click) {
		return new Button(normal, selected, disabled, null, click);
	}

	public static Button make(Sprite normal, Sprite selected, Sprite disabled, Sprite focused,
			TargetSelector down, TargetSelector up) {
		return new Button(normal, selected, disabled, down, up);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public float getWidth() {
		return normal.getWidth();
	}

	@Override
	public float getHeight() {
		return normal.getHeight();
	}

	void press() {
		pressed = true;
		if (down != null) {
			down.invoke();
		}
	}

	void release(boolean inside) {
		pressed = false;
		if (inside && up != null) {
			up.invoke();
		}
	}

	@Override
	protected String describe() {
		Sprite shown = !enabled && disabled != null ? disabled : pressed && selected != null ? selected : normal;
		return "Button " + shown.image() + (enabled ? "" : " disabled");
	}
}
