/*
 * Widget that draws the sprite selected by iconId through ImageCache.drawSprite at its own origin,
 * and ignores pointer input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconWidget extends Widget {
	public int iconId;

	public IconWidget(int iconId) {
		this.iconId = iconId;
	}

	public final void paint(Graphics graphics) {

		ImageCache.drawSprite(graphics, this.iconId, 0, 0);

	}

	public final boolean handlePointer(int actionId, int x) {
		return false;
	}
}
