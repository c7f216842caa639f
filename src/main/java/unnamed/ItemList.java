/*
 * An abstract vertical menu. Entries are appended with addItem, the selection wraps in both
 * directions, and paint centres the entries in the clip area inside a tiled border. Subclasses
 * implement activate and read the choice through getSelectedIndex or getSelectedId.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class ItemList {

    private Vector items;
    private int selected;
    private int left;
    private int top;
    public CardGameCanvas session;
    private int totalHeight;
    private int width;

    public ItemList(CardGameCanvas session) {
        this.items = new Vector();
        this.session = session;
        this.width = 90;
        this.totalHeight = 0;
        this.selected = 0;
    }

    public final void addItem(MenuEntry entry) {
        this.items.addElement(entry);
        // Entries are drawn 18 pixels apart, so totalHeight is 18 times the entry count and
        // centres the list vertically.
        this.totalHeight += 18;
    }

    public final void selectNext() {
        // Moving past the last entry wraps to 0. For example, with 3 entries, index 2 goes to 0.
        if (this.selected < this.items.size() - 1) {
            ++this.selected;
        } else {
            this.selected = 0;
        }
    }

    public final void selectPrevious() {
        // Moving before the first entry wraps to the last one.
        if (this.selected > 0) {
            --this.selected;
        } else {
            this.selected = this.items.size() - 1;
        }
    }

    public final void paint(Graphics graphics) {
        int count = this.items.size();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // Subtraction binds tighter than the shift, so this is half the free space. For example,
        // clip width 176 and width 90 give left 43.
        this.left = clipWidth - this.width >> 1;
        this.top = clipHeight - this.totalHeight >> 1;
        // Tile counts for each border edge, with 20 pixels left free at the bottom. For example,
        // clip height 208 gives (208 - 31) / 10 = 17 left tiles.
        int leftTiles = (clipHeight - 20 - 11) / 10;
        int topTiles = (clipWidth - 9) / 9;
        int rightTiles = (clipHeight - 20 - 13) / 11;
        int bottomTiles = (clipWidth - 11) / 11;
        int leftY = 2;
        int topX = 9;
        // decorative border along the four edges
        for (int i = 0; i < leftTiles; ++i) {
            CardPainter.drawMarker(graphics, 0, leftY, 0);
            leftY += 10;
        }
        for (int i = 0; i < topTiles; ++i) {
            CardPainter.drawBadge(graphics, topX, 0, 0);
            topX += 9;
        }
        int rightY = 13;
        for (int i = 0; i < rightTiles; ++i) {
            CardPainter.drawCrest(graphics, clipWidth - 11, rightY, 0);
            rightY += 11;
        }
        int bottomX = 0;
        for (int i = 0; i < bottomTiles; ++i) {
            CardPainter.drawSeal(graphics, bottomX, clipHeight - 11 - 20, 0);
            bottomX += 11;
        }
        int y = this.top;
        for (int i = 0; i < count; ++i) {
            MenuEntry entry = (MenuEntry) this.items.elementAt(i);
            if (i == this.selected) {
                TextDrawer.drawMenuEntry(graphics, entry.id, this.left, y, 20);
                // The selected entry also gets an 11 by 11 marker from the menu image, drawn 13
                // pixels left of the text and 2 pixels down.
                graphics.drawRegion(Images.getMenu(), 139, 74, 11, 11, 0, this.left - 13, y + 2, Graphics.TOP | Graphics.LEFT);
            } else {
                TextDrawer.drawMenuEntry(graphics, entry.id, this.left, y, 20);
            }
            y += 18;
        }
    }

    public abstract void activate();

    public final int getSelectedId() {
        // Needs at least one entry, because Vector.elementAt throws on an index that is out of
        // range.
        return ((MenuEntry) this.items.elementAt(this.selected)).id;
    }

    public final int getSelectedIndex() {
        return this.selected;
    }
}
