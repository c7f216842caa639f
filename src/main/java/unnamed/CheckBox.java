package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A simple checkbox UI element that renders a box and toggles checked state with the center key.
 */
public final class CheckBox extends ControlBase {
    public boolean checked = false;
    public boolean disabled = false;

    public CheckBox() {
        this.width = 12;
        this.height = 12;
    }

    protected final void paint(Graphics g) {
        // The checked state picks the source row; the 12x12 region is drawn at the top-left.
        int srcY = this.checked ? 119 : 107;
        g.drawRegion(Images.getMenu(), 137, srcY, 12, 12, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final boolean handleKey(int key, int command) {
        // Only FIRE toggles, and not while disabled. Returning true reports the key as
        // consumed.
        if (command == Canvas.FIRE && !this.disabled) {
            this.checked = !this.checked;
            return true;
        } else {
            return false;
        }
    }
}
