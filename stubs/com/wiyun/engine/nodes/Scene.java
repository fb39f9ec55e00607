// Stand-in for the 2D engine (not served by any registry): a scene, the root of what runs.
package com.wiyun.engine.nodes;

public class Scene extends Layer {
	public static Scene make() {
		return new Scene();
	}
}
