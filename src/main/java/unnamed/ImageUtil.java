/*
 * Drawing helpers. drawTinted forces one alpha value onto every pixel of an image, and drawText
 * renders a string offscreen and then blits it with a transform. The two frame helpers build a
 * horizontal bar from a 3-pixel left cap, a 1-pixel middle column repeated across the width, and a
 * 3-pixel right cap, all taken from the menu sheet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {

	public static void drawTinted(Graphics graphics, Image img, int posX,
			int posY, int alpha) {
		if (img == null)
			return;
		int data[] = new int[img.getWidth() * img.getHeight()];
		img.getRGB(data, 0, img.getWidth(), 0, 0, img.getWidth(),
				img.getHeight());
		for (int i = data.length; --i >= 0;) {
			// The given alpha replaces the top byte and the RGB bits are kept; for example, alpha
			// 128 turns 0x00112233 into 0x80112233.
			data[i] = alpha << 24 | data[i] & 0xffffff;
		}

		// processAlpha is true, so the new per-pixel alpha is honoured when drawing.
		graphics.drawRGB(data, 0, img.getWidth(), posX, posY, img.getWidth(),
				img.getHeight(), true);
	}

	/**
	 * Renders white text on an opaque 0x8000 background into an offscreen image. It is then drawn
	 * with transform c, so the text can be rotated or mirrored. An empty value draws nothing.
	 */
	public static void drawText(Graphics graphics, String value, int posX,
			int posY, int c) {
		int w = FontCache.getInstance().stringWidth(value, FontCache.getInstance().getFont());
		int h = FontCache.getInstance().getFont().getHeight();
		// Returning here matters because Image.createImage rejects a zero width.
		if (w == 0) {
			return;
		}

		Image img;
		Graphics g;
		(g = (img = Image.createImage(w, h)).getGraphics()).setColor(0x8000);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		g.setFont(FontCache.getInstance().getFont());
		g.drawString(value, 0, 0, Graphics.LEFT | Graphics.TOP);
		graphics.drawRegion(img, 0, 0, w, h, c, posX, posY, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawFrame(Graphics graphics, int x, int y, int w, int h) {
		// Height is capped at the 18 sprite rows, and taller frames are not stretched. For w = 20,
		// the frame is 3 + 14 + 3 columns; below 6, the middle loop does not run and the caps
		// overlap.
		int hImg = h < 18 ? h : 18;
		graphics.drawRegion(Images.getMenu(), 139, 56, 3, hImg, 0, x, y,
				Graphics.LEFT | Graphics.TOP);
		int wMid = w - 6;
		for (int i = 0; i < wMid; i++) {

			graphics.drawRegion(Images.getMenu(), 142, 56, 1, hImg, 0, x + 3 + i,
					y, Graphics.LEFT | Graphics.TOP);
		
		}
		graphics.drawRegion(Images.getMenu(), 143, 56, 3, hImg, 0, x + w - 3, y,
				Graphics.LEFT | Graphics.TOP);
	}

	public static void drawWideFrame(Graphics graphics, int x, int y, int w, int h) {
		// Same layout as drawFrame, but from a different sheet position with up to 22 rows.
		int hImg = h < 22 ? h : 22;
		graphics.drawRegion(Images.getMenu(), 142, 85, 3, hImg, 0, x, y,
				Graphics.LEFT | Graphics.TOP);
		int wMid = w - 6;
		for (int i = 0; i < wMid; i++) {

			graphics.drawRegion(Images.getMenu(), 145, 85, 1, hImg, 0, x + 3 + i,
					y, Graphics.LEFT | Graphics.TOP);
		}
		graphics.drawRegion(Images.getMenu(), 146, 85, 3, hImg, 0, x + w - 3, y,
				Graphics.LEFT | Graphics.TOP);
	}
}
