/*
 * Starts the game and checks the splash screen, its music and the menu that follows, once with
 * default preferences and once with sound1 switched off.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the splash with its music, then the main menu whose eight buttons show after the intro. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	private final Game game = new Game();

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void splashThenMenuWithEightButtons() {
		game.start();
		assertTrue(game.screen(), game.screen().contains("Sprite logo1"));
		assertEquals("logomusic", game.music());
		game.waitForMenu();
		String menu = game.screen();
		// Splitting with limit -1 and taking one off counts the occurrences of "Button ", so the
		// menu must hold exactly eight buttons.
		assertEquals(menu, 8, menu.split("Button ", -1).length - 1);
		assertTrue(menu, menu.contains("Sprite menu6"));
		assertFalse(menu, menu.contains("logo1"));
	}

	@Test
	public void splashPlaysNoMusicWhenMusicIsOff() {
		// With sound1 false before the start, music() must report none while the splash shows.
		Game.prefs().edit().putBoolean("sound1", false).commit();
		game.start();
		assertTrue(game.screen(), game.screen().contains("Sprite logo1"));
		assertEquals("none", game.music());
	}
}
