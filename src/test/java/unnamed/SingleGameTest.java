/*
 * Drives one whole game through the Phone helper. It opens the menu, sets the AI delay to zero and
 * checks that there are four players. After the deal it checks that each seat got 13 cards. It
 * then plays the local seat's turns until the state leaves 1, and expects the game to finish in
 * state 10 or 11.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SingleGameTest {
	@Test
	public void singleGameIsDealtAndPlayedToARoundResult() throws Exception {
		final Object canvas = Phone.openMenu(Phone.SOFT_RIGHT);
		Phone.set(canvas, "aiDelayMs", 0);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, Phone.state(canvas));
		Object[] players = (Object[]) Phone.get(canvas, "players");
		assertEquals(4, players.length);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the deal", 20000, () -> Phone.state(canvas) == 1 || Phone.state(canvas) == 10 || Phone.state(canvas) == 11);
		// Every seat was dealt 13 cards, one at a time.
		for (byte dealt : (byte[]) Phone.get(canvas, "dealtCounts")) {
			assertEquals(13, dealt);
		}
		// The local seat leads with its lowest card and passes whenever it may.
		long end = System.currentTimeMillis() + 60000;
		// The 60-second deadline stops a stuck game from hanging the test, and the assertion below
		// then reports the state it reached.
		while (Phone.state(canvas) == 1 && System.currentTimeMillis() < end) {
			byte turn = ((Byte) Phone.get(canvas, "currentTurn")).byteValue();
			// Keys go out only on seat 0's turn and while busy is false, so no key press arrives
			// while the canvas is busy.
			if (turn == 0 && !((Boolean) Phone.get(canvas, "busy")).booleanValue()) {
				if (Phone.get(canvas, "lastPlayed") == null) {
					// With nothing played yet, the seat must lead, so FIRE picks a card before
					// SOFT_LEFT plays it.
					Phone.key(Phone.FIRE);
				}
				Phone.key(Phone.SOFT_LEFT);
			}
			Thread.sleep(20);
		}
		byte result = Phone.state(canvas);
		assertTrue("state " + result, result == 10 || result == 11);
	}
}
