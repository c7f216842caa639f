package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenSoundPromptThenMainMenu() throws Exception {
		Phone.start();
		Phone.waitFor("splash", 5000, () -> Phone.screen().equals("SplashCanvas"));
		Phone.waitFor("sound prompt", 8000, () -> Phone.screen().equals("SoundChoiceScreen"));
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
}
