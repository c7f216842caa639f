package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseMenuTest {
	private static byte state(Object canvas) throws Exception {
		return ((Byte) Phone.get(canvas, "screenState")).byteValue();
	}

	@Test
	public void pauseMenuContinuesAndStartsANewDeal() throws Exception {
		Phone.start();
		Phone.waitFor("sound prompt", 10000, () -> Phone.screen().equals("SoundChoiceScreen"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("main menu", 5000, () -> Phone.screen().equals("CardGameCanvas"));
		final Object canvas = Phone.current();
		Phone.set(canvas, "aiDelayMs", 300);
		Phone.key(Phone.SOFT_LEFT);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("play", 20000, () -> state(canvas) == 1);
		// Continue returns to the paused play.
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(2, state(canvas));
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(1, state(canvas));
		// Instructions and about return to the pause menu; so does the host's pause and resume.
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals(14, state(canvas));
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(2, state(canvas));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(15, state(canvas));
		Phone.key(Phone.SOFT_RIGHT);
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(2, state(canvas));
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(2, state(canvas));
		// New game: a new deal with the local seat first, every hand emptied.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, state(canvas));
		Object[] players = (Object[]) Phone.get(canvas, "players");
		assertEquals((byte) 1, Phone.get(players[0], "priority"));
		assertEquals((byte) 0, Phone.call(players[2], "countFilled"));
		assertEquals(0, ((java.util.Stack) Phone.get(canvas, "screenStack")).size());
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the new deal", 20000, () -> state(canvas) == 1);
		assertNull(Phone.get(canvas, "lastPlayed"));
	}
}
