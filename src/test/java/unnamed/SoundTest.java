/*
 * Tests the card sounds in two ways. In the running game, each of the tracker's four beatCard
 * players must report a volume of 40, and a STARTED event must follow the first played card. Under
 * a separate class loader, the game's classes come from target/classes and every .wav and .mid
 * resource is hidden. There a tracker plays a card and the sound manager sets its volume, starts
 * music and stops it, and none of these calls may throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class SoundTest {
	@Test
	public void aPlayedCardStartsItsSoundAtTheSettingsVolume() throws Exception {
		final Object canvas = Phone.openMenu(Phone.SOFT_LEFT);
		Object tracker = Phone.get(canvas, "scoreTracker");
		final Vector started = new Vector();
		for (String name : new String[] { "beatCard", "beatCard1", "beatCard2", "beatCard3" }) {
			Player player = (Player) Phone.get(tracker, name);
			// The settings' volume is 2 of 5, 40 on the player's scale.
			assertEquals(40, ((VolumeControl) player.getControl("VolumeControl")).getLevel());
			// Listeners are added before the deal so that the first card's STARTED event is
			// caught; events arrive on another thread, so they go into a synchronized Vector.
			player.addPlayerListener(new PlayerListener() {
				public void playerUpdate(Player p, String event, Object data) {
					if (PlayerListener.STARTED.equals(event)) {
						started.addElement(p);
					}
				}
			});
		}
		Phone.set(canvas, "aiDelayMs", 0);
		Phone.key(Phone.SOFT_LEFT);
		Phone.deal(canvas);
		// When the local seat leads, it leads its lowest card.
		if (((Byte) Phone.get(canvas, "currentTurn")).byteValue() == 0) {
			Phone.key(Phone.FIRE);
			Phone.key(Phone.SOFT_LEFT);
		}
		Phone.waitFor("a played card", 30000, () -> Phone.get(canvas, "playedHistory") != null
				&& ((Vector) Phone.get(canvas, "playedHistory")).size() > 0);
		// STARTED is delivered asynchronously, so after the card appears in playedHistory the test
		// waits up to two seconds more for it.
		Phone.waitFor("its sound", 2000, () -> started.size() > 0);
		assertTrue(started.size() > 0);
	}

	@Test
	public void missingSoundsLeaveTheGameSilent() throws Exception {
		// The game's classes, loaded where no sound resource is found.
		ClassLoader noSounds = new ClassLoader(SoundTest.class.getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only classes under unnamed. are defined here; all others come from the parent,
				// so the game keeps sharing the platform and media classes with it.
				if (!name.startsWith("unnamed.")) {
					return super.loadClass(name, resolve);
				}
				// defineClass cannot run twice for one name, so a class this loader has already
				// defined is returned as it is.
				Class c = findLoadedClass(name);
				try {
					byte[] b = c != null ? null : Files.readAllBytes(Paths.get("target/classes", name.replace('.', '/') + ".class"));
					return c != null ? c : defineClass(name, b, 0, b.length);
				} catch (java.io.IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}

			public URL getResource(String name) {
				return name.endsWith(".wav") || name.endsWith(".mid") ? null : super.getResource(name);
			}
		};
		Object tracker = noSounds.loadClass("unnamed.ScoreTracker").getConstructor(byte.class).newInstance((byte) 2);
		// If the game fails on the missing sounds, the reflective call throws
		// InvocationTargetException and the test fails.
		tracker.getClass().getMethod("playCard").invoke(tracker);
		Object music = noSounds.loadClass("unnamed.SoundManager").getMethod("getInstance").invoke(null);
		music.getClass().getMethod("setVolume", int.class).invoke(music, 3);
		music.getClass().getMethod("playMusic").invoke(music);
		music.getClass().getMethod("stopMusic").invoke(music);
	}
}
