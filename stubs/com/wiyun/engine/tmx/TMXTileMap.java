// Stand-in for the 2D engine (not served by any registry): a tile map read from an orthogonal
// TMX file (XML, layer data as CSV) in the app's raw resources. Its layers are its children, in
// file order; nothing draws their tiles.
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class TMXTileMap extends Node {
	private final List<TMXLayer> layers = new ArrayList<TMXLayer>();
	private final String name;

	private TMXTileMap(int rawId) {
		setAnchorPercent(0, 0);
		name = Director.getInstance().getContext().getResources().getResourceEntryName(rawId);
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(rawId)) {
			Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			int tw = Integer.parseInt(map.getAttribute("tilewidth"));
			int th = Integer.parseInt(map.getAttribute("tileheight"));
			NodeList list = map.getElementsByTagName("layer");
			for (int i = 0; i < list.getLength(); i++) {
				Element layer = (Element) list.item(i);
				int w = Integer.parseInt(layer.getAttribute("width"));
				int h = Integer.parseInt(layer.getAttribute("height"));
				String[] csv = layer.getElementsByTagName("data").item(0).getTextContent().trim().split("\\s*,\\s*");
				int[] gids = new int[w * h];
				for (int k = 0; k < gids.length; k++) {
					gids[k] = Integer.parseInt(csv[k]);
				}
				TMXLayer l = new TMXLayer(w, h, tw, th, gids);
				layers.add(l);
				addChild(l, i);
			}
			setContentSize(Integer.parseInt(map.getAttribute("width")) * tw,
					Integer.parseInt(map.getAttribute("height")) * th);
		} catch (Exception e) {
			throw new IllegalArgumentException("bad map " + name, e);
		}
	}

	public static TMXTileMap make(int rawId, Texture2D[] tilesets) {
		return new TMXTileMap(rawId);
	}

	public TMXLayer getTMXLayerAt(int index) {
		return layers.get(index);
	}

	@Override
	protected String describe() {
		return "TMXTileMap " + name;
	}
}
