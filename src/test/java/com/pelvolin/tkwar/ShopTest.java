/*
 * Checks the product list that the menu opens and the ad banner, with PayService answering each
 * payment unpaid unless answerNextPaid was called just before it. Purchases are judged by the
 * toast and by the stored ugx and qgg preferences.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.app.PayService;
import com.alipay.android.appalipay.Alixpay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Jobs 21 and 22: buying merit points from the product list, and the ad banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {
	private final Game game = new Game();

	@After
	public void tearDown() {
		game.stop();
	}

	/** Opens the product list with the menu's button 8 and returns its rows. */
	private String openList() {
		game.start().waitForMenu();
		game.tap(75, 280);
		// The tap must start the Alixpay activity, and the rows are read only once that is
		// confirmed.
		assertEquals(Alixpay.class.getName(), game.nextStarted().getComponent().getClassName());
		return game.rows();
	}

	@Test
	public void menuButton8ListsProductsAndAPickIsAnsweredUnpaidUnlessPaid() {
		String rows = openList();
		assertEquals(4, game.productList().getCount());
		assertTrue(rows, rows.contains("0: 100功勋点 | 单价:0.99 | 九霄腾意气，/万里取功勋！//购买任意功勋点/永久去广告"));
		assertTrue(rows, rows.contains("3: 1000功勋点 | 单价:5.99"));
		Map<String, ?> before = game.preferences();
		game.pick(0);
		assertEquals("支付未成功，未获得100功勋点", game.toast());
		// An unpaid pick must leave every stored preference exactly as it was.
		assertEquals(before, game.preferences());
		// Only the next payment is answered paid, because pay clears the flag after each answer,
		// so pick 1 succeeds where pick 0 did not.
		PayService.answerNextPaid();
		game.pick(1);
		assertEquals("支付成功，获得300功勋点，永久去广告！", game.toast());
		assertEquals("400", Game.prefs().getString("ugx", null));
		game.back();
		assertNull(game.shop);
		game.restart();
		assertFalse(game.bannerShows());
	}

	@Test
	public void bannerShowsOnANewInstallAndLetsTouchesThrough() {
		game.start().waitForMenu();
		assertTrue(game.bannerShows());
		// The tap lands on the menu while the banner shows, and the help sprite must still open.
		game.tap(75, 380);
		game.run(100);
		assertTrue(game.screen(), game.screen().contains("Sprite help"));
		game.tap(400, 20);
		game.run(100);
		assertFalse(game.screen(), game.screen().contains("Sprite help"));
	}

	@Test
	public void eachProductCreditsItsPointsToTheStoredOnes() {
		Game.prefs().edit().putString("ugx", "7").commit();
		openList();
		int[] points = { 100, 300, 500, 1000 };
		int ugx = 7;
		for (int n = 0; n < 4; n++) {
			// Renewed each round, because a single answerNextPaid covers only one payment.
			PayService.answerNextPaid();
			game.pick(n);
			// Starting from 7, the total runs 107, 407, 907 and 1907, each compared with the
			// stored string.
			ugx += points[n];
			assertEquals(String.valueOf(ugx), Game.prefs().getString("ugx", null));
		}
		assertTrue(Game.prefs().getBoolean("qgg", false));
	}
}
