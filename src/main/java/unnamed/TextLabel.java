package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A non-interactive text label component that displays centered text, respects fonts and colors, and optionally draws a border.
 */
public final class TextLabel extends ControlBase {
    private String text;
    private Font font;
    private int color;
    private int borderCount = 0;
    private int borderColor = 0;
    private boolean bordered;
    private int textX;
    private int textY;

    /**
     * Creates a label with the given font and color.
     */
    private TextLabel(String str, Font fnt, int clr) {
        this(str, fnt, clr, 0, 0);
    }

    /**
     * Creates a label with the default font and the given color.
     */
    public TextLabel(String str, int clr) {
        this(str, FontCache.getInstance().getDefaultFont(), clr);
    }

    private TextLabel(String str, Font fnt, int clr, int x, int y) {
        this.focusable = false;
        this.text = str;
        if (fnt != null) {
            this.font = fnt;
        } else {
            this.font = FontCache.getInstance().getDefaultFont();
        }
        this.color = clr;
        this.borderCount = 0;
        this.borderColor = 0;
        this.width = FontCache.getInstance().stringWidth(this.text, fnt);
        this.height = fnt.getHeight();
    }

    public final void paint(Graphics g) {
        if (this.text != null) {
            g.setColor(this.color);
            g.setFont(this.font);
            // Centers vertically. For example, height 20 with a 14-pixel font gives a textY of 3.
            this.textY = (this.height - this.font.getHeight()) >> 1;
            // textX and textY give the top-left corner of the text.
            g.drawString(this.text, this.textX, this.textY, Graphics.TOP | Graphics.LEFT);
        }

        // Each pass draws one ring inset by a pixel, shrinking width and height by 2. borderCount
        // sets the number of rings.
        if (bordered && borderCount > 0) {
            g.setColor(this.borderColor);
            int curX = 0;
            int curY = 0;
            int curW = this.width;
            int curH = this.height;

            for (int i = 0; i < this.borderCount; ++i) {
                g.drawRect(curX, curY, curW, curH);
                ++curX;
                ++curY;
                curW -= 2;
                curH -= 2;
            }
        }

    }

    public final boolean handleKey(int key, int command) {
        // Labels never consume keys.
        return false;
    }

    public final void layout(int xoffset, int yoffset) {
        this.textY = (this.height - this.font.getHeight()) >> 1;
        int tw = FontCache.getInstance().stringWidth(this.text, this.font);
        // Centers horizontally. Text wider than the label gives a negative x and is clipped on the
        // left. The offsets are not used.
        this.textX = (this.width - tw) >> 1;
    }
}
