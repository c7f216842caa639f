/*
 * Opens the options screen once for all tests, so they share one canvas. Each test picks a panel
 * by its index, edits it with key presses and leaves it with the right soft key. It then reads the
 * stored record back through SaveStore's static loaders.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each options panel: values edited by keys, stored by the right soft key and read back from the
 * record store as the next start of the program reads them.
 */
public class OptionsTest {
	/**
	 * Key code pressed to delete a character from a text field.
	 */
	private static final int CLEAR = -8;
	private static Object canvas;

	@BeforeClass
	public static void openOptions() throws Exception {
		canvas = Phone.openMenu(Phone.SOFT_LEFT);
		for (int i = 0; i < 3; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.SOFT_LEFT);
		assertEquals((byte) 12, Phone.get(canvas, "screenState"));
	}

	private static Object load(String name) throws Exception {
		// Loaded through the canvas's class loader, because the emulator loads the game classes
		// separately from the test's own copies.
		Method m = canvas.getClass().getClassLoader().loadClass("unnamed.SaveStore").getMethod(name);
		return m.invoke(null);
	}

	private static void openPanel(int index, int state) throws Exception {
		Object menu = Phone.get(canvas, "optionsMenu");
		// Scrolls back to the top first, since a previous test may leave the selection lower down.
		while (((Integer) Phone.call(menu, "getSelectedIndex")).intValue() != 0) {
			Phone.key(Phone.UP);
		}
		for (int i = 0; i < index; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertEquals((byte) state, Phone.get(canvas, "screenState"));
		Phone.call(canvas, "repaint");
		// States 19, 20 and 21 map to the three panel fields by state - 19; waitFor's swallowed
		// NullPointerException and false result keep it polling until the field is set.
		Phone.waitFor("panel", 2000, () -> Phone.get(canvas, new String[] { "infoPanel", "helpPanel",
				"settingsPanel" }[state - 19]) != null);
	}

	private static void leavePanel() throws Exception {
		Phone.key(Phone.SOFT_RIGHT);
		assertEquals((byte) 12, Phone.get(canvas, "screenState"));
	}

	@Test
	public void settingsAreSavedAndReloaded() throws Exception {
		openPanel(0, 19);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(CLEAR);
		// Two deletes then '5' leave a target score of 5.
		Phone.key(CLEAR);
		Phone.key('5');
		Phone.key(Phone.DOWN);
		for (int i = 0; i < 3; i++) {
			Phone.key(CLEAR);
		}
		// Multi-tap on the cleared name: '6' gives "m", '6' again within a second turns it into
		// "n", and '2' appends "a", giving "na".
		Phone.key('6');
		Phone.key('6');
		Phone.key('2');
		leavePanel();
		Object state = load("loadState");
		assertEquals((byte) 3, Phone.get(state, "soundLevel"));
		assertEquals((byte) 5, Phone.get(state, "targetScore"));
		assertEquals("na", Phone.get(state, "playerName"));
	}

	@Test
	public void scoreValuesAreSavedAndReloaded() throws Exception {
		openPanel(1, 20);
		Phone.key(Phone.DOWN);
		Phone.key(CLEAR);
		Phone.key('7');
		leavePanel();
		assertEquals((byte) 7, Phone.get(load("loadScore"), "redTwoPoints"));
	}

	@Test
	public void rulesAreSavedAndReloaded() throws Exception {
		openPanel(2, 21);
		// Toggles the flags under the first and third entries; the asserts expect all three flags
		// checked to be true afterwards.
		Phone.key(Phone.FIRE);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		leavePanel();
		Object rules = load("loadRules");
		assertEquals(true, Phone.get(rules, "lowestCardBonus"));
		assertEquals(true, Phone.get(rules, "sameColor"));
		assertEquals(true, Phone.get(rules, "clockwise"));
	}
}
