// Stand-in for the 2D engine (not served by any registry): the Director, one per process. It keeps
// the stack of scenes, hands touches and keys to the running scene, and runs a clock thread that
// about 60 times a second applies the scene changes asked for since the last tick, then advances
// the running scene's actions and timers. Nothing is drawn: describe() tells the running scene as
// text instead.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorEnded();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorScreenCaptured(String filePath);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	private static final Director INSTANCE = new Director();

	/** Nothing draws, so this stays null. */
	public GL10 gl;

	private final Object lock = new Object();
	private final List<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();
	private final List<Scene> scenes = new ArrayList<Scene>();
	private final Queue<Runnable> changes = new ConcurrentLinkedQueue<Runnable>();
	private volatile Context context;
	private volatile float width, height;
	private volatile boolean surface, paused;
	private volatile Thread clock;
	private Node touched;

	public static Director getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void addLifecycleListener(IDirectorLifecycleListener l) {
		listeners.add(l);
	}

	public WYSize getWindowSize() {
		return WYSize.make(width, height);
	}

	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, height - y);
	}

	/** The view got its size: the first time, the surface is created and the clock starts. */
	public void surfaceChanged(int w, int h) {
		width = w;
		height = h;
		boolean first = !surface;
		if (first) {
			surface = true;
			for (IDirectorLifecycleListener l : listeners) {
				l.onSurfaceCreated();
			}
		}
		for (IDirectorLifecycleListener l : listeners) {
			l.onSurfaceChanged(w, h);
		}
		if (first) {
			final Thread t = new Thread("engine clock") {
				@Override
				public void run() {
					long last = System.nanoTime();
					while (clock == this) {
						long now = System.nanoTime();
						if (!paused) {
							tick((now - last) / 1e9f);
						}
						last = now;
						try {
							sleep(16);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			t.setDaemon(true);
			clock = t;
			t.start();
		}
	}

	private void tick(float dt) {
		synchronized (lock) {
			try {
				for (Runnable r; (r = changes.poll()) != null;) {
					r.run();
				}
				Scene s = getRunningScene();
				if (s != null) {
					s.tick(dt);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public Scene getRunningScene() {
		synchronized (scenes) {
			return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
		}
	}

	/** Queues a scene change for the next tick; an ended Director, with no surface, takes none. */
	private void change(final boolean pop, final Scene push) {
		if (!surface) {
			return;
		}
		changes.add(new Runnable() {
			@Override
			public void run() {
				Scene top = getRunningScene();
				if (top != null && (pop || push != null)) {
					top.enter(false);
				}
				synchronized (scenes) {
					if (pop && !scenes.isEmpty()) {
						scenes.remove(scenes.size() - 1);
					}
					if (push != null) {
						scenes.add(push);
					}
				}
				Scene now = getRunningScene();
				if (now != null && now != top) {
					now.enter(true);
				}
				touched = null;
			}
		});
	}

	public void runWithScene(Scene scene) {
		change(false, scene);
	}

	public void pushScene(Scene scene) {
		change(false, scene);
	}

	public void popScene() {
		change(true, null);
	}

	public void replaceScene(Scene scene) {
		change(true, scene);
	}

	public void pause() {
		paused = true;
		for (IDirectorLifecycleListener l : listeners) {
			l.onDirectorPaused();
		}
	}

	public void resume() {
		paused = false;
		for (IDirectorLifecycleListener l : listeners) {
			l.onDirectorResumed();
		}
	}

	/** Stops the clock and the music and forgets scenes, listeners and the surface. */
	public void end() {
		synchronized (lock) {
			clock = null;
			AudioManager.stopBackgroundMusic();
			for (IDirectorLifecycleListener l : listeners) {
				l.onDirectorEnded();
			}
			listeners.clear();
			changes.clear();
			synchronized (scenes) {
				scenes.clear();
			}
			surface = false;
			paused = false;
			touched = null;
		}
	}

	// input

	/** Every visible node of the running scene, topmost first. */
	private List<Node> topmostFirst() {
		List<Node> nodes = new ArrayList<Node>();
		Scene s = getRunningScene();
		if (s != null) {
			collect(s, nodes);
		}
		java.util.Collections.reverse(nodes);
		return nodes;
	}

	private void collect(Node n, List<Node> out) {
		if (n.isVisible()) {
			out.add(n);
			for (Node c : n.getChildren()) {
				collect(c, out);
			}
		}
	}

	public void dispatchTouch(MotionEvent event) {
		synchronized (lock) {
			WYPoint p = convertToGL(event.getX(), event.getY());
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				touched = null;
				for (Node n : topmostFirst()) {
					if (n instanceof Button && ((Button) n).isEnabled() && n.hitTest(p.x, p.y)) {
						touched = n;
						((Button) n).press();
						return;
					}
					if (n instanceof Layer && ((Layer) n).isTouchEnabled() && ((Layer) n).wyTouchesBegan(event)) {
						touched = n;
						return;
					}
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (touched instanceof Button) {
					((Button) touched).release(action == MotionEvent.ACTION_UP && touched.hitTest(p.x, p.y));
				}
				touched = null;
			}
		}
	}

	public boolean dispatchKey(KeyEvent event) {
		synchronized (lock) {
			for (Node n : topmostFirst()) {
				if (n instanceof Layer && ((Layer) n).isKeyEnabled() && ((Layer) n).wyKeyDown(event)) {
					return true;
				}
			}
			return false;
		}
	}

	/** The running scene as text: one line per visible node that shows something, in draw order. */
	public String describe() {
		synchronized (lock) {
			StringBuilder out = new StringBuilder();
			Scene s = getRunningScene();
			if (s != null) {
				s.describeTree(out, width, height);
			}
			return out.toString();
		}
	}
}
