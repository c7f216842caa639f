/*
 * Lazily loads and caches nine images from the absolute resource paths set in the static
 * initializer, and maps numeric sprite ids to ImageDrawer routines. Each getter loads its image on
 * the first call and returns the same Image afterwards. clear drops every cached reference, so the
 * next call loads again. A failed load leaves the field null, so it is retried on every later
 * call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCache {
	private static String logoPath;
	private static String suitsPath;
	private static String tienPath;
	private static String bgPath;
	private static String thuiPath;
	private static String smallBackPath;
	private static String menuPath;
	private static String helpPath;
	private static String splashPath;

	private static Image logoImage;
	private static Image suitsImage;
	private static Image tienImage;
	private static Image bgImage;
	private static Image thuiImage;
	private static Image smallBackImage;
	private static Image menuImage;
	private static Image helpImage;
	private static Image splashImage;
	
	public  static Image getLogoImage() {
		if (logoImage == null)
			logoImage = loadImage(logoPath);
		return logoImage;
	}

	public  static Image getSplashImage() {
		if (splashImage == null)
			splashImage = loadImage(splashPath);
		return splashImage;
	}

	public static Image getHelpImage() {
		if (helpImage == null)
			helpImage = loadImage(helpPath);
		return helpImage;
	}

	public static Image getMenuImage() {
		if (menuImage == null)
			menuImage = loadImage(menuPath);
		return menuImage;
	}

	public  static Image getSuitsImage() {
		if (suitsImage == null)
			suitsImage = loadImage(suitsPath);
		return suitsImage;
	}

	public static Image getTienImage() {
		if (tienImage == null)
			tienImage = loadImage(tienPath);
		return tienImage;
	}

	public static Image getBackgroundImage() {
		if (bgImage == null)
			bgImage = loadImage(bgPath);
		return bgImage;
	}

	public static Image getThuiImage() {
		if (thuiImage == null)
			thuiImage = loadImage(thuiPath);
		return thuiImage;
	}

	public static Image getSmallBackImage() {
		if (smallBackImage == null)
			smallBackImage = loadImage(smallBackPath);
		return smallBackImage;
	}

	/**
	 * Prints the stack trace of any load failure and returns null, so callers get null for a
	 * missing or unreadable image.
	 */
	private static Image loadImage(String resourcePath) {
		Image image = null;
		try {
			image = Image.createImage(resourcePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Dropping the references lets the images be garbage collected; the paths stay set, so the
	 * getters can reload on demand.
	 */
	public static void clear() {
		suitsImage = null;
		tienImage = null;
		bgImage = null;
		thuiImage = null;
		smallBackImage = null;
		menuImage = null;
		helpImage = null;
		splashImage = null;
		logoImage = null;
	}

	/**
	 * Ids with no case draw nothing. The pairs 61/62 and 64/63 share a drawer and differ only in
	 * the boolean passed, e.g. 62 calls drawOptionIconB with true.
	 */
	public static void drawSprite(Graphics g, int imageId, int x, int y) {
		switch (imageId) {
		case 10:
			ImageDrawer.drawLabelSmall(g, x, y);
			break;

		case 3:
			ImageDrawer.drawTabD(g, x, y);
			break;

		case 43:
			ImageDrawer.drawBannerR(g, x, y);
			break;

		case 21:
			ImageDrawer.drawBannerI(g, x, y);
			break;

		case 40:
			ImageDrawer.drawBannerC(g, x, y);
			break;

		case 41:
			ImageDrawer.drawBannerD(g, x, y);
			break;

		case 42:
			ImageDrawer.drawBannerA(g, x, y);
			break;

		case 65:
			ImageDrawer.drawBannerW(g, x, y);
			break;

		case 60:
			ImageDrawer.drawBannerV(g, x, y);
			break;

		case 61:
			ImageDrawer.drawOptionIconB(g, x, y, false);
			break;

		case 62:
			ImageDrawer.drawOptionIconB(g, x, y, true);
			break;

		case 64:
			ImageDrawer.drawOptionIconA(g, x, y, false);
			break;

		case 63:
			ImageDrawer.drawOptionIconA(g, x, y, true);
			break;

		case 6:
			ImageDrawer.drawBannerU(g, x, y);
			break;

		case 13:
			ImageDrawer.drawBannerS(g, x, y);
			break;

		case 4:
			ImageDrawer.drawBannerT(g, x, y);
			break;

		case 14:
			ImageDrawer.drawBannerL(g, x, y);
			break;

		case 12:
			ImageDrawer.drawBannerE(g, x, y);
			break;

		case 7:
			ImageDrawer.drawHeaderC(g, x, y);
			break;

		case 70:
			ImageDrawer.drawSplitBannerD(g, x, y);
			break;

		case 71:
			ImageDrawer.drawSplitBannerE(g, x, y);
			break;

		}
	}

	static {
		// Leading slashes make Image.createImage resolve these from the root of the application's
		// resources.
		logoPath = "/mobilelabs2008.png";
		suitsPath = "/suits.png";
		tienPath = "/tien.png";
		bgPath = "/bg.png";
		thuiPath = "/thui.png";
		smallBackPath = "/smallback.png";
		menuPath = "/menu.png";
		helpPath = "/help.png";
		splashPath = "/splash.png";
	}
}
