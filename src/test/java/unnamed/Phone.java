package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host, in the test's JVM, and reaches into its
 * objects by reflection: the host loads the game through its own class loader.
 */
final class Phone {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--quiet", "--rms", "memory", "--resizableDevice", "240", "320",
				"--propertiesjad", "target/classes/BaiTienLen.jad", "midlet.BaiTienLen" });
	}

	/** Starts the MIDlet and answers its sound prompt; returns the canvas on its main menu. */
	static Object openMenu(int soundKey) throws Exception {
		start();
		waitFor("sound prompt", 10000, () -> screen().equals("SoundChoiceScreen"));
		key(soundKey);
		waitFor("main menu", 5000, () -> screen().equals("CardGameCanvas"));
		return current();
	}

	/**
	 * Deals from the ready screen (state 7) and waits for play (state 1). A hand that wins at once
	 * ends the deal in a round result (state 10): a key returns to the ready screen and it deals again.
	 */
	static void deal(final Object canvas) throws Exception {
		key(SOFT_LEFT);
		waitFor("play", 20000, () -> state(canvas) == 1 || state(canvas) == 10);
		if (state(canvas) == 10) {
			key(FIRE);
			deal(canvas);
		}
	}

	static byte state(Object canvas) throws Exception {
		return ((Byte) get(canvas, "screenState")).byteValue();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Object current() {
		return display().getCurrent();
	}

	static String screen() {
		Object current = current();
		return current == null ? "" : current.getClass().getSimpleName();
	}

	static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		display().keyReleased(code);
		Thread.sleep(50);
	}

	static Object get(Object target, String name) throws Exception {
		return field(target.getClass(), name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	static Object call(Object target, String name) throws Exception {
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
					m.setAccessible(true);
					return m.invoke(target);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field field(Class c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** What both sides of a networked game must agree on: rules, turn, table and every hand. */
	static String table(Object canvas) throws Exception {
		StringBuffer sb = new StringBuffer();
		Object rules = get(canvas, "tableRules");
		for (String flag : new String[] { "lowestCardBonus", "quadBeatsPairOfTwos", "sameColor", "clockwise" }) {
			sb.append(get(rules, flag)).append(' ');
		}
		sb.append(get(canvas, "currentTurn")).append(' ').append(java.util.Arrays.toString((byte[]) get(canvas, "lastPlayed")));
		for (Object seat : (Object[]) get(canvas, "players")) {
			sb.append(' ').append(java.util.Arrays.toString((byte[]) get(seat, "values")));
		}
		return sb.toString();
	}

	static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				if (condition.call()) {
					return;
				}
			} catch (NullPointerException e) {
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
