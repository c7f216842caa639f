/*
 * Tests start-up and message loading. The first test walks from the splash screen through the
 * sound prompt to the main menu, pausing and resuming the program on the way. It then checks that
 * DOWN moves the menu selection from 0 to 1 and that the canvas is 240 by 320. The second test
 * feeds loadMessages property text with CRLF line ends and a continued line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
	@Test
	public void splashThenSoundPromptThenMainMenu() throws Exception {
		Phone.start();
		// The phone pauses the program before its game is made, and resumes it once it is.
		MIDletBridge.getMIDletAccess().pauseApp();
		Phone.waitFor("splash", 5000, () -> Phone.screen().equals("SplashCanvas"));
		Phone.waitFor("sound prompt", 8000, () -> Phone.screen().equals("SoundChoiceScreen"));
		MIDletBridge.getMIDletAccess().startApp();
		Phone.key(Phone.SOFT_LEFT);
		Phone.waitFor("main menu", 5000, () -> Phone.screen().equals("CardGameCanvas"));
		Object canvas = Phone.current();
		assertEquals((byte) 0, Phone.get(canvas, "screenState"));
		Object menu = Phone.get(canvas, "mainMenu");
		assertEquals(0, Phone.call(menu, "getSelectedIndex"));
		Phone.key(Phone.DOWN);
		assertEquals(1, Phone.call(menu, "getSelectedIndex"));
		assertEquals(240, Phone.call(canvas, "getWidth"));
		assertEquals(320, Phone.call(canvas, "getHeight"));
	}

	@Test
	public void deviceFileWithWindowsLineEnds() throws Exception {
		Field table = PropertyMessages.class.getDeclaredField("messages");
		table.setAccessible(true);
		// Replacing the static table with an empty Hashtable means only entries loaded here can be
		// read back.
		table.set(null, new Hashtable());
		Method load = PropertyMessages.class.getDeclaredMethod("loadMessages", InputStream.class);
		load.setAccessible(true);
		// The backslash before \r\n continues the value and the next line's leading spaces are
		// dropped, giving "1, 2, 3, 4"; no \r may stay on either value.
		load.invoke(null, new ByteArrayInputStream("images.menu.a=1, 2, \\\r\n    3, 4\r\nnext=5\r\n".getBytes()));
		assertEquals("1, 2, 3, 4", PropertyMessages.getMessage("images.menu.a"));
		assertEquals("5", PropertyMessages.getMessage("next"));
	}
}
