/*
 * An abstract screen that stores the canvas size, lets each subclass build its content in
 * initialize(), and then creates an ItemSelector over itself. paint() clears to black, draws the
 * optional left and right soft-key sprites in the bottom corners, and then hands over to
 * paintContent(). handleKey() offers each key to the selector's current item first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
	protected CardGameCanvas canvas;
	protected int width;
	protected int height;

	protected int leftMenuId = -1;
	protected int rightMenuId = -1;

	public boolean finished = false;

	protected ItemSelector controller;
	public Vector children;

	protected BaseScreen(CardGameCanvas canvas) {
		this.canvas = canvas;
		width = canvas.getWidth();
		height = canvas.getHeight();
		// initialize() runs after width and height are set but before controller is created, so
		// subclass setup can use the size but must not touch the controller.
		initialize();

		controller = new ItemSelector(this);
	}

	public abstract void initialize();

	public final void paint(Graphics graphics) {

		// Clear background
		graphics.setColor(0x000000);
		// The clip's width and height serve as the screen size here and for the soft-key positions
		// below.
		graphics.fillRect(0, 0, graphics.getClipWidth(), graphics.getClipHeight());

		// Paint options bar
		if (leftMenuId != -1)
			Images.drawSprite(graphics, leftMenuId, 0,
					graphics.getClipHeight()
							- UiConfig.getMenuSize(leftMenuId).height);
		// A menu id of -1 means that corner has no sprite; the right sprite is placed flush
		// bottom-right by subtracting its configured size.
		if (rightMenuId != -1) {
			Bounds size = UiConfig.getMenuSize(rightMenuId);
			Images.drawSprite(graphics, rightMenuId,
					graphics.getClipWidth() - size.width,
					graphics.getClipHeight() - size.height);
		}

		paintContent(graphics);
	}

	protected final void addChild(ControlBase e) {
		if (children == null) {
			children = new Vector(1);
		}
		children.addElement(e);
	}

	public abstract void paintContent(Graphics graphics);

	public void handleKey(int keyCode) {
		int action = canvas.getGameAction(keyCode);
		// Only when the current item returns false do UP and DOWN move the selection; any other
		// unhandled action is ignored.
		if (!controller.current.handleKey(keyCode, action)) {
			switch (action) {
			case Canvas.UP:
				controller.moveSelection(true);
				break;
			case Canvas.DOWN:
				controller.moveSelection(false);
				break;
			}
		}
	}
}
