/*
 * Static drawing helpers that copy fixed rectangles out of the menu image from Images onto a
 * Graphics context, some combining two rectangles or drawing a frame from ImageUtil beneath one.
 * drawMenuEntry picks a helper or a raw region by a kind number, and kinds without a case draw
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TextDrawer {
    /**
     * Case 5 is drawn one pixel right of and below the given point, unlike the other raw regions.
     */
    public static void drawMenuEntry(Graphics g, int kind, int x, int y, int param) {
        switch (kind) {
            case 3: g.drawRegion(Images.getMenu(), 54, 58, 51, 11, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 5: g.drawRegion(Images.getMenu(), 58, 69, 48, 16, 0, x + 1, y + 1, Graphics.TOP | Graphics.LEFT); break;
            case 7: g.drawRegion(Images.getMenu(), 0, 0, 90, 13, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 8: g.drawRegion(Images.getMenu(), 0, 13, 45, 14, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 9: g.drawRegion(Images.getMenu(), 0, 27, 47, 13, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 10: drawTitleText(g, x, y); break;
            case 11: g.drawRegion(Images.getMenu(), 0, 54, 49, 14, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 12: g.drawRegion(Images.getMenu(), 0, 68, 58, 14, 0, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 13: drawHeader(g, x, y); break;
            case 14: drawSubtitle(g, x, y); break;
            case 15: drawBadge(g, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 16: drawSmallBadge(g, x, y, Graphics.TOP | Graphics.LEFT); break;
            case 17: drawButtonSmall(g, x, y); break;
            case 18: drawButtonLarge(g, x, y); break;
            case 19: drawLabelSmall(g, x, y); break;
            case 20: drawLabelMedium(g, x, y); break;
            case 21: drawMessagePair(g, x, y); break;
        }
    }

    public static void drawTitleText(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 0, 40, 57, 13, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawSubtitle(Graphics g, int x, int y) {
        // Sprite.TRANS_NONE is 0, the same no-transform value that the literal 0 gives elsewhere
        // in this class.
        g.drawRegion(Images.getMenu(), 36, 85, 32, 12, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawHeader(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 0, 82, 36, 11, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Unlike most helpers here, the two badge methods take the anchor from the caller instead of
     * fixing it to top left.
     */
    public static void drawBadge(Graphics g, int x, int y, int anchor) {
        g.drawRegion(Images.getMenu(), 116, 29, 13, 15, Sprite.TRANS_NONE, x, y, anchor);
    }

    public static void drawSmallBadge(Graphics g, int x, int y, int anchor) {
        g.drawRegion(Images.getMenu(), 129, 29, 13, 14, Sprite.TRANS_NONE, x, y, anchor);
    }

    public static void drawButtonSmall(Graphics g, int x, int y) {
        // The text region sits 3 pixels in and 2 pixels down: 3 + 33 = 36 leaves 3 pixels on the
        // right of the 39 pixel wide frame, and 2 + 8 = 10 fits within its 16 pixel height.
        ImageUtil.drawWideFrame(g, x, y, 39, 16);
        g.drawRegion(Images.getMenu(), 105, 57, 33, 8, Sprite.TRANS_NONE, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawButtonLarge(Graphics g, int x, int y) {
        // Same 3 and 2 pixel inset as the small button: 3 + 43 = 46 leaves 3 pixels inside the 49
        // pixel wide frame, and 2 + 15 = 17 fits its 18 pixel height.
        ImageUtil.drawWideFrame(g, x, y, 49, 18);
        g.drawRegion(Images.getMenu(), 73, 29, 43, 15, Sprite.TRANS_NONE, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawLabelWide(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 49, 13, 65, 16, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawNotice(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 99, 44, 50, 13, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawBanner(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 0, 115, 109, 16, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawTag(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 106, 68, 33, 14, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawCounter(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 47, 29, 26, 11, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawLabelSmall(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 0, 239, 44, 13, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawLabelMedium(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 44, 239, 69, 13, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawMessagePair(Graphics g, int x, int y) {
        // The second region starts at x + 40, 5 pixels after the 35 pixel wide first one, and one
        // pixel lower.
        g.drawRegion(Images.getMenu(), 44, 240, 35, 12, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(Images.getMenu(), 113, 239, 22, 13, Sprite.TRANS_NONE, x + 40, y + 1, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawArrowButton(Graphics g, int x, int y, boolean flipped) {
        // The leading region is 6 pixels wide when flipped and 7 otherwise, so the label moves
        // from x + 9 to x + 10 to keep a 3 pixel gap.
        if (flipped) {
            g.drawRegion(Images.getMenu(), 85, 211, 6, 10, 0, x, y + 1, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Images.getMenu(), 0, 225, 57, 14, 0, x + 9, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(Images.getMenu(), 91, 211, 7, 10, 0, x, y + 1, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Images.getMenu(), 0, 225, 57, 14, 0, x + 10, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawMark(Graphics g, int x, int y) {
        g.drawRegion(Images.getMenu(), 57, 225, 44, 14, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawToggle(Graphics g, int x, int y, boolean on) {
        // Both states start with the same 6 by 10 region; off draws it one pixel lower and follows
        // it with a 14 by 12 region instead of the 22 by 10 one.
        if (on) {
            g.drawRegion(Images.getMenu(), 79, 211, 6, 10, 0, x, y, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Images.getMenu(), 101, 225, 22, 10, 0, x + 9, y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(Images.getMenu(), 79, 211, 6, 10, 0, x, y + 1, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(Images.getMenu(), 123, 225, 14, 12, 0, x + 9, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
