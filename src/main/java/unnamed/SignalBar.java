/*
 * Draws a 20 by 14 signal meter of five bars rising from left to right. Every bar is outlined in
 * white, and the first level bars are filled in green, so level 3 fills the three shortest.
 * increase stops at 5 and decrease at 0. handlePointer maps its second argument 2 to decrease and
 * 5 to increase, and reports whether it acted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SignalBar extends Widget {
	public byte level;

	public SignalBar(byte level) {
		this.level = 0;
		this.level = level;
		height = 14;
		width = 20;
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(16777215);
		graphics.drawRect(0, height - 2, 2, 2);
		graphics.drawRect(4, height - 5, 2, 5);
		graphics.drawRect(8, height - 8, 2, 8);
		graphics.drawRect(12, height - 11, 2, 11);
		graphics.drawRect(16, 0, 2, height);
		graphics.setColor(65280);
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
		if (level < 5)
			level++;
	}

	public final void decrease() {
		if (level > 0)
			level--;
	}

	public final boolean handlePointer(int x, int y) {
		boolean handled = false;
		switch (y) {
		case 2: // '\002'
			decrease();
			handled = true;
			break;

		case 5: // '\005'
			increase();
			handled = true;
			break;
		}
		return handled;
	}
}
