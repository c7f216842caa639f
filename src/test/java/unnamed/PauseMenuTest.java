package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseMenuTest {
	@Test
	public void pauseMenuContinuesAndStartsANewDeal() throws Exception {
		final Object canvas = Phone.openMenu(Phone.SOFT_RIGHT);
		Phone.set(canvas, "aiDelayMs", 300);
		Phone.key(Phone.SOFT_LEFT);
		Phone.deal(canvas);
		// Continue returns to the paused play.
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(2, Phone.state(canvas));
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(1, Phone.state(canvas));
		// Instructions and about return to the pause menu; so does the host's pause and resume.
		Phone.key(Phone.SOFT_RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals(14, Phone.state(canvas));
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals(2, Phone.state(canvas));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(15, Phone.state(canvas));
		Phone.key(Phone.SOFT_RIGHT);
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(2, Phone.state(canvas));
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(2, Phone.state(canvas));
		// New game: a new deal with the local seat first, every hand emptied.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, Phone.state(canvas));
		Object[] players = (Object[]) Phone.get(canvas, "players");
		assertEquals((byte) 1, Phone.get(players[0], "priority"));
		assertEquals((byte) 0, Phone.call(players[2], "countFilled"));
		assertEquals(0, ((java.util.Stack) Phone.get(canvas, "screenStack")).size());
		Phone.deal(canvas);
		assertNull(Phone.get(canvas, "lastPlayed"));
	}
}
