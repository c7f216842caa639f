/*
 * A control that draws one sprite, chosen by id, at its own origin and handles no keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconElement extends ControlBase {
	private int iconId;

	public IconElement(int iconIdNew) {
		iconId = iconIdNew;
	}

	public final void paint(Graphics graphics) {
		Images.drawSprite(graphics, iconId, 0, 0);
	}

	public final boolean handleKey(int keyCode, int action) {
		return false;
	}
}
