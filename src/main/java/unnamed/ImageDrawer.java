/*
 * Copies fixed rectangles from the menu image returned by ImageStore.getMenuImage() onto a
 * Graphics target, using one method per picture or small group of pictures. Every region goes
 * through Graphics.drawRegion with transform 0, so nothing is rotated or mirrored. drawIconById
 * maps numeric ids to some of these methods, and callers invoke the other public methods directly.
 * Methods that take no anchor pass 20, which is Graphics.TOP | Graphics.LEFT, so x and y name the
 * top-left corner. Composite methods place their pieces using offsets derived from the widths of
 * the pieces before them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Draws fixed regions of the menu image.
public final class ImageDrawer
{
    /**
     * Only ids 3, 5 and 7 to 21 draw anything, and any other id falls to the empty default. The
     * anchor is passed on only for ids 7, 8, 9, 11, 12, 15 and 16. The other ids reach drawers
     * that fix the anchor at top-left, so the anchor argument has no effect for them.
     */
    public static void drawIconById(final Graphics g, final int id, final int x, final int y, final int anchor)
    {
    	switch(id)
		{
		case 3:
		    drawHeaderWide(g, x, y);
		    break;

		case 5:
		    drawHeaderNarrow(g, x, y);
		    break;

		case 7:
		    drawTabA(g, x, y, anchor);
		    break;

		case 8:
		    drawTabB(g, x, y, anchor);
		    break;

		case 9:
		    drawTabC(g, x, y, anchor);
		    break;

		case 10:
		    drawTabD(g, x, y);
		    break;

		case 11:
		    drawTabE(g, x, y, anchor);
		    break;

		case 12:
		    drawTabF(g, x, y, anchor);
		    break;

		case 13:
		    drawLabelTiny(g, x, y);
		    break;

		case 14:
		    drawLabelSmall(g, x, y);
		    break;

		case 15:
		    drawArrowLeft(g, x, y, anchor);
		    break;

		case 16:
		    drawArrowRight(g, x, y, anchor);
		    break;

		case 17:
		    drawPanelButtonA(g, x, y);
		    break;

		case 18:
		    drawPanelButtonB(g, x, y);
		    break;

		case 19:
		    drawBannerT(g, x, y);
		    break;

		case 20:
		    drawBannerU(g, x, y);
		    break;

		case 21:
		    drawHeaderC(g, x, y);
		    break;
		default:
		    break;
		}
    }

    /**
     * Tabs A to F sit in the image's left column at source rows 0, 13, 27, 40, 54 and 68, and each
     * starts where the previous one ends or one row later. Growing a height here makes that tab
     * overlap the next one.
     */
    private static void drawTabA(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 0, 90, 13,
                0, x, y, anchor);
    }

    private static void drawTabB(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 13, 45, 14,
                0, x, y, anchor);
    }

    private static void drawTabC(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 27, 47, 13,
                0, x, y, anchor);
    }

    /**
     * Unlike the other tabs, this one always anchors at the top-left corner, even when
     * drawIconById reaches it.
     */
    public static void drawTabD(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 40, 57, 13,
                0, x, y, 20);
    }

    private static void drawTabE(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 54, 49, 14,
                0, x, y, anchor);
    }

    private static void drawTabF(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 68, 58, 14,
                0, x, y, anchor);
    }

    public static void drawSmallIcon(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 139, 74, 11, 11,
                0, x, y, anchor);
    }

    public static void drawLabelSmall(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 36, 85, 32, 12,
                0, x, y, 20);
    }

    public static void drawLabelTiny(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 82, 36, 11,
                0, x, y, 20);
    }

    /**
     * The two arrows are adjacent 13-pixel-wide cells at source x 116 and 129.
     */
    public static void drawArrowLeft(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 116, 29, 13, 15,
                0, x, y, anchor);
    }

    public static void drawArrowRight(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 129, 29, 13, 14,
                0, x, y, anchor);
    }

    /**
     * The bar is drawn first with the same corner and a size of 39 by 16, so the label drawn next
     * lands on top of it. The label is inset 3 right and 2 down, and 3 + 33 + 3 = 39 and 2 + 11 +
     * 3 = 16.
     */
    public static void drawPanelButtonA(Graphics g, int x, int y) {
        UiPainter.drawLargeBar(g, x, y, 39, 16);
        g.drawRegion(ImageStore.getMenuImage(), 105, 57, 33, 11,
                0, x + 3, y + 2, 20);
    }

    /**
     * This uses the same layout as drawPanelButtonA with a 49 by 18 bar: 3 + 43 + 3 = 49.
     */
    public static void drawPanelButtonB(Graphics g, int x, int y) {
        UiPainter.drawLargeBar(g, x, y, 49, 18);
        g.drawRegion(ImageStore.getMenuImage(), 73, 29, 43, 15,
                0, x + 3, y + 2, 20);
    }

    /**
     * This draws one pixel right and one pixel down from the given point, while drawHeaderWide
     * draws at the point itself.
     */
    private static void drawHeaderNarrow(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 58, 69, 48, 16,
                0, x + 1, y + 1, 20);
    }

    private static void drawHeaderWide(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 54, 58, 51, 11,
                0, x, y, 20);
    }

    public static void drawIconLarge(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageStore.getMenuImage(), 112, 103, 20, 18,
                0, x, y, anchor);
    }

    public static void drawBannerA(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 49, 13, 65, 16,
                0, x, y, 20);
    }

    public static void drawBannerB(Graphics g, int x, int y, int i) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 159, 74, 13,
                0, x, y, i);
    }

    public static void drawBannerC(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 114, 13, 34, 16,
                0, x, y, 20);
    }

    public static void drawBannerD(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 90, 0, 32, 13,
                0, x, y, 20);
    }

    public static void drawBannerE(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 99, 44, 50, 13,
                0, x, y, 20);
    }

    public static void drawBannerF(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 115, 109, 16,
                0, x, y, 20);
    }

    public static void drawBannerG(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 57, 44, 42, 14,
                0, x, y, 20);
    }

    public static void drawBannerH(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 106, 68, 33, 14,
                0, x, y, 20);
    }

    /**
     * Three regions share one row. The first is 56 wide, so the second starts at x + 61 after a
     * 5-pixel gap. The second is 66 wide, so the third starts at x + 130 after a 3-pixel gap. A
     * width change here must be carried into the later offsets.
     */
    public static void drawDoubleBanner(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 74, 159, 56, 14,
                0, x, y, 20);
        g.drawRegion(ImageStore.getMenuImage(), 38, 101, 66, 14,
                0, x + 56 + 5, y, 20);
        g.drawRegion(ImageStore.getMenuImage(), 112, 144, 11, 14,
                0, x + 56 + 5 + 66 + 3, y, 20);
    }

    public static void drawBannerI(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 101, 112, 14,
                0, x, y, 20);
    }

    public static void drawBannerJ(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 131, 146, 14,
                0, x, y, 20);
    }

    public static void drawBannerK(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 68, 85, 55, 16,
                0, x, y, 20);
    }

    public static void drawBannerL(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 47, 29, 26, 11,
                0, x, y, 20);
    }

    public static void drawBannerM(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 122, 0, 27, 10,
                0, x, y, 20);
    }

    public static void drawBannerN(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 145, 110, 14,
                0, x, y, 20);
    }

    /**
     * This uses the same source origin as drawBannerN but a crop of 57 by 13 instead of 110 by 14,
     * so it shows only the left part of that strip.
     */
    public static void drawBannerO(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 145, 57, 13,
                0, x, y, 20);
    }

    /**
     * The 63-wide left piece is lowered 3 pixels, and the right piece starts exactly at x + 63, so
     * the two abut with no gap.
     */
    public static void drawSplitBannerA(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 146, 63, 13,
                0, x, y + 3, 20);
        g.drawRegion(ImageStore.getMenuImage(), 99, 173, 40, 13,
                0, x + 63, y, 20);
    }

    /**
     * The left piece is cropped to its first 39 columns, so the same right piece moves to x + 39.
     */
    public static void drawSplitBannerB(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 146, 39, 13,
                0, x, y + 3, 20);
        g.drawRegion(ImageStore.getMenuImage(), 99, 173, 40, 13,
                0, x + 39, y, 20);
    }

    public static void drawBannerP(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 173, 99, 15,
                0, x, y, 20);
    }

    /**
     * Both states use the 12 by 12 cell column at source x 137. On reads row 119 and off reads row
     * 107, the cell directly above it.
     */
    public static void drawToggleIcon(Graphics g, int x, int y, boolean on) {
        int sy = on ? 119 : 107;
        g.drawRegion(ImageStore.getMenuImage(), 137, sy, 12, 12,
                0, x, y, 20);
    }

    public static void drawBannerQ(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 188, 136, 23,
                0, x, y, 20);
    }

    public static void drawBannerR(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 211, 51, 13,
                0, x, y, 20);
    }

    public static void drawBannerS(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 122, 145, 23, 11,
                0, x, y, 20);
    }

    public static void drawBannerT(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 239, 44, 13,
                0, x, y, 20);
    }

    public static void drawBannerU(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 44, 239, 69, 13,
                0, x, y, 20);
    }

    /**
     * The first region lies inside drawBannerU's source rectangle, starting one row lower. The
     * second region is placed at x + 40, which is the first region's width of 35 plus a 5-pixel
     * gap, and one pixel down.
     */
    public static void drawHeaderC(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 44, 240, 35, 12,
                0, x, y, 20);
        g.drawRegion(ImageStore.getMenuImage(), 113, 239, 22, 13,
                0, x + 40, y + 1, 20);
    }

    /**
     * The 6-wide marker is lowered one pixel, and the second region starts at x + 11, leaving a
     * 5-pixel gap.
     */
    public static void drawSplitBannerD(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 85, 211, 6, 10,
                0, x, y + 1, 20);
        g.drawRegion(ImageStore.getMenuImage(), 0, 281, 25, 11,
                0, x + 11, y, 20);
    }

    /**
     * drawBannerW paints a 44-wide region, so the second region at x + 49 follows it after a
     * 5-pixel gap. Changing drawBannerW's width breaks this offset.
     */
    public static void drawSplitBannerE(Graphics g, int x, int y) {
        drawBannerW(g, x, y);
        g.drawRegion(ImageStore.getMenuImage(), 25, 281, 60, 11,
                0, x + 49, y, 20);
    }

    public static void drawBannerV(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 98, 212, 49, 13,
                0, x, y, 20);
    }

    /**
     * Both states draw the same label after a marker lowered one pixel. The on marker is 6 wide
     * with the label at x + 9, and the off marker is 7 wide with the label at x + 10, so the gap
     * stays 3 pixels in both states.
     */
    public static void drawOptionIconA(Graphics g, int x, int y, boolean on) {
        if (on) {
            g.drawRegion(ImageStore.getMenuImage(), 85, 211, 6, 10,
                    0, x, y + 1, 20);
            g.drawRegion(ImageStore.getMenuImage(), 0, 225, 57, 14,
                    0, x + 9, y, 20);
        } else {
            g.drawRegion(ImageStore.getMenuImage(), 91, 211, 7, 10,
                    0, x, y + 1, 20);
            g.drawRegion(ImageStore.getMenuImage(), 0, 225, 57, 14,
                    0, x + 10, y, 20);
        }
    }

    public static void drawBannerW(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 57, 225, 44, 14,
                0, x, y, 20);
    }

    /**
     * The marker region is the same in both states but sits one pixel lower when off. The text at
     * x + 9 switches between a 22 by 10 region and a 14 by 12 region.
     */
    public static void drawOptionIconB(Graphics g, int x, int y, boolean on) {
        if (on) {
            g.drawRegion(ImageStore.getMenuImage(), 79, 211, 6, 10,
                    0, x, y, 20);
            g.drawRegion(ImageStore.getMenuImage(), 101, 225, 22, 10,
                    0, x + 9, y, 20);
        } else {
            g.drawRegion(ImageStore.getMenuImage(), 79, 211, 6, 10,
                    0, x, y + 1, 20);
            g.drawRegion(ImageStore.getMenuImage(), 123, 225, 14, 12,
                    0, x + 9, y, 20);
        }
    }

    public static void drawBannerX(Graphics g, int x, int y) {
        g.drawRegion(ImageStore.getMenuImage(), 0, 252, 137, 29,
                0, x, y, 20);
    }
}
