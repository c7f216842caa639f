/*
 * Loads the game's images from classpath resources on first use and caches them in static fields
 * until clearCache drops them. drawSprite maps a numeric sprite id either to a fixed region of the
 * menu image or to a TextDrawer helper, so all of its drawing goes through the lazily loaded menu
 * image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Images {

    private static String logoPath = "/mobilelabs2008.png";
    private static String suitsPath = "/suits.png";
    private static String backgroundPath = "/bg.png";
    private static String thuiPath = "/thui.png";
    private static String smallBackPath = "/smallback.png";
    private static String menuPath = "/menu.png";
    private static String helpPath = "/help.png";
    private static String splashPath = "/splash.png";

    /**
     * Each cached image stays null until its getter runs, and again after clearCache.
     */
    private static Image logoImage;

    private static Image suitsImage;

    private static Image backgroundImage;

    private static Image thuiImage;

    private static Image smallBackImage;

    private static Image menuImage;

    private static Image helpImage;

    private static Image splashImage;

    /**
     * Dropping the references lets the images be collected; each getter reloads its image on its
     * next call.
     */
    public static void clearCache() {
        suitsImage = null;
        backgroundImage = null;
        thuiImage = null;
        smallBackImage = null;
        menuImage = null;
        helpImage = null;
        splashImage = null;
        logoImage = null;
    }

    /**
     * Each getter loads its image only on the first call; if loading failed, the field stays null,
     * so the next call tries again.
     */
    public static Image getLogo() {
        if (logoImage == null) {
            logoImage = loadImage(logoPath);
        }
        return logoImage;
    }

    public static Image getSplash() {
        if (splashImage == null) {
            splashImage = loadImage(splashPath);
        }
        return splashImage;
    }

    public static Image getHelp() {
        if (helpImage == null) {
            helpImage = loadImage(helpPath);
        }
        return helpImage;
    }

    public static Image getMenu() {
        if (menuImage == null) {
            menuImage = loadImage(menuPath);
        }
        return menuImage;
    }

    public static Image getSuits() {
        if (suitsImage == null) {
            suitsImage = loadImage(suitsPath);
        }
        return suitsImage;
    }

    public static Image getBackground() {
        if (backgroundImage == null) {
            backgroundImage = loadImage(backgroundPath);
        }
        return backgroundImage;
    }

    public static Image getThui() {
        if (thuiImage == null) {
            thuiImage = loadImage(thuiPath);
        }
        return thuiImage;
    }

    public static Image getSmallBack() {
        if (smallBackImage == null) {
            smallBackImage = loadImage(smallBackPath);
        }
        return smallBackImage;
    }

    /**
     * Any exception from Image.createImage, such as a missing resource, is printed and turned into
     * a null result.
     */
    private static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * These ids have their own numbering: the same number can mean a different picture in
     * TextDrawer.drawMenuEntry, where 10 draws the title text while here it draws the subtitle.
     * Ids with no case draw nothing.
     */
    public static void drawSprite(Graphics g, int sprite, int x, int y) {
        switch (sprite) {
            case 3:
                TextDrawer.drawTitleText(g, x, y);
                break;
            case 4:
                TextDrawer.drawLabelSmall(g, x, y);
                break;
            case 6:
                TextDrawer.drawLabelMedium(g, x, y);
                break;
            case 7:
                TextDrawer.drawMessagePair(g, x, y);
                break;
            case 10:
                TextDrawer.drawSubtitle(g, x, y);
                break;
            case 12:
                TextDrawer.drawNotice(g, x, y);
                break;
            case 13:
                // Each drawRegion copies a width by height block from the menu image,
                // untransformed, with its top left corner at the given point.
                g.drawRegion(getMenu(), 122, 145, 23, 11, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 14:
                TextDrawer.drawCounter(g, x, y);
                break;
            case 21:
                g.drawRegion(getMenu(), 0, 101, 112, 14, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 40:
                g.drawRegion(getMenu(), 114, 13, 34, 16, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 41:
                g.drawRegion(getMenu(), 90, 0, 32, 13, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 42:
                TextDrawer.drawLabelWide(g, x, y);
                break;
            case 43:
                g.drawRegion(getMenu(), 0, 211, 51, 13, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 60:
                g.drawRegion(getMenu(), 98, 212, 49, 8, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 61:
                // Ids 61 and 62 differ only in drawToggle's on flag, as 63 and 64 do with
                // drawArrowButton's flipped flag.
                TextDrawer.drawToggle(g, x, y, false);
                break;
            case 62:
                TextDrawer.drawToggle(g, x, y, true);
                break;
            case 63:
                TextDrawer.drawArrowButton(g, x, y, true);
                break;
            case 64:
                TextDrawer.drawArrowButton(g, x, y, false);
                break;
            case 65:
                TextDrawer.drawMark(g, x, y);
                break;
            case 70:
                // The small region is drawn one pixel lower, and the label starts at x + 11,
                // leaving a 5 pixel gap after the 6 pixel wide region.
                g.drawRegion(getMenu(), 85, 211, 6, 10, 0, x, y + 1, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(getMenu(), 0, 281, 25, 11, 0, x + 11, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 71:
                // The label goes at x + 49, 5 pixels past the 44 pixel wide region that drawMark
                // draws.
                TextDrawer.drawMark(g, x, y);
                g.drawRegion(getMenu(), 25, 281, 60, 11, 0, x + 49, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 72:
                g.drawRegion(getMenu(), 85, 281, 65, 16, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            case 73:
                g.drawRegion(getMenu(), 0, 297, 91, 16, 0, x, y, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
    }
}
