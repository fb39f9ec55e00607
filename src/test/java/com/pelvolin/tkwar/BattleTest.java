/*
 * Robolectric tests that play level battles through Game and check the screen description and the
 * stored preferences. Preferences that a test needs are written before battle(), which enters the
 * battle through the menu, the level select and the garage. Helpers build on one another: battle
 * sets layer, driveToRow10 and driveBelowTurret move the tank by tapping map points, and
 * lockAndFire and fire shoot at the turret at (540, 180). Positions are map coordinates and are
 * turned into window taps by tapMap. tearDown sets the battle's over flags before stopping the
 * activity.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.types.WYPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 13 to 16: the campaign battle, kill rewards, the won and the lost result. On map 1 the
 * turrets stand at (540, 180) and (700, 380); the tank starts at one of six spawn points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own Game.
	 */
	private final Game game = new Game();
	/**
	 * The battle in play; replay replaces it with the new layer.
	 */
	private localgameLayer layer;

	/** Ends the battle's threads, so that none writes into the next test's preferences. */
	@After
	public void tearDown() {
		localgameLayer l = Game.battleLayer();
		// battleLayer is null when no battle is on screen, and then only the activity is stopped.
		if (l != null) {
			l.mplayerobjet.isover = true;
			for (ptobjet t : l.mptobjet) {
				t.isover = true;
			}
			l.mlocaloverLayer.isclose = true;
			// Gives the threads time to see their flags before stop().
			game.run(100);
		}
		game.stop();
	}

	private void battle(int lv) {
		// Started only once; a later battle() call reuses the running activity from the level
		// select.
		if (game.activity == null) {
			game.start();
		}
		layer = game.battle(lv);
		// Lets the battle settle before positions are read.
		game.run(1000);
	}

	private float tankX() {
		return layer.mplayerobjet.mPlayer.getPositionX();
	}

	private float tankY() {
		return layer.mplayerobjet.mPlayer.getPositionY();
	}

	/** Taps the window where the map point (x, y) shows. */
	private void tapMap(float x, float y) {
		WYPoint w = layer.mMap.convertToWorldSpace(x, y);
		// A map point outside the 800 x 480 window would miss, so the test fails here instead.
		assertTrue(w.x > 0 && w.x < 800 && w.y > 0 && w.y < 480);
		// World y counts up from the bottom and window y down from the top, so world y 100 is
		// tapped at 380.
		game.tap(w.x, 480 - w.y);
	}

	/** Taps a map point and lets the tank turn and drive until it stops. */
	private void drive(float x, float y) {
		tapMap(x, y);
		// 600 ms for the turn, then up to 60 more steps of 100 ms while playmove is set.
		game.run(600);
		for (int i = 0; i < 60 && layer.mplayerobjet.playmove != null; i++) {
			game.run(100);
		}
	}

	/** From the spawn point up or down to y 140 (row 10) in its own column. */
	private void driveToRow10() {
		// A tank spawned on row 10 is already there; others drive within their own column.
		if (tankY() != 140) {
			drive(tankX() + 50, 140);
		}
		assertEquals(140, tankY(), 0.5f);
	}

	/** From the spawn point to (540, 80), 100 below the turret at (540, 180). */
	private void driveBelowTurret() {
		driveToRow10();
		// First down to y 80, then along the row to x 540; the asserts check that the tank ends at
		// (540, 80).
		drive(tankX() + 30, 80);
		drive(540, 70);
		assertEquals(540, tankX(), 1);
		assertEquals(80, tankY(), 1);
	}

	private void lockAndFire() {
		// Tapping the turret's map point locks onto it, which sets ms.
		tapMap(540, 180);
		assertTrue(layer.mplayerobjet.ms);
		fire();
	}

	private void fire() {
		// The fire button; 900 ms gives the shell time to hit.
		game.tap(55, 425);
		game.run(900);
	}

	private void killAll() {
		for (ptobjet t : layer.mptobjet) {
			// Zero hp on every turret ends the level as won.
			t.dhp = 0;
		}
		game.waitFor("闯关成功!");
	}

	/** Taps retry or next on the result and waits for the new battle. */
	private void replay(float x) {
		// The old layer is kept so the loop waits for a different one, for at most 100 steps of 50
		// ms; x 330 is retry and x 470 is next.
		localgameLayer old = layer;
		game.tap(x, 340);
		for (int i = 0; i < 100 && (Game.battleLayer() == null || Game.battleLayer() == old); i++) {
			game.run(50);
		}
		layer = Game.battleLayer();
		assertNotSame(old, layer);
		game.run(100);
	}

	private static String pref(String key) {
		return Game.prefs().getString(key, null);
	}

	private int count(String what) {
		// The limit -1 keeps trailing empty pieces, so a match at the end counts: "a b a" split on
		// "a" gives 3 pieces, which is 2 matches.
		return game.screen().split(what, -1).length - 1;
	}

	@Test
	public void battleDrivesLocksFiresSwitchesShellsAndExits() {
		battle(1);
		String s = game.screen();
		assertTrue(s, s.contains("TMXTileMap map_01") && s.contains("Sprite tks1_"));
		// One sprite per turret on map 1.
		assertEquals(s, 2, count("Sprite ptd"));
		// Two columns times three rows gives the six spawn points.
		assertTrue(Arrays.asList(100f, 220f).contains(tankX()) && Arrays.asList(140f, 260f, 380f).contains(tankY()));
		assertEquals("gamemusic", game.music());
		driveBelowTurret();
		lockAndFire();
		assertTrue(game.screen().contains("Sprite miao"));
		assertTrue(layer.mptobjet.get(0).dhp < 550);
		// One normal shell used: the shown count drops from 30 to 29.
		assertTrue(game.screen().contains("Label \"29\""));
		// The switch button changes to the shell with sprite d1 and a count of 20.
		game.tap(745, 425);
		assertTrue(game.screen(), game.screen().contains("Sprite d1 ") && game.screen().contains("Label \"20\""));
		// The exit button goes back to the level select and its music.
		game.tap(780, 20);
		game.waitFor("Button lvbt");
		assertTrue(game.screen().contains("Button lvbt"));
		assertEquals("logomusic", game.music());
	}

	@Test
	public void killingATurretPaysRewardsRanksUpAndLevelsTheTank() {
		// Experience 48 and tank experience 29 sit just below their thresholds, so a single kill
		// crosses both.
		Game.prefs().edit().putString("uexp", "48").putString("tkexp", "29").commit();
		battle(1);
		driveBelowTurret();
		tapMap(540, 180);
		layer.mptobjet.get(0).dhp = 1;
		fire();
		// 48 + 5 reaches 50, ranks up and keeps 3; tank experience 29 + 2 = 31 passes 30 and keeps
		// 1; merit 100 + 5 = 105.
		assertEquals("3", pref("uexp"));
		assertEquals("2", pref("ulv"));
		assertEquals("1", pref("tkexp"));
		assertEquals("105", pref("ugx"));
		assertEquals("200", pref("ujb"));
		assertEquals("1", pref("tkjs"));
		assertEquals("1", pref("tkzs"));
		assertEquals("1,0,0,0,0,0,", pref("tkj"));
		// The first entry reads 330, where a full tank 1 holds 300 in the garage.
		assertEquals("330,1000,1100,1300,1700,2500,", pref("tkhp"));
		assertTrue(pref("tkzd").startsWith("29,"));
		assertTrue(game.screen().contains("您升级为一等兵!"));
		assertTrue(game.screen().contains("您的坦克升为1级坦克!"));
	}

	@Test
	public void wonLevelCountsAndCreditsCoinsShowsStarsOpensTheNextAndRetryReplays() {
		battle(1);
		killAll();
		// A won result offers retry at x 270 and next at x 410.
		assertTrue(game.screen().contains("Button selecttkbt[0,200 120x40] at 270,320"));
		assertTrue(game.screen().contains("Button selecttkbt[0,240 120x40] at 410,320"));
		// A won level 1 stores 4 (three stars) and opens level 2 with 1.
		assertTrue(pref("gamelv").startsWith("4,1,0,"));
		// The coins are credited after the count-up, so this waits for up to 10 s.
		for (int i = 0; i < 200 && "0".equals(pref("ujb")); i++) {
			game.run(50);
		}
		int credited = Integer.parseInt(pref("ujb"));
		Matcher m = Pattern.compile("BitmapFontLabel \"(\\d+)\"").matcher(game.screen());
		assertTrue(m.find());
		// At least 4444 coins are credited, and the counter shows within 10 of the total.
		assertTrue(credited + " shown " + m.group(1), credited >= 4444 && credited - Integer.parseInt(m.group(1)) < 10);
		assertEquals(3, count("Sprite lvx100"));
		replay(330);
		assertTrue(game.screen().contains("TMXTileMap map_01"));
		assertFalse(game.screen().contains("闯关成功!"));
		// Retry restores the turret to its full 550.
		assertEquals(550, layer.mptobjet.get(0).dhp);
		// Retry tapped while the coins still count up: they are credited all the same.
		killAll();
		replay(330);
		assertTrue(pref("ujb"), Integer.parseInt(pref("ujb")) > credited);
	}

	@Test
	public void destroyedShowsTheMessageKeepsTheDamageAndOkReturns() {
		// Hp 14 lets the turret destroy the tank while it waits below.
		Game.prefs().edit().putString("tkhp", "14,1000,1100,1300,1700,2500,").commit();
		battle(1);
		driveBelowTurret();
		for (int i = 0; i < 200 && !game.screen().contains("您被击毁了!"); i++) {
			game.run(50);
		}
		assertTrue(game.screen().contains("BitmapFontLabel \"您被击毁了!\""));
		assertEquals("0,1000,1100,1300,1700,2500,", pref("tkhp"));
		// A lost level keeps its old value 1 and leaves level 2 locked.
		assertTrue(pref("gamelv").startsWith("1,0,"));
		game.tap(400, 340);
		game.waitFor("Button lvbt");
		assertTrue(game.screen().contains("Button lvbt"));
	}

	@Test
	public void shellDamageAmmoAndRewardThresholds() {
		// Tank 1 has no heavy shells left (entry 12: shell 3 of tank 1).
		Game.prefs().edit().putString("uexp", "45").putString("tkexp", "28").putString("ujb", "1000")
				.putString("tkzd", "30,50,50,50,70,70,20,50,50,50,60,60,0,30,30,40,40,40,25,60,70,70,80,80,200,1500,1500,2000,2000,2200,")
				.commit();
		battle(1);
		driveBelowTurret();
		ptobjet t = layer.mptobjet.get(0);
		// Main gun 50 + shell 30 = 80, times dp / (dp + 200) = 220 / 420: 41.
		lockAndFire();
		assertEquals(509, t.dhp);
		game.tap(745, 425);
		// The message rises for about a second, so it is looked for as soon as it shows.
		game.tap(55, 425);
		game.waitFor("子弹没有了！");
		assertEquals(509, t.dhp);
		assertTrue(game.screen().contains("子弹没有了！"));
		// Machine gun 25 + 10 = 35, times 220 / 420: 18.
		game.tap(745, 425);
		fire();
		assertEquals(491, t.dhp);
		// Normal shells 30 → 29, heavy shells still 0 with 30 next to them, machine gun 200 → 199.
		assertTrue(pref("tkzd").startsWith("29,") && pref("tkzd").contains(",0,30,") && pref("tkzd").contains(",80,199,"));
		t.dhp = 1;
		fire();
		// Experience reaching 50 ranks up and keeps the rest; tank experience must pass 30.
		assertEquals("0", pref("uexp"));
		assertEquals("2", pref("ulv"));
		assertEquals("30", pref("tkexp"));
		assertEquals("0,0,0,0,0,0,", pref("tkj"));
		assertEquals("1200", pref("ujb"));
	}

	@Test
	public void tankIsStoppedByAWallAndByWater() {
		battle(1);
		driveToRow10();
		// The outer wall is column 0 (x below 40): the tank's left edge stops at it.
		drive(20, 200);
		// The tank centre stops at about x 64 and not at the tap point x 20.
		assertEquals(64, tankX(), 3);
		// Water fills columns 8 and 9 (x 320 to 400) of rows 9 and 10.
		drive(600, 140);
		// The tank stops in front of the water, at about x 295.
		assertEquals(295, tankX(), 4);
		assertEquals(140, tankY(), 0.5f);
	}

	@Test
	public void starsFollowTheHpLeftAndAreKeptAsTheBest() {
		Game.prefs().edit().putString("tkhp", "89,1000,1100,1300,1700,2500,").commit();
		battle(1);
		killAll();
		// Hp 89 gives one star, stored as 2.
		assertTrue(pref("gamelv").startsWith("2,1,"));
		game.run(3200);
		assertEquals(1, count("Sprite lvx100"));
		Game.prefs().edit().putString("tkhp", "90,1000,1100,1300,1700,2500,").commit();
		replay(330);
		killAll();
		assertTrue(game.screen().contains("闯关成功!"));
		// Hp 90 gives two stars, stored as 3.
		assertTrue(pref("gamelv").startsWith("3,1,"));
		Game.prefs().edit().putString("tkhp", "180,1000,1100,1300,1700,2500,").commit();
		replay(330);
		killAll();
		// Hp 180 gives three stars, stored as 4.
		assertTrue(pref("gamelv").startsWith("4,1,"));
		Game.prefs().edit().putString("tkhp", "30,1000,1100,1300,1700,2500,").commit();
		replay(330);
		killAll();
		// A one-star result with hp 30 keeps the stored best of 4.
		assertTrue(pref("gamelv").startsWith("4,1,"));
	}

	@Test
	public void nextPlaysTheNextLevelAndTheLastOffersOnlyRetry() {
		// Level 20 is open because the last entry is 1.
		Game.prefs().edit().putString("gamelv", "1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,").commit();
		battle(20);
		assertTrue(game.screen().contains("TMXTileMap map_20"));
		killAll();
		// The last level offers only retry, centred at x 340, and no next button.
		assertTrue(game.screen().contains("Button selecttkbt[0,200 120x40] at 340,320"));
		assertFalse(game.screen().contains("Button selecttkbt[0,240"));
		game.back();
		game.waitFor("Button lvbt");
		battle(1);
		killAll();
		replay(470);
		assertEquals(2, TkwarActivity.selectlv);
		assertTrue(game.screen(), game.screen().contains("TMXTileMap map_02") && game.screen().contains("Label \"LV2\""));
		// Level 2's turret starts with 600 hp, where level 1's has 550.
		assertEquals(600, layer.mptobjet.get(0).dhp);
		killAll();
		// Level 2 is won with three stars and level 3 opens.
		assertTrue(pref("gamelv"), pref("gamelv").startsWith("4,4,1,0,"));
	}

	@Test
	public void backLeavesTheBattleAndABrokenTankIsRefused() {
		battle(1);
		game.back();
		game.waitFor("Button lvbt");
		assertTrue(game.screen().contains("Button lvbt"));
		assertEquals("logomusic", game.music());
		game.run(200);
		Game.prefs().edit().putString("tkhp", "0,1000,1100,1300,1700,2500,").commit();
		// Level 1, then tank 1, then the battle button; a broken tank is refused and no map is
		// loaded.
		game.tap(130, 120);
		game.waitFor("Button tkico");
		game.tap(75, 210);
		game.waitFor("Button selecttkbt[0,120 120x40] at 680,430");
		game.tap(740, 450);
		game.run(500);
		assertTrue(game.screen().contains("当前坦克已毁坏，请先修理！"));
		assertFalse(game.screen().contains("TMXTileMap"));
	}
}
