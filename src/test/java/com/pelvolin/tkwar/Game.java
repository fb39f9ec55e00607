/*
 * Drives TkwarActivity under Robolectric as a player would and reads back what is shown: the
 * engine scene as text, the dialog, the latest toast, music and effect, the banner and the
 * preferences. The game's threads run on the real clock, so run() sleeps in short slices while
 * idling the main looper to handle what they post. When the game starts Alixpay, openShop builds
 * it with a second controller and pauses the game, and closeShop reverses that. start() must come
 * before any call that touches activity, and stop() closes the shop before it tears the game down.
 */
package com.pelvolin.tkwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.appalipay.Alixpay;
import com.guohead.sdk.GHView;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.sound.AudioManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

/**
 * Drives the game as a player does: starts TkwarActivity, lets it run, taps the window, presses
 * Back and the dialog's buttons, and reads what the player sees.
 */
class Game {
	/**
	 * Null before start() and after stop().
	 */
	ActivityController<TkwarActivity> controller;
	TkwarActivity activity;
	Intent started;

	static SharedPreferences prefs() {
		// The same "newtkwar" file that the game and Alixpay read and write.
		return RuntimeEnvironment.getApplication().getSharedPreferences("newtkwar", Context.MODE_PRIVATE);
	}

	Game start() {
		controller = Robolectric.buildActivity(TkwarActivity.class).setup();
		activity = controller.get();
		// Up to 1000 runs of about 1 ms, until the engine draws anything.
		for (int i = 0; i < 1000 && screen().isEmpty(); i++) {
			run(1);
		}
		return this;
	}

	/** Waits until the main menu's buttons show. */
	Game waitForMenu() {
		waitFor("Button logobt1");
		return this;
	}

	void stop() {
		closeShop();
		if (controller != null) {
			// Pause, stop, destroy is the order Android follows when finishing.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	void restart() {
		stop();
		start();
	}

	/** Lets the game run for ms milliseconds, handling what its threads post to the UI. */
	void run(long ms) {
		// Real time, because the game's threads sleep on the real clock; the last idle handles
		// what was posted during the final sleep.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(Math.min(ms, 10));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Window coordinates with y counted from the top; the 50 ms run lets the game react before
		// the next event.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
		run(50);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void back() {
		// Back goes to the shop while it is open; if the shop then finishes, the game is resumed.
		Activity front = shop != null ? shop.get() : activity;
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(50);
		if (shop != null && shop.get().isFinishing()) {
			closeShop();
		}
	}

	AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has shown or the latest was dismissed; press() therefore needs a
		// showing dialog.
		return d != null && d.isShowing() ? d : null;
	}

	void press(int which) {
		dialog().getButton(which).performClick();
		run(50);
	}

	String screen() {
		return Director.getInstance().describe();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	boolean bannerShows() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			if (v instanceof GHView && v.isShown()) {
				return true;
			}
		}
		return false;
	}

	String music() {
		return name(AudioManager.getBackgroundMusic());
	}

	String effect() {
		return name(AudioManager.getLastEffect());
	}

	private String name(int id) {
		// Id 0 means nothing plays; any other id gives its resource name, such as "gamemusic".
		return id == 0 ? "none" : activity.getResources().getResourceEntryName(id);
	}

	/** The activity the game started last, if any since the previous call. */
	Intent nextStarted() {
		// Each started intent is returned only once, so report() also consumes it and opens the
		// shop when it is Alixpay.
		Intent i = shadowOf(activity).getNextStartedActivity();
		if (i != null) {
			started = i;
			openShop(i);
		}
		return i;
	}

	Map<String, ?> preferences() {
		// Sorted by key, so the listing has a fixed order.
		return new TreeMap<String, Object>(prefs().getAll());
	}

