package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * A created and a joined game: this JVM is the host, JoinerMain runs the joining phone in another
 * JVM, and both share BlueCove's emulated Bluetooth world, whose device manager runs here.
 */
public class NetworkGameTest {
	private Process joiner;
	private BufferedReader joinerOut;
	private PrintStream joinerIn;

	private String ask(String line) throws Exception {
		joinerIn.println(line);
		joinerIn.flush();
		return joinerOut.readLine();
	}

	/** Waits until a person must move (CPU seats have computer set), then compares both tables. */
	private void sameTableAtAHumanTurn(final Object host) throws Exception {
		Phone.waitFor("a person's turn", 30000, () -> {
			Object[] seats = (Object[]) Phone.get(host, "players");
			byte turn = ((Byte) Phone.get(host, "currentTurn")).byteValue();
			return Phone.state(host) == 1 && !((Boolean) Phone.get(seats[turn], "computer")).booleanValue()
					&& !((Boolean) Phone.get(host, "busy")).booleanValue();
		});
		final String expected = "1 " + Phone.table(host);
		long end = System.currentTimeMillis() + 10000;
		String seen = ask("table");
		while (!seen.equals(expected) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			seen = ask("table");
		}
		assertEquals(expected, seen);
	}

	@Test
	public void createdAndJoinedGameDealsAndPlaysOnBothSides() throws Exception {
		String port = "18090";
		new Thread(() -> {
			try {
				com.intel.bluetooth.emu.EmuServer.main(new String[] { "--port", port });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryPort", port);
		Thread.sleep(1000);
		joiner = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				"-Djava.awt.headless=true", "-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryPort=" + port,
				"unnamed.JoinerMain").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		joinerOut = new BufferedReader(new InputStreamReader(joiner.getInputStream()));
		joinerIn = new PrintStream(joiner.getOutputStream());
		String line;
		while (!(line = joinerOut.readLine()).equals("waiting")) {
		}

		final Object host = Phone.openMenu(Phone.SOFT_RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_LEFT);
		// The joiner is found by its player name and checked in the list.
		Phone.waitFor("the device list", 30000, () -> Phone.state(host) == 51);
		Phone.key(Phone.FIRE);
		Phone.key(Phone.SOFT_LEFT);
		// Two empty seats are filled with CPU players.
		Phone.waitFor("the CPU question", 10000, () -> Phone.state(host) == 52);
		Phone.key(Phone.SOFT_LEFT);
		final Callable<Boolean> joinerReady = () -> Phone.state(host) == 7
				&& ((Boolean) Phone.get(((Object[]) Phone.get(host, "players"))[1], "ready")).booleanValue();
		Phone.waitFor("the joiner's ready", 10000, joinerReady);
		Object[] seats = (Object[]) Phone.get(host, "players");
		assertEquals(4, seats.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(i, Phone.get(seats[i], "id"));
		}
		Phone.set(host, "aiDelayMs", 200);
		Phone.key(Phone.SOFT_LEFT);
		// A hand that wins at once ends the deal in a round result on both sides: both close it and
		// the winner deals again.
		Phone.waitFor("the deal", 20000, () -> Phone.state(host) == 1 || Phone.state(host) == 10);
		while (Phone.state(host) == 10) {
			Phone.waitFor("the joiner's round result", 10000, () -> ask("table").startsWith("10 "));
			Phone.key(Phone.FIRE);
			ask("key " + Phone.FIRE);
			Phone.waitFor("the joiner's ready", 10000, joinerReady);
			if (((Byte) Phone.get(seats[1], "priority")).byteValue() == 1) {
				ask("key " + Phone.SOFT_LEFT);
			} else {
				Phone.key(Phone.SOFT_LEFT);
			}
			Phone.waitFor("the deal", 20000, () -> Phone.state(host) == 1 || Phone.state(host) == 10);
		}
		sameTableAtAHumanTurn(host);
		// Whoever must move passes or leads the lowest card, and both sides apply it.
		byte turn = ((Byte) Phone.get(host, "currentTurn")).byteValue();
		boolean lead = Phone.get(host, "lastPlayed") == null;
		if (turn == 0) {
			if (lead) {
				Phone.key(Phone.FIRE);
			}
			Phone.key(Phone.SOFT_LEFT);
		} else {
			if (lead) {
				ask("key " + Phone.FIRE);
			}
			ask("key " + Phone.SOFT_LEFT);
		}
		Phone.waitFor("the move", 5000, () -> ((Byte) Phone.get(host, "currentTurn")).byteValue() != turn
				|| Phone.state(host) != 1);
		sameTableAtAHumanTurn(host);
	}

	@After
	public void stopJoiner() {
		if (joiner != null) {
			joiner.destroyForcibly();
		}
	}
}
