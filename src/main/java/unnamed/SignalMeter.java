/*
 * A 20x14 control of five bottom-aligned bars that grow in height, drawn as white outlines with
 * the first `level` bars filled green. LEFT and RIGHT change the level within 0 to 5.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SignalMeter extends ControlBase {
	public byte level = 0;

	public SignalMeter(byte levelNew) {
		level = levelNew;
		height = 14;
		width = 20;
	}

	protected final void paint(Graphics graphics) {
		graphics.setColor(0xffffff);
		// Bars sit 4 pixels apart with heights 2, 5, 8 and 11, and the fifth spans the full height
		// of 14; at level 3 the first three are filled.
		graphics.drawRect(0, height - 2, 2, 2);
		graphics.drawRect(4, height - 5, 2, 5);
		graphics.drawRect(8, height - 8, 2, 8);
		graphics.drawRect(12, height - 11, 2, 11);
		graphics.drawRect(16, 0, 2, height);
		graphics.setColor(0xff00);
		if (level > 0)
			graphics.fillRect(0, height - 2, 2, 2);
		if (level > 1)
			graphics.fillRect(4, height - 5, 2, 5);
		if (level > 2)
			graphics.fillRect(8, height - 8, 2, 8);
		if (level > 3)
			graphics.fillRect(12, height - 11, 2, 11);
		if (level > 4)
			graphics.fillRect(16, 0, 2, height);
	}

	public final void increase() {
		if (level < 5) {
			level++;
		}
	}

	public final void decrease() {
		if (level > 0) {
			level--;
		}
	}

	/**
	 * Dispatch uses the game action in the second parameter, not the key code. Presses at the 0 or
	 * 5 limit still report handled, while other keys return false.
	 */
	public final boolean handleKey(int c, int key) {
		boolean bHandled = false;
		switch (key) {
		case Canvas.RIGHT:
			increase();
			bHandled = true;
			break;
		case Canvas.LEFT:
			decrease();
			bHandled = true;
			break;
		}
		return bHandled;
	}
}
