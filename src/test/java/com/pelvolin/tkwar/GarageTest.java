/*
 * Robolectric tests for the level select and the garage panel, played through Game with window
 * taps. Each test writes its starting preferences with set() before levels() starts the game, then
 * goes on through garage(), pick() and panel() or ammo(). Some tests call set() again in the
 * middle, so the garage reads the stored values again when a button is tapped. The asserts compare
 * both the shown labels and the stored strings.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 7 to 12: level select, the garage and its panel: exchange, repair, buying and ammo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageTest {
	/**
	 * Level 1 open and the other 19 locked, the value a fresh start stores.
	 */
	private static final String LV_NEW = "1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
	/**
	 * Full hp of the six tanks; tank 1 holds 300.
	 */
	private static final String HP_FULL = "300,1000,1100,1300,1700,2500,";
	private final Game game = new Game();

	@After
	public void tearDown() {
		game.stop();
	}

	/** Stores key, value pairs in the preferences. */
	private static void set(String... kv) {
		SharedPreferences.Editor e = Game.prefs().edit();
		// kv holds key, value pairs and so must have an even length.
		for (int i = 0; i < kv.length; i += 2) {
			e.putString(kv[i], kv[i + 1]);
		}
		e.commit();
	}

	private static String pref(String key) {
		return Game.prefs().getString(key, null);
	}

	private boolean shows(String text) {
		return game.screen().contains(text);
	}

	private void waitFor(String text) {
		// At most 200 runs of 20 ms.
		for (int i = 0; i < 200 && !shows(text); i++) {
			game.run(20);
		}
	}

	/** Starts the game with the given preferences and opens the level select. */
	private void levels(String... kv) {
		set(kv);
		game.start().waitForMenu();
		game.tap(260, 137);
		game.run(300);
	}

	/** Starts the game and opens the garage of level 1. */
	private void garage(String... kv) {
		levels(kv);
		game.tap(130, 120);
		waitFor("Button tkico");
	}

	/** Picks tank n (1 to 6) and waits until its panel has slid in. */
	private void pick(int n) {
		// Tanks stand 130 apart from x 75, so tank 3 is tapped at x 335.
		game.tap(75 + 130 * (n - 1), 200);
		// The panel sprite is at 0,0 once it has slid in and at 435,0 while it is closed.
		waitFor("Sprite tkm at 0,0");
		game.run(100);
	}

	/** Waits until the panel has slid out and the tanks take taps again. */
	private void waitClosed() {
		// The description shows "disabled" while the panel is still moving.
		for (int i = 0; i < 100 && shows("disabled"); i++) {
			game.run(20);
		}
	}

	/** Panel button 1 (exchange), 2 (repair) or 3 (battle or buy). */
	private void panel(int n) {
		// Button 1 is at x 480, button 2 at x 610 and button 3 at x 740.
		game.tap(350 + 130 * n, 450);
	}

	private void ammo(int n) {
		// Shell buttons are 60 apart: shell 1 is at x 495 and shell 3 at x 615.
		game.tap(435 + 60 * n, 268);
	}

	@Test
	public void levelSelectOpensOnlyOpenLevelsAndBackReturns() {
		levels();
		assertEquals(LV_NEW, pref("gamelv"));
		String s = game.screen();
		assertEquals(s, 20, s.split("Button lvbt", -1).length - 1);
		assertEquals(s, 1, s.split("Sprite zjxing", -1).length - 1);
		// Level 1 shows its star strip cropped at 0, meaning no stars yet.
		assertTrue(s, s.contains("Sprite zjxing[0,0 60x15] at 100,135"));
		// Level 2 is locked, so tapping it leaves the level select in place.
		game.tap(265, 120);
		game.run(300);
		assertTrue(shows("Button lvbt") && !shows("tkico"));
		game.tap(130, 120);
		waitFor("Button tkico");
		assertFalse(shows("lvbt"));
		assertEquals(1, TkwarActivity.selectlv);
		game.back();
		game.run(100);
		assertTrue(shows("Button lvbt"));
		// The button at (400, 440) goes back one screen.
		game.tap(400, 440);
		game.run(100);
		assertTrue(shows("Button logobt1"));
	}

	@Test
	public void pickingATankSlidesInItsPanelAndBackClosesIt() {
		garage();
		assertEquals(6, game.screen().split("Button tkico", -1).length - 1);
		assertTrue(shows("Sprite tkm at 435,0"));
		pick(2);
		String s = game.screen();
		for (String t : new String[] { "VK-3002", "1000/1000", "200", "80", "120", "40", "售价：500功勋点", "50/25", "30/12", "1500/150", "100" }) {
			assertTrue(t + "\n" + s, s.contains("Label \"" + t + "\""));
		}
		// One refill button per shell kind shown.
		assertEquals(s, 3, s.split("Button zdpngbt", -1).length - 1);
		// An unowned tank shows the buy button (crop 0,80), while an owned one shows battle
		// (0,120).
		assertTrue(s, s.contains("Button selecttkbt[0,80 120x40]"));
		// A tap outside the panel slides it out.
		game.tap(380, 300);
		waitClosed();
		assertTrue(shows("Sprite tkm at 435,0"));
		pick(1);
		assertTrue(shows("\"VK-1602\"") && shows("Button selecttkbt[0,120 120x40]"));
		game.back();
		waitClosed();
		assertTrue(shows("Sprite tkm at 435,0"));
		game.tap(400, 440);
		game.run(100);
		assertTrue(shows("Button lvbt"));
	}

	@Test
	public void exchangeTakesTwoTaps() {
		garage("ugx", "250");
		pick(1);
		panel(1);
		// The first tap only asks and changes nothing.
		assertTrue(shows("\"您要将100功勋点兑换成10000金币，请再次点击兑换!\""));
		assertEquals("250", pref("ugx"));
		panel(1);
		assertTrue(shows("\"兑换成功，功勋点减少100，您获得了10000金币!\""));
		// The second tap exchanges 100 merit for 10000 coins.
		assertEquals("150", pref("ugx"));
		assertEquals("10000", pref("ujb"));
		assertTrue(shows("Label \"150\"") && shows("Label \"10000\""));
	}

	@Test
	public void repairCostsTenGoldPerMissingPoint() {
		garage("tkhp", "200,1000,1100,1300,1700,2500,", "ujb", "1500");
		pick(1);
		assertTrue(shows("\"200/300\""));
		// 100 missing points times 10 gold: 1000.
		panel(2);
		assertTrue(shows("\"您要花1000金币修理您的坦克吗？确定请再次点击修理!\""));
		assertEquals("1500", pref("ujb"));
		panel(2);
		assertTrue(shows("\"修理成功！\"") && shows("Label \"500\""));
		assertEquals("500", pref("ujb"));
		assertEquals(HP_FULL, pref("tkhp"));
		// The hp label catches up about a second later.
		game.run(1100);
		assertTrue(shows("\"300/300\""));
	}

	@Test
	public void buyingATankSpendsItsPriceInMerit() {
		garage("ugx", "600");
		assertTrue(shows("Sprite tkico[0,360 130x180] at 140,120"));
		pick(2);
		// Tank 2 costs 500 merit: 600 − 500 = 100, and its tks entry becomes 1.
		panel(3);
		assertEquals("100", pref("ugx"));
		assertEquals("1,1,0,0,0,0,", pref("tks"));
		assertTrue(shows("Label \"100\"") && shows("Button selecttkbt[0,120 120x40]"));
		// The lock overlay over tank 2 is gone.
		assertFalse(shows("Sprite tkico[0,360 130x180] at 140,120"));
	}

	@Test
	public void ammoButtonRefillsFromGold() {
		garage("ujb", "1000", "tkzd", "10,50,50,50,70,70,20,50,50,50,60,60,20,30,30,40,40,40,25,60,70,70,80,80,200,1500,1500,2000,2000,2200,");
		pick(1);
		assertTrue(shows("\"10/20\""));
		// 10 missing shells at 50 each: 500 gold.
		ammo(1);
		assertTrue(shows("\"穿甲弹,杀伤力30,价格50.\"") && shows("\"填装成功！消费金币500！\""));
		assertTrue(shows("\"20/20\"") && shows("Label \"500\""));
		assertEquals("500", pref("ujb"));
		assertTrue(pref("tkzd").startsWith("20,50,"));
	}

	@Test
	public void lockedOpenAndStarredLevelsFollowGamelv() {
		String lv = "4,3,2,1,0,-2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
		levels("gamelv", lv);
		String s = game.screen();
		// Values 4, 3, 2 and 1 show three, two, one and no stars, cropped at y 45, 30, 15 and 0.
		assertEquals(s, 4, s.split("Sprite zjxing", -1).length - 1);
		for (String t : new String[] { "[0,45 60x15] at 100,", "[0,30 60x15] at 235,", "[0,15 60x15] at 370,", "[0,0 60x15] at 505," }) {
			assertTrue(t + "\n" + s, s.contains("Sprite zjxing" + t));
		}
		// Level 5 (0) and level 6 (−2) are locked, so neither tap opens anything nor changes
		// gamelv.
		game.tap(670, 120);
		game.tap(130, 195);
		game.run(300);
		assertTrue(shows("Button lvbt"));
		assertEquals(lv, pref("gamelv"));
		set("gamelv", "4,3,2,1,2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,");
		// The level select picks up the new value within about 2 s, and level 5 then shows one
		// star and opens.
		game.run(2100);
		assertTrue(game.screen(), shows("Sprite zjxing[0,15 60x15] at 640,135"));
		game.tap(670, 120);
		waitFor("Button tkico");
		assertTrue(shows("Button tkico"));
		assertEquals(5, TkwarActivity.selectlv);
	}

	@Test
	public void exchangeConfirmationIsDroppedOnAnotherTankAndGivesAtMostWhatThereIs() {
		garage("ugx", "40", "ujb", "7");
		pick(1);
		panel(1);
		// Closing the panel and picking another tank drops tank 1's pending confirmation.
		game.tap(380, 300);
		waitClosed();
		pick(2);
		panel(1);
		assertTrue(shows("\"您要将100功勋点兑换成10000金币，请再次点击兑换!\""));
		assertEquals("40", pref("ugx"));
		panel(1);
		// Only the 40 merit left are exchanged, at 100 coins each: 7 + 4000 = 4007.
		assertTrue(shows("\"兑换成功，功勋点减少40，您获得了4000金币!\""));
		assertEquals("0", pref("ugx"));
		assertEquals("4007", pref("ujb"));
		// With no merit left, a confirmed exchange changes nothing.
		panel(1);
		panel(1);
		assertEquals("0", pref("ugx"));
		assertEquals("4007", pref("ujb"));
	}

	@Test
	public void repairNeedsMoreGoldThanItsCostAndABrokenTankCannotFight() {
		garage("tkhp", "0,1000,1100,1300,1700,2500,", "ujb", "3000");
		pick(1);
		panel(3);
		assertTrue(shows("\"当前坦克已毁坏，请先修理！\"") && shows("Button tkico"));
		panel(2);
		assertTrue(shows("\"您要花3000金币修理您的坦克吗？确定请再次点击修理!\""));
		panel(2);
		// Gold equal to the 3000 cost is not enough.
		assertTrue(shows("\"金币不够，修理失败！\""));
		assertEquals("3000", pref("ujb"));
		assertEquals("0,1000,1100,1300,1700,2500,", pref("tkhp"));
		set("ujb", "3001");
		panel(2);
		panel(2);
		assertTrue(shows("\"修理成功！\""));
		// With 3001 gold the repair goes through and leaves 1.
		assertEquals("1", pref("ujb"));
		assertEquals(HP_FULL, pref("tkhp"));
		// Repairing a full tank costs nothing and still reports success.
		panel(2);
		panel(2);
		assertTrue(shows("\"修理成功！\""));
		assertEquals("1", pref("ujb"));
	}

	@Test
	public void aTankIsBoughtOnlyAbovePriceAndStaysOwned() {
		garage("ugx", "999");
		pick(6);
		assertTrue(shows("\"售价：1000功勋点\""));
		panel(3);
		// 999 merit is below the price of 1000.
		assertEquals("999", pref("ugx"));
		set("ugx", "1000");
		panel(3);
		// Exactly 1000 is still refused; the price must be exceeded.
		assertEquals("1000", pref("ugx"));
		assertEquals("1,0,0,0,0,0,", pref("tks"));
		assertTrue(shows("Button selecttkbt[0,80 120x40]"));
		set("ugx", "1001");
		panel(3);
		// 1001 − 1000 = 1, and tank 6's tks entry becomes 1.
		assertEquals("1", pref("ugx"));
		assertEquals("1,0,0,0,0,1,", pref("tks"));
		game.stop();
		garage();
		// After a restart tank 6 stays owned, while tank 5 still shows its lock.
		assertFalse(shows("Sprite tkico[0,360 130x180] at 660,120"));
		assertTrue(shows("Sprite tkico[0,360 130x180] at 530,120"));
		pick(6);
		assertTrue(shows("Button selecttkbt[0,120 120x40]"));
	}

	@Test
	public void ammoRefillIsFullOnlyWhenGoldIsLeftOtherwisePartial() {
		garage("tks", "1,1,0,0,0,0,", "ujb", "700", "tkzd", "30,20,50,50,70,70,20,50,50,50,60,60,20,5,30,40,40,40,25,60,70,70,80,80,200,1500,1500,2000,2000,2200,");
		pick(2);
		ammo(3);
		// Tank 2's heavy shells are at 5 of 12: 7 times 100 costs all 700 gold.
		assertTrue(shows("\"填装成功！消费金币700！\"") && shows("\"12/12\""));
		assertEquals("0", pref("ujb"));
		// Entries are grouped by shell kind, six tanks each, so index 13 is shell 3 of tank 2.
		assertEquals("12", pref("tkzd").split(",")[13]);
		ammo(1);
		// With no gold, shell 1 of tank 2 stays at 20 of 25.
		assertTrue(shows("\"金币不够了！\"") && shows("\"20/25\""));
		set("ujb", "120");
		ammo(1);
		// 120 gold buys only two shells at 50 each, leaving 20.
		assertTrue(shows("\"填装成功！消费金币100！\"") && shows("\"22/25\""));
		assertEquals("20", pref("ujb"));
		assertEquals("22", pref("tkzd").split(",")[1]);
		// A full shell kind shows no refill message and costs nothing.
		ammo(3);
		assertFalse(shows("填装"));
		assertEquals("20", pref("ujb"));
	}
}
