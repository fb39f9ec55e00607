// Stand-in for the 2D engine (not served by any registry): one layer of a tile map. Row 0 is the
// file's first (top) row; positions are in layer space, y up. Nothing here clamps.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;

public class TMXLayer extends Node {
	private final int columns, rows;
	private final float tileWidth, tileHeight;
	private final int[] gids;

	TMXLayer(int columns, int rows, float tileWidth, float tileHeight, int[] gids) {
		this.columns = columns;
		this.rows = rows;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.gids = gids;
		setAnchorPercent(0, 0);
		setContentSize(columns * tileWidth, rows * tileHeight);
	}

	public int getLayerWidth() {
		return columns;
	}

	public int getLayerHeight() {
		return rows;
	}

	public float getTileWidth() {
		return tileWidth;
	}

	public float getTileHeight() {
		return tileHeight;
	}

	public int getGidAt(int x, int y) {
		return gids[y * columns + x];
	}

	/** The tile's bottom-left corner. */
	public WYPoint getPositionAt(int x, int y) {
		return WYPoint.make(x * tileWidth, (rows - 1 - y) * tileHeight);
	}

	/** The tile that holds the point. */
	public WYDimension getTileCoordinateAt(float x, float y) {
		WYDimension d = new WYDimension();
		d.x = (int) Math.floor(x / tileWidth);
		d.y = rows - 1 - (int) Math.floor(y / tileHeight);
		return d;
	}
}