	/** What the player sees now, as text. */
	String report() {
		StringBuilder out = new StringBuilder("screen:\n");
		for (String line : screen().split("\n")) {
			if (!line.isEmpty()) {
				out.append("  ").append(line).append('\n');
			}
		}
		AlertDialog d = dialog();
		if (d != null) {
			out.append("dialog: ").append(shadowOf(d).getTitle()).append(" / ").append(shadowOf(d).getMessage());
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button b = d.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE) {
					out.append(" [").append(b.getText()).append(']');
				}
			}
			out.append('\n');
		}
		// The latest toast ever shown; a toast shown long ago is still reported.
		if (toast() != null) {
			out.append("toast: ").append(toast()).append('\n');
		}
		Intent i = nextStarted();
		if (i != null) {
			out.append("started: ").append(i.getComponent().getClassName()).append('\n');
		}
		if (shop != null) {
			out.append("product list:\n").append(rows());
		}
		out.append("banner: ").append(bannerShows() ? "shown" : "none").append('\n');
		out.append("music: ").append(music()).append(", last effect: ").append(effect()).append('\n');
		if (activity.isFinishing()) {
			out.append("finished\n");
		}
		return out.toString();
	}

	ActivityController<Alixpay> shop;

	/** Builds the product list, as Android would, when it is what the game started. */
	private void openShop(Intent i) {
		// Only Alixpay opens the shop; the game is paused as it would be behind a new activity.
		if (i.getComponent().getClassName().equals(Alixpay.class.getName())) {
			controller.pause();
			shop = Robolectric.buildActivity(Alixpay.class, i).setup();
			run(50);
		}
	}

	private void closeShop() {
		if (shop != null) {
			shop.pause().stop().destroy();
			shop = null;
			// Gives the game back its resumed state once the shop is gone.
			controller.resume();
		}
	}

	ListView productList() {
		return shop.get().findViewById(R.id.ProductListView);
	}

	/** The product list's rows as shown, all four (Robolectric's tall text puts the last below). */
	String rows() {
		StringBuilder out = new StringBuilder();
		ListView list = productList();
		for (int n = 0; n < list.getCount(); n++) {
			// A fresh row from the adapter for each position, so all rows are read whether or not
			// the list laid them out.
			View row = list.getAdapter().getView(n, null, list);
			out.append("  ").append(n);
			String sep = ": ";
			for (int id : new int[] { R.id.subject, R.id.price, R.id.body }) {
				// Newlines become "/" so each product stays on one line.
				out.append(sep).append(((TextView) row.findViewById(id)).getText().toString().replace('\n', '/'));
				sep = " | ";
			}
			out.append('\n');
		}
		return out.toString();
	}

	/** Taps product n of the list (0 is the first). */
	void pick(int n) {
		ListView list = productList();
		// Calls the shop's click listener as a real tap would, which starts the payment.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
		run(50);
	}

	/** Runs until the screen shows the text, for at most 5 s. */
	void waitFor(String text) {
		// Up to 100 runs of 50 ms; it returns quietly on timeout and callers assert afterwards.
		for (int i = 0; i < 100 && !screen().contains(text); i++) {
			run(50);
		}
	}

	/** From the menu or level select through level lv and the garage (tank 1) into the battle. */
	localgameLayer battle(int lv) {
		if (!screen().contains("Button lvbt")) {
			waitForMenu();
			// The menu button that opens the level select.
			tap(260, 137);
			waitFor("Button lvbt");
		}
		// Five levels per row, 135 apart from x 130 and 75 apart from y 120: level 7 gives (6 % 5,
		// 6 / 5) = (1, 1), so (265, 195).
		tap(130 + 135 * ((lv - 1) % 5), 120 + 75 * ((lv - 1) / 5));
		waitFor("Button tkico");
		// Tank 1, then the battle button once the panel has slid in.
		tap(75, 210);
		waitFor("Button selecttkbt[0,120 120x40] at 680,430");
		tap(740, 450);
		waitFor("TMXTileMap");
		return battleLayer();
	}

	/** The running campaign battle, or null. */
	static localgameLayer battleLayer() {
		com.wiyun.engine.nodes.Scene s = Director.getInstance().getRunningScene();
		// No running scene is treated like a scene with no children.
		for (com.wiyun.engine.nodes.Node n : s == null ? new java.util.ArrayList<com.wiyun.engine.nodes.Node>() : s.getChildren()) {
			if (n instanceof localgameLayer) {
				return (localgameLayer) n;
			}
		}
		return null;
	}
}
