package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import org.junit.Test;

/**
 * The messages a joined phone applies from the table's host, fed to the game's CommandReader
 * through a connection as the Bluetooth link would carry them.
 */
public class MessagesTest {
	private Object canvas;
	private OutputStream host;

	private Object construct(String name, Object... args) throws Exception {
		for (Constructor c : canvas.getClass().getClassLoader().loadClass("unnamed." + name).getDeclaredConstructors()) {
			if (c.getParameterTypes().length == args.length) {
				c.setAccessible(true);
				return c.newInstance(args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private void send(int... bytes) throws Exception {
		for (int b : bytes) {
			host.write(b);
		}
		host.flush();
		Thread.sleep(150);
	}

	private Object seat(int i) throws Exception {
		return ((Object[]) Phone.get(canvas, "players"))[i];
	}

	@Test
	public void hostMessagesAreApplied() throws Exception {
		canvas = Phone.openMenu(Phone.SOFT_RIGHT);
		// A joined game of four seats; this phone sits at seat 1 and seat 2 is to play.
		Object seats = Array.newInstance(canvas.getClass().getClassLoader().loadClass("unnamed.ByteSlotSet"), 4);
		for (int i = 0; i < 4; i++) {
			Array.set(seats, i, construct("ByteSlotSet", i, "P" + i, i > 1));
		}
		Phone.set(canvas, "players", seats);
		Phone.set(canvas, "humanIndex", (byte) 1);
		Phone.set(canvas, "gameMode", 1);
		Phone.set(canvas, "currentTurn", (byte) 2);
		Phone.set(canvas, "leaderIndex", (byte) 2);
		Phone.set(canvas, "playedHistory", new Vector());
		Phone.set(canvas, "playOrder", new Vector());
		Phone.set(canvas, "screenState", (byte) 1);
		final PipedInputStream in = new PipedInputStream(4096);
		host = new PipedOutputStream(in);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamConnection link = new StreamConnection() {
			public InputStream openInputStream() {
				return in;
			}

			public OutputStream openOutputStream() {
				return out;
			}

			public DataInputStream openDataInputStream() {
				return new DataInputStream(in);
			}

			public DataOutputStream openDataOutputStream() {
				return new DataOutputStream(out);
			}

			public void close() {
			}
		};
		Object connections = Array.newInstance(canvas.getClass().getClassLoader().loadClass("unnamed.Connection"), 1);
		Array.set(connections, 0, construct("Connection", link, "P1", "P0"));
		Phone.set(canvas, "connections", connections);
		((Thread) construct("CommandReader", canvas, (byte) 0)).start();

		// Dealt cards land in their slots; a card for a seat that does not exist is skipped whole.
		send(5, 2, 0, 8, 5, 9, 0, 1, 5, 2, 1, 40, 5, 3, 0, 12);
		assertEquals("[8, 40, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127]",
				Arrays.toString((byte[]) Phone.get(seat(2), "values")));
		assertEquals((byte) 12, ((byte[]) Phone.get(seat(3), "values"))[0]);
		// A play takes the cards from the hand, lies on the table and moves the turn on.
		send(1, 2, 1, 8);
		assertEquals("[8]", Arrays.toString((byte[]) Phone.get(canvas, "lastPlayed")));
		assertEquals((byte) 40, ((byte[]) Phone.get(seat(2), "values"))[0]);
		assertEquals((byte) 3, Phone.get(canvas, "currentTurn"));
		// A pass marks the seat and moves the turn on.
		send(0, 3);
		assertEquals(true, Phone.get(seat(3), "passed"));
		assertEquals((byte) 0, Phone.get(canvas, "currentTurn"));
		// A seat's new name.
		send(13, 0, 3, 'B', 'o', 'b');
		assertEquals("Bob", Phone.get(seat(0), "name"));
		// The host's target score, score values and rules.
		send(11, 9, 12, 1, 2, 3, 4, 5, 6, 14, 10);
		assertEquals((byte) 9, Phone.get(Phone.get(canvas, "roomConfig"), "targetScore"));
		Object values = Phone.get(canvas, "rules");
		assertEquals("1 2 3 4 5 6", Phone.get(values, "basePoints") + " " + Phone.get(values, "redTwoPoints") + " "
				+ Phone.get(values, "blackTwoPoints") + " " + Phone.get(values, "threePairsPoints") + " " + Phone.get(values, "fourPairsPoints")
				+ " " + Phone.get(values, "fourOfKindPoints"));
		Object rules = Phone.get(canvas, "tableRules");
		assertEquals("false true false true", Phone.get(rules, "lowestCardBonus") + " " + Phone.get(rules, "quadBeatsPairOfTwos")
				+ " " + Phone.get(rules, "sameColor") + " " + Phone.get(rules, "clockwise"));
		// On the ready screen the first card of the next deal empties the last round's hands.
		Phone.set(canvas, "screenState", (byte) 7);
		send(5, 3, 4, 30);
		assertEquals("[127, 127, 127, 127, 30, 127, 127, 127, 127, 127, 127, 127, 127]",
				Arrays.toString((byte[]) Phone.get(seat(3), "values")));
		assertEquals((byte) 127, ((byte[]) Phone.get(seat(2), "values"))[0]);
		// A seat below the one to play leaves: the seats after it move down and the turn moves on.
		Phone.set(canvas, "screenState", (byte) 1);
		Phone.set(canvas, "currentTurn", (byte) 3);
		Phone.set(canvas, "leaderIndex", (byte) 3);
		send(127, 2);
		assertEquals(3, ((Object[]) Phone.get(canvas, "players")).length);
		assertEquals((byte) 2, Phone.get(canvas, "leaderIndex"));
		assertEquals((byte) 0, Phone.get(canvas, "currentTurn"));
		// The host leaving sends this phone back to its menu.
		send(127, 0);
		assertEquals((byte) 0, Phone.get(canvas, "screenState"));
	}
}
