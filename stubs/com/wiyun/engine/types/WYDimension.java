// Stand-in for the 2D engine (not served by any registry): a tile coordinate.
package com.wiyun.engine.types;

public class WYDimension {
	public int x, y;
}
