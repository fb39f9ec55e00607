/*
 * Drives the game through its room list into network battles against a GameServer on local port
 * 30009, while the helpers here act as a second player over plain sockets. Each test starts a
 * fresh server and waits for the game's menu before doing anything else. The join, post and leave
 * helpers each open a one-shot connection, while report keeps one connection in the stream field
 * for the whole test. Screens are checked as the text that game.screen() returns, so most
 * assertions match exact substrings, coordinates included.
 */
package com.pelvolin.tkwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 17 to 20: rooms, joining, the network battle and being destroyed in it, against the game
 * server's stand-in, with a second player played here through the protocol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NetTest {
	/**
	 * A new Game per test, since JUnit builds a fresh instance of this class for each test method.
	 */
	private final Game game = new Game();
	private GameServer server;
	/**
	 * Null until the first report call opens it; tearDown closes it only if it was opened.
	 */
	private Socket stream;

	@Before
	public void setUp() throws IOException {
		// The port must match the 30009 that each helper below connects to.
		server = GameServer.start(30009);
		game.start().waitForMenu();
	}

	/** Stops the server first and lets the game's network threads end before the game stops. */
	@After
	public void tearDown() throws IOException {
		server.close();
		if (stream != null) {
			stream.close();
		}
		game.run(1500);
		game.stop();
	}

	/** A second player joins the room with the given tank; null when the room is full. */
	private static String join(int room, int tank) throws IOException {
		try (Socket s = new Socket("127.0.0.1", 30009)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.writeInt(10001);
			out.writeInt(room);
			out.flush();
			// A first reply of 4004 ends the exchange with null before any tank data goes out; any
			// other reply lets the five ints be sent, and the string read back is returned, which
			// the other helpers then use as this player's id.
			if (in.readInt() == 4004) {
				return null;
			}
			// Only the first value varies, carrying the tank; the other four go out unchanged on
			// every join.
			for (int v : new int[] { tank, 1, 300, 300, 1 }) {
				out.writeInt(v);
			}
			out.flush();
			return in.readUTF();
		}
	}

	/** The second player reports where it is, on its state stream. */
	private void report(int room, String id, float x, float y) throws IOException {
		// The connection and its header of int, room and id are written only once, so a later call
		// with another room or id still reports under the first ones.
		if (stream == null) {
			stream = new Socket("127.0.0.1", 30009);
			DataOutputStream out = new DataOutputStream(stream.getOutputStream());
			out.writeInt(10007);
			out.writeInt(room);
			out.writeUTF(id);
		}
		DataOutputStream out = new DataOutputStream(stream.getOutputStream());
		// Each call then appends one record on the same open connection, in which only x and y
		// vary between calls.
		out.writeInt(1);
		out.writeFloat(x);
		out.writeFloat(y);
		out.writeInt(1);
		out.writeFloat(90);
		out.writeFloat(90);
		out.writeInt(300);
		out.writeInt(300);
		// The flush makes the record go out before the test runs the game clock and looks for the
		// tank.
		out.flush();
	}

	private static void post(int room, String id, String command) throws IOException {
		try (Socket s = new Socket("127.0.0.1", 30009)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(10005);
			out.writeInt(room);
			out.writeUTF(id);
			out.writeUTF(command);
			out.flush();
		}
	}

	private static void leave(int room, String id) throws IOException {
		try (Socket s = new Socket("127.0.0.1", 30009)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(10002);
			out.writeInt(room);
			out.writeUTF(id);
			out.flush();
		}
	}

	private void openRooms() {
		game.tap(330, 252);
		game.waitFor("人数");
	}

	/** From the room list: the room's garage, tank 1, panel button 3. */
	private void joinRoom(int room) {
		// Rooms sit five to a row, 135 pixels apart across and 75 down: room 1 is tapped at
		// 130,120, room 2 at 265,120 and room 7 at 265,195.
		game.tap(130 + 135 * ((room - 1) % 5), 120 + 75 * ((room - 1) / 5));
		// Each wait holds the next tap back until the button it aims at shows, so the taps never
		// land on the previous screen.
		game.waitFor("Button tkico");
		game.tap(75, 210);
		game.waitFor("Button selecttkbt[0,120 120x40] at 680,430");
		game.tap(740, 450);
		game.run(1500);
	}

	@Test
	public void roomsShowTheirPlayerCounts() throws IOException {
		// The second player joins before the list opens, so room 1 must show one player and room 2
		// none.
		assertNotNull(join(1, 2));
		openRooms();
		assertTrue(game.screen(), game.screen().contains("Label \"人数1/6\" at 109,143"));
		assertTrue(game.screen(), game.screen().contains("Label \"人数0/6\" at 244,143"));
	}

	@Test
	public void joiningEntersTheBattleAndCountsANetworkGame() {
		openRooms();
		joinRoom(1);
		assertTrue(game.screen(), game.screen().contains("TMXTileMap map_01"));
		assertEquals(1, server.playerCount(1));
		assertEquals("1", Game.prefs().getString("tkkz", null));
	}

	@Test
	public void aFullRoomAndNoServerAreRefused() throws IOException {
		// Six joins fill room 2 before the game tries it, so the game's own join is refused and
		// the count stays at 6.
		for (int i = 0; i < 6; i++) {
			assertNotNull(join(2, 1));
		}
		openRooms();
		joinRoom(2);
		assertTrue(game.screen(), game.screen().contains("当前房间已满！"));
		assertEquals(6, server.playerCount(2));
		// With the server closed, tapping the same button again must fail to connect, and tkkz
		// stays unset because no network game was counted.
		server.close();
		game.tap(740, 450);
		game.run(1000);
		assertTrue(game.screen(), game.screen().contains("联网失败！"));
		assertNull(Game.prefs().getString("tkkz", null));
	}

	/**
	 * Group 2 is the x after " at ", which may be negative; the optional bracket group lets a
	 * sprite with a rectangle match too. Only sprites named tks2_ plus one digit match.
	 */
	private static final Pattern OTHER = Pattern.compile("Sprite tks2_\\d(\\[[^]]*\\])? at (-?\\d+),");

	private int otherTankX() {
		Matcher m = OTHER.matcher(game.screen());
		// Asserting the find puts the whole screen in the failure message; only the first match is
		// read.
		assertTrue(game.screen(), m.find());
		return Integer.parseInt(m.group(2));
	}

	@Test
	public void theOtherPlayerAppearsMovesAndFiresThenExitLeaves() throws IOException {
		String other = join(1, 2);
		openRooms();
		joinRoom(1);
		report(1, other, 300, 250);
		game.run(1500);
		int x = otherTankX();
		report(1, other, 400, 250);
		game.run(1000);
		// The reported x grew by 100, so the tank must show 100 pixels right of its first place,
		// within 2 pixels.
		assertEquals(x + 100, otherTankX(), 2);
		post(1, other, "1,500,250,");
		game.run(600);
		assertEquals("playpao", game.effect());
		assertEquals(2, server.playerCount(1));
		// The top-right tap leaves the battle, after which the server must count only the second
		// player and the room list must show again.
		game.tap(780, 20);
		game.run(500);
		assertEquals(1, server.playerCount(1));
		assertTrue(game.screen(), game.screen().contains("房间 1"));
	}

	@Test
	public void aLostConnectionSaysSoAndReturns() {
		openRooms();
		joinRoom(1);
		server.close();
		game.run(1500);
		assertEquals("连接出错！", game.toast());
		assertTrue(game.screen(), game.screen().contains("房间 1"));
	}

	@Test
	public void destroyedShowsTheOverlayWhoseButtonReturns() throws IOException {
		String other = join(1, 2);
		openRooms();
		joinRoom(1);
		report(1, other, 300, 250);
		game.run(1000);
		post(1, other, "3,100000,");
		game.run(1500);
		assertTrue(game.screen(), game.screen().contains("BitmapFontLabel \"您被击毁了!\""));
		// Two players were in room 1 before the hit, and once the overlay shows the server counts
		// one.
		assertEquals(1, server.playerCount(1));
		game.tap(400, 340);
		game.run(500);
		assertFalse(game.screen(), game.screen().contains("您被击毁了!"));
		// After the overlay's button the running scene must still show something rather than
		// nothing.
		assertNotEquals("", game.screen());
	}

	@Test
	public void theTankExperienceBarCountsToThirty() {
		// 24 of 30 is 0.8, the 80% the bar's label must show.
		Game.prefs().edit().putString("tkexp", "24").commit();
		openRooms();
		joinRoom(1);
		game.waitFor("153x15] 80%");
		assertTrue(game.screen(), game.screen().contains("153x15] 80%"));
	}

	@Test
	public void aPlayerLeavingLeavesTheNextOneShownOnce() throws IOException {
		// Two extra players join; only the one with tank 3 reports its place, so its sprite shows
		// before the other player leaves.
		String gone = join(1, 2);
		String other = join(1, 3);
		openRooms();
		joinRoom(1);
		report(1, other, 300, 250);
		game.waitFor("Sprite tks3_");
		leave(1, gone);
		game.run(1500);
		// Splitting with limit -1 keeps trailing empty strings, so the piece count minus one
		// counts every occurrence, even one at the very end; exactly one tks3_ sprite must remain.
		assertEquals(game.screen(), 1, game.screen().split("Sprite tks3_", -1).length - 1);
	}
}
