// Stand-in for the 2D engine (not served by any registry): an image of the app's drawables.
// It holds the image's size, read from the resource's decoded bounds; nothing is uploaded.
package com.wiyun.engine.opengl;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Texture2D {
	private static final Map<Integer, float[]> SIZES = new ConcurrentHashMap<Integer, float[]>();
	private final int resId;
	private final float width, height;

	private Texture2D(int resId) {
		this.resId = resId;
		float[] size = SIZES.get(resId);
		if (size == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			Resources res = Director.getInstance().getContext().getResources();
			BitmapFactory.decodeResource(res, resId, o);
			if (o.outWidth <= 0) {
				throw new IllegalArgumentException("no image " + res.getResourceEntryName(resId));
			}
			size = new float[] { o.outWidth, o.outHeight };
			SIZES.put(resId, size);
		}
		width = size[0];
		height = size[1];
	}

	public static Texture2D makePNG(int resId) {
		return new Texture2D(resId);
	}

	public static Texture2D makeJPG(int resId) {
		return new Texture2D(resId);
	}

	public void loadTexture() {
	}

	public void setAntiAlias(boolean on) {
	}

	public Texture2D autoRelease() {
		return this;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The drawable's resource name, as a run prints it. */
	public String getName() {
		return Director.getInstance().getContext().getResources().getResourceEntryName(resId);
	}
}
