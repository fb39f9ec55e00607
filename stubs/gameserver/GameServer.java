/*
 * A stand-in for the game's server. It serves the protocol the client's code speaks (netmapLayer,
 * selecttkLayer, netgameLayer, playerobjet, otherobjet; see SERVER.md), on loopback only.
 * Rooms and players live in memory; every connection is one exchange, served on its own thread.
 */
package gameserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameServer {
	static final int ROOMS = 20, SEATS = 6, FULL = 4004, OK = 1, STATE = 1111, GONE = 0;

	record Cmd(String text, String tag) {
	}

	static class Player {
		final String id;
		int tank, tankLv, hp, maxHp, userLv;
		float x, y, hullRot, turretRot;
		final List<Cmd> cmds = new ArrayList<Cmd>();

		Player(String id) {
			this.id = id;
		}
	}

	static class Room {
		final List<Player> players = new ArrayList<Player>();
		int pending; // joins answered "not full" whose tank data is still on its way
	}

	// All game state and the set of open sockets are guarded by this object's lock.
	private final Room[] rooms = new Room[ROOMS + 1];
	private final Set<Socket> open = new HashSet<Socket>();
	private final ServerSocket server;
	private Thread acceptor;
	private long lastId, lastTag;
	private boolean closed;

	private GameServer(ServerSocket server) {
		this.server = server;
		for (int i = 1; i <= ROOMS; i++)
			rooms[i] = new Room();
	}

	public static GameServer start(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		GameServer g = new GameServer(ss);
		g.acceptor = new Thread(g::accept, "gameserver");
		g.acceptor.setDaemon(true);
		g.acceptor.start();
		return g;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 30009;
		start(port);
		System.out.println("GameServer listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	public synchronized int playerCount(int room) {
		Room r = room(room);
		return r == null ? 0 : r.players.size();
	}

	public void close() {
		synchronized (this) {
			closed = true;
			for (Socket s : open)
				quietClose(s);
			open.clear();
		}
		quietClose(server);
		try {
			acceptor.join(1000); // the port is free only once the blocked accept() has returned
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				synchronized (this) {
					if (closed) {
						quietClose(s);
						return;
					}
					open.add(s);
				}
				Thread t = new Thread(() -> serve(s), "gameserver-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed, or one failed accept: the loop condition decides
			}
		}
	}

	private void serve(Socket s) {
		try (s;
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()))) {
			// Clients poll every 20..500 ms; a silent connection (e.g. one the client stopped
			// writing to mid-frame and never closed) is given up after two minutes.
			s.setSoTimeout(120000);
			switch (in.readInt()) {
			case 10000: counts(out); break;
			case 10001: join(in, out); break;
			case 10006: pollRoom(in, out); break;
			case 10007: streamState(in); break;
			case 10005: postCommand(in); break;
			case 10003: follow(in, out); break;
			case 10002: leave(in); break;
			default: break;
			}
		} catch (IOException e) {
			// the connection ended early: only this exchange ends
		} finally {
			synchronized (this) {
				open.remove(s);
			}
		}
	}

	private void counts(DataOutputStream out) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		synchronized (this) {
			for (int i = 1; i <= ROOMS; i++)
				d.writeInt(rooms[i].players.size());
		}
		send(b, out);
	}

	private void join(DataInputStream in, DataOutputStream out) throws IOException {
		Room r = room(in.readInt());
		boolean full;
		synchronized (this) {
			full = r == null || r.players.size() + r.pending >= SEATS;
			if (!full)
				r.pending++; // the seat is held until the tank data arrives or the connection ends
		}
		out.writeInt(full ? FULL : OK);
		out.flush();
		if (full)
			return;
		Player p;
		try {
			int tank = in.readInt(), tankLv = in.readInt(), hp = in.readInt(), maxHp = in.readInt(), userLv = in.readInt();
			synchronized (this) {
				p = new Player(String.valueOf(++lastId));
				p.tank = tank;
				p.tankLv = tankLv;
				p.hp = hp;
				p.maxHp = maxHp;
				p.userLv = userLv;
				r.players.add(p);
			}
		} finally {
			synchronized (this) {
				r.pending--;
			}
		}
		out.writeUTF(p.id);
		out.flush();
	}

	private void pollRoom(DataInputStream in, DataOutputStream out) throws IOException {
		Room r = room(in.readInt());
		while (in.readInt() == 1) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			synchronized (this) {
				List<Player> ps = r == null ? List.of() : r.players;
				d.writeInt(ps.size());
				for (Player p : ps) {
					d.writeUTF(p.id);
					d.writeInt(p.tank);
					d.writeInt(p.tankLv);
					d.writeInt(p.hp);
					d.writeInt(p.maxHp);
					d.writeInt(p.userLv);
					d.writeFloat(p.x);
					d.writeFloat(p.y);
				}
			}
			send(b, out);
		}
	}

	private void streamState(DataInputStream in) throws IOException {
		Room r = room(in.readInt());
		String id = in.readUTF();
		while (in.readInt() == 1) {
			// a frame is applied only once it has arrived whole
			float x = in.readFloat(), y = in.readFloat();
			int tankLv = in.readInt();
			float hullRot = in.readFloat(), turretRot = in.readFloat();
			int hp = in.readInt(), maxHp = in.readInt();
			synchronized (this) {
				Player p = find(r, id);
				if (p != null) {
					p.x = x;
					p.y = y;
					p.tankLv = tankLv;
					p.hullRot = hullRot;
					p.turretRot = turretRot;
					p.hp = hp;
					p.maxHp = maxHp;
				}
			}
		}
	}

	private void postCommand(DataInputStream in) throws IOException {
		Room r = room(in.readInt());
		String id = in.readUTF();
		String text = in.readUTF();
		synchronized (this) {
			Player p = find(r, id);
			if (p != null) {
				lastTag = Math.max(lastTag + 1, System.currentTimeMillis()); // unique, rising
				p.cmds.add(new Cmd(text, String.valueOf(lastTag)));
			}
		}
	}

	// Each follow connection hands on the commands posted after it began, each once: it keeps
	// the index of the first command it has not sent yet.
	private void follow(DataInputStream in, DataOutputStream out) throws IOException {
		Room r = room(in.readInt());
		String id = in.readUTF();
		int next;
		synchronized (this) {
			Player p = find(r, id);
			next = p == null ? 0 : p.cmds.size();
		}
		while (in.readInt() == 1) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			synchronized (this) {
				Player p = find(r, id);
				if (p == null) {
					d.writeInt(GONE);
				} else {
					d.writeInt(STATE);
					d.writeInt(p.tankLv);
					d.writeInt(p.hp);
					d.writeInt(p.maxHp);
					d.writeInt(p.userLv);
					d.writeFloat(p.x);
					d.writeFloat(p.y);
					d.writeFloat(p.hullRot);
					d.writeFloat(p.turretRot);
					d.writeInt(p.cmds.size() - next);
					for (; next < p.cmds.size(); next++) {
						d.writeUTF(p.cmds.get(next).text());
						d.writeUTF(p.cmds.get(next).tag());
					}
				}
			}
			send(b, out);
		}
	}

	private void leave(DataInputStream in) throws IOException {
		Room r = room(in.readInt());
		String id = in.readUTF();
		synchronized (this) {
			Player p = find(r, id);
			if (p != null)
				r.players.remove(p);
		}
	}

	private Room room(int n) {
		return n >= 1 && n <= ROOMS ? rooms[n] : null;
	}

	private Player find(Room r, String id) {
		if (r != null)
			for (Player p : r.players)
				if (p.id.equals(id))
					return p;
		return null;
	}

	// Replies are built under the lock and written outside it.
	private static void send(ByteArrayOutputStream b, DataOutputStream out) throws IOException {
		b.writeTo(out);
		out.flush();
	}

	private static void quietClose(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
