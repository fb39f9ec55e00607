// Stand-in for the 2D engine (not served by any registry): a node's Java callbacks. jOnEnter and
// jOnExit come when the node's scene starts or stops running; nothing draws, so jDraw never comes.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jOnEnter();

	void jOnExit();

	void jDraw();

	void jOnEnterTransitionDidFinish();
}
