/*
 * Robolectric tests for the main menu: quitting, the effect and music switches, help and the
 * achievements page. setUp starts the game and waits for the menu, and tearDown stops it. The two
 * switches are stored as the booleans "sound2" (effects) and "sound1" (music). restart() keeps the
 * preferences, so the tests can check that the switches hold across a new start.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 2 to 6: quit, sound effects, music, help and achievements from the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {
	private final Game game = new Game();

	@Before
	public void setUp() {
		game.start().waitForMenu();
	}

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void backAsksBeforeQuittingAndCancelStays() {
		// Back on the menu asks before quitting; the negative button keeps the game running.
		game.back();
		assertEquals("是否退出", org.robolectric.Shadows.shadowOf(game.dialog()).getMessage());
		game.press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(game.dialog());
		assertFalse(game.activity.isFinishing());
		assertTrue(game.screen().contains("Button logobt1"));
	}

	@Test
	public void exitButtonAsksAndOkFinishes() {
		// The exit button at (395, 362) asks the same question.
		game.tap(395, 362);
		assertEquals("是否退出", org.robolectric.Shadows.shadowOf(game.dialog()).getMessage());
		game.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void soundEffectsSwitchIsKeptAcrossStarts() {
		// The effects switch: its button crop moves to x 80 when off and back to 0 when on.
		game.tap(770, 120);
		assertFalse(Game.prefs().getBoolean("sound2", true));
		assertFalse(TkwarActivity.sound2);
		assertTrue(game.screen(), game.screen().contains("Button soundbt[80,0 40x40]"));
		game.restart();
		game.waitForMenu();
		assertFalse(TkwarActivity.sound2);
		assertTrue(game.screen(), game.screen().contains("Button soundbt[80,0 40x40]"));
		game.tap(770, 120);
		assertTrue(Game.prefs().getBoolean("sound2", false));
		assertTrue(game.screen(), game.screen().contains("Button soundbt[0,0 40x40]"));
	}

	@Test
	public void musicSwitchStopsAndPlaysAndIsKept() {
		// The music switch; music stays off after a restart until it is switched on again.
		game.tap(770, 180);
		assertFalse(Game.prefs().getBoolean("sound1", true));
		assertEquals("none", game.music());
		assertTrue(game.screen(), game.screen().contains("Button soundbt[80,40 40x40]"));
		game.restart();
		assertEquals("none", game.music());
		game.waitForMenu();
		game.tap(770, 180);
		assertTrue(Game.prefs().getBoolean("sound1", false));
		assertEquals("logomusic", game.music());
		assertTrue(game.screen(), game.screen().contains("Button soundbt[0,40 40x40]"));
	}

	@Test
	public void helpOpensAndAnyTouchOrBackReturns() {
		game.tap(75, 380);
		game.run(100);
		assertTrue(game.screen(), game.screen().contains("Sprite help"));
		// Any tap closes help.
		game.tap(400, 240);
		game.run(100);
		assertFalse(game.screen(), game.screen().contains("Sprite help"));
		assertTrue(game.screen().contains("Button logobt1"));
		game.tap(75, 380);
		game.run(100);
		// Back also closes help, without opening the quit dialog.
		game.back();
		game.run(100);
		assertFalse(game.screen(), game.screen().contains("Sprite help"));
		assertNull(game.dialog());
	}

	/** Opens the achievements for the stored values and returns the screen, then goes back. */
	private String achievements(String ulv, String tkzs, String tkkz) {
		// All three values are written before the page opens, so it shows them.
		Game.prefs().edit().putString("ulv", ulv).putString("tkzs", tkzs).putString("tkkz", tkkz).commit();
		game.tap(75, 330);
		game.run(100);
		String screen = game.screen();
		game.back();
		game.run(100);
		assertFalse(game.screen(), game.screen().contains("成就"));
		return screen;
	}

	@Test
	public void achievementsShowRankTierAndMedalAtTheirEdges() {
		// Each pair sits on either side of a step: rank 1/2, kills 19/20 and 59/60.
		String s = achievements("1", "19", "59");
		assertTrue(s, s.contains("\"二等兵\"") && s.contains("\"初级战神\"") && s.contains("\"一级勇气勋章\""));
		assertTrue(s, s.contains("Sprite jx[0,0 40x50]") && s.contains("Sprite xz[0,0 40x50]") && s.contains("Sprite xz[0,50 40x50]"));
		s = achievements("2", "20", "60");
		assertTrue(s, s.contains("\"一等兵\"") && s.contains("\"中级战神\"") && s.contains("\"二级勇气勋章\""));
		assertTrue(s, s.contains("Sprite jx[40,0 40x50]") && s.contains("Sprite xz[40,0 40x50]") && s.contains("Sprite xz[40,50 40x50]"));
		s = achievements("20", "500", "900");
		assertTrue(s, s.contains("\"五星上将\"") && s.contains("\"不死战神\"") && s.contains("\"五级勇气勋章\""));
		assertTrue(s, s.contains("Sprite jx[40,300 40x50]") && s.contains("Sprite xz[160,0 40x50]") && s.contains("Sprite xz[160,50 40x50]"));
		// A rank beyond the last shows an empty name and the first badge.
		s = achievements("21", "0", "0");
		assertTrue(s, s.contains("BitmapFontLabel \"\"") && s.contains("Sprite jx[0,0 40x50]"));
	}
}
