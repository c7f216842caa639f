/*
 * Abstract vertical menu drawn centered in the clip area: items stack in 18-pixel rows inside a
 * 90-pixel-wide block, and card icons line the screen edges. Selection wraps at both ends, and
 * subclasses define select to act on the chosen item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Menu {
	private int menuWidth;
	public Vector items;

	public int selectedIndex;
	public int x;
	public int y;
	private int contentHeight;
	public GameEngine midlet;

	public Menu(GameEngine midlet) {
		items = new Vector();
		menuWidth = 90;
		contentHeight = 0;
		selectedIndex = 0;
		this.midlet = midlet;
	}

	public final void addItem(MenuItem item) {
		items.addElement(item);

		// Each item adds one 18-pixel row, the same step drawMenu uses, so the vertical centering
		// matches the rows drawn.
		contentHeight += 18;
	}

	public final void selectNext() {
		// Wraps from the last item to the first; selectPrevious wraps the other way.
		if (selectedIndex < items.size() - 1) {
			selectedIndex++;
			return;
		}
		selectedIndex = 0;
	}

	public final void selectPrevious() {
		if (selectedIndex > 0) {
			selectedIndex--;
			return;
		}
		selectedIndex = items.size() - 1;
	}

	public final void drawMenu(Graphics graphics) {
		Object object = null;
		int numItems = items.size();
		int screenWidth = graphics.getClipWidth();
		int screenHeight = graphics.getClipHeight();
		// Shift binds looser than minus, so a 176-pixel clip gives x = (176 - 90) >> 1 = 43. Four
		// items, 72 pixels, in a 208-pixel clip give y = 68.
		x = screenWidth - menuWidth >> 1;
		y = screenHeight - contentHeight >> 1;
		// Icon counts per edge, leaving 20 pixels at the bottom: a 176 by 208 clip gives 17 left,
		// 18 top, 15 right and 15 bottom.
		int rows2 = (screenHeight - 20 - 11) / 10;
		int columns2 = (screenWidth - 9) / 9;
		int rows = (screenHeight - 20 - 13) / 11;
		int columns = (screenWidth - 11) / 11;

		// border icons along the left, top, right and bottom edges
		for (int currentY = 2, i = 0; i < rows2; i++) {
			CardRenderer.drawSuitIcon(graphics, 0, currentY, 0);
			currentY += 10;
		}
		for (int currentX = 9, i = 0; i < columns2; i++) {
			CardRenderer.drawRankIcon(graphics, currentX, 0, 0);
			currentX += 9;
		}
		for (int currentY = 13, i = 0; i < rows; i++) {
			CardRenderer.drawCornerIcon(graphics, screenWidth - 11, currentY, 0);
			currentY += 11;
		}

		for (int currentX = 0, i = 0; i < columns; i++) {
			CardRenderer.drawPictureIcon(graphics, currentX, screenHeight - 11
					- 20, 0);
			currentX += 11;

		}

		for (int currentY = y, i = 0; i < numItems; i++) {
			MenuItem menuItem = (MenuItem) items.elementAt(i);
			if (i == selectedIndex) {
				ImageDrawer.drawIconById(graphics, menuItem.iconType, x,
						currentY, 20);
				ImageDrawer.drawSelector(graphics, x - 13, currentY + 2, 20);
			} else {
			
				ImageDrawer.drawIconById(graphics, menuItem.iconType, x,
						currentY, 20);
			}
			currentY += 18;
		}
	}

	/**
	 * With no items, the Vector lookup throws.
	 */
	public final int getSelectedId() {
		return ((MenuItem) items.elementAt(selectedIndex)).iconType;
	}

	public abstract void select();
}
