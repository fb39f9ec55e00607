/*
 * Replays a text script against the game in an 800x480 landscape window. Leading set, flag, blank
 * and # lines are gathered into one preferences edit, committed before the game starts. Each later
 * line is run as one step by step(), echoed with a "> " prefix and followed by the game's report.
 * A script with nothing past that prelude, or no script at all, just waits for the menu and
 * reports it.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game in an 800x480 landscape window and replays the steps of the script file named
 * by -Dscript, printing after each step what the player sees. Without a script it starts the game
 * and prints the menu once it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Play {
	private final Game game = new Game();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		List<String> steps = new ArrayList<String>();
		if (script != null && !script.isEmpty()) {
			steps = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		}
		int first = 0;
		SharedPreferences.Editor before = Game.prefs().edit();
		for (; first < steps.size(); first++) {
			// The limit of 3 keeps the rest of a set line, spaces included, as its value; a set or
			// flag line of fewer words is not prelude, so it ends the prelude and runs as a step.
			String[] w = steps.get(first).trim().split("\\s+", 3);
			if (w[0].equals("set") && w.length == 3) {
				before.putString(w[1], w[2]);
			} else if (w[0].equals("flag") && w.length == 3) {
				before.putBoolean(w[1], Boolean.parseBoolean(w[2]));
			} else if (!w[0].isEmpty() && !w[0].startsWith("#")) {
				break;
			}
			// Prelude lines, blanks and comments included, are echoed here, but they only take
			// effect at the single commit below.
			System.out.println("> " + steps.get(first));
		}
		before.commit();
		game.start();
		System.out.println("> start");
		System.out.print(game.report());
		// first equals the size when every line was prelude: a script holding only "set ugx 50"
		// stores the value, starts the game and stops once the menu shows.
		if (first == steps.size()) {
			game.waitForMenu();
			System.out.println("> (the menu shows)");
			System.out.print(game.report());
			return;
		}
		for (String line : steps.subList(first, steps.size())) {
			// Unlike the prelude, this split has no limit, so a set step stores only the word
			// after the key, or an empty string when there is none.
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			step(w);
			System.out.print(game.report());
		}
	}

	private void step(String[] w) {
		switch (w[0]) {
		case "wait":
			game.run(Long.parseLong(w[1]));
			break;
		case "tap":
			game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "down":
			game.touch(android.view.MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "up":
			game.touch(android.view.MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "key":
			// A key step naming anything but back fails as an assertion rather than as an unknown
			// step.
			assertTrue("only 'key back' is known", w.length > 1 && w[1].equals("back"));
			game.back();
			break;
		case "pick":
			game.pick(Integer.parseInt(w[1]));
			break;
		case "ok":
			game.press(DialogInterface.BUTTON_POSITIVE);
			break;
		case "cancel":
			game.press(DialogInterface.BUTTON_NEGATIVE);
			break;
		case "set":
			Game.prefs().edit().putString(w[1], w.length > 2 ? w[2] : "").commit();
			break;
		case "flag":
			Game.prefs().edit().putBoolean(w[1], Boolean.parseBoolean(w[2])).commit();
			break;
		case "prefs":
			System.out.println("prefs: " + game.preferences());
			break;
		case "restart":
			game.restart();
			break;
		default:
			// Any other first word stops the replay with an exception naming the whole step.
			throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
		}
	}
}
