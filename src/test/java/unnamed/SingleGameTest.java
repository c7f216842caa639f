package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SingleGameTest {
	private static byte state(Object canvas) throws Exception {
		return ((Byte) Phone.get(canvas, "screenState")).byteValue();
	}

	@Test
	public void singleGameIsDealtAndPlayedToARoundResult() throws Exception {
		Phone.start();
		Phone.waitFor("sound prompt", 10000, () -> Phone.screen().equals("SoundChoiceScreen"));
		Phone.key(Phone.SOFT_RIGHT);
		Phone.waitFor("main menu", 5000, () -> Phone.screen().equals("CardGameCanvas"));
		final Object canvas = Phone.current();
		Phone.set(canvas, "aiDelayMs", 0);
		Phone.key(Phone.SOFT_LEFT);
		assertEquals(7, state(canvas));
		Object[] players = (Object[]) Phone.get(canvas, "players");
		assertEquals(4, players.length);
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("the deal", 20000, () -> state(canvas) == 1 || state(canvas) == 10 || state(canvas) == 11);
		// Every seat was dealt 13 cards, one at a time.
		for (byte dealt : (byte[]) Phone.get(canvas, "wonCounts")) {
			assertEquals(13, dealt);
		}
		// The local seat leads with its lowest card and passes whenever it may.
		long end = System.currentTimeMillis() + 60000;
		while (state(canvas) == 1 && System.currentTimeMillis() < end) {
			byte turn = ((Byte) Phone.get(canvas, "currentTurn")).byteValue();
			if (turn == 0 && !((Boolean) Phone.get(canvas, "busy")).booleanValue()) {
				if (Phone.get(canvas, "lastPlayed") == null) {
					Phone.key(Phone.FIRE);
				}
				Phone.key(Phone.SOFT_LEFT);
			}
			Thread.sleep(20);
		}
		byte result = state(canvas);
		assertTrue("state " + result, result == 10 || result == 11);
	}
}
