/*
 * Draws cards and small status icons by copying regions from the Images.getSuits() sprite sheet.
 * drawCard picks dimensions from Layout by sizeIndex and fills a rounded body. It then draws a
 * rank glyph at the top-left, adds a small suit mark under it on large cards, draws a larger suit
 * picture when faceUp, and finishes with a black border. The four suit helpers take a kind of 0, 1
 * or 2 that selects the small, medium or large region; any other kind draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CardPainter {
	public static void drawCard(byte cardIndex, Graphics graphics, int x, int y,
			int backgroundColor, boolean raised, int sizeIndex, boolean faceUp) {
		// Size parameters
		int width = 0, height = 0;
		// sizeIndex 0 is small and 1 is medium (Layout.cardWidth with mediumHeight); 2 and every
		// other value use the large dimensions.
		switch (sizeIndex) {
		case 0:
			width = Layout.smallCardWidth;
			height = Layout.smallCardHeight;
			break;
		case 1:
			width = Layout.cardWidth;
			height = Layout.mediumHeight;
			break;
		case 2:
		    width = Layout.largeCardWidth;
		    height=  Layout.largeCardHeight;
			break;
		default:
		    width = Layout.largeCardWidth;
		    height =Layout.largeCardHeight;
		    break;
		}
		// padding stays 0, so each y + padding below equals y.
		int padding = 0;
		
		if (raised) {
			// A raised card moves up by a quarter of its height; for example, a height of 40 lifts
			// it by 10 pixels.
			y -= height >> 2;
		}
		// Card body
		graphics.setColor(backgroundColor);
		// The body is filled one pixel right of x, while the border below is drawn at x itself.
		graphics.fillRoundRect(x + 1, y + padding, width, height, 8, 8);

		// cardIndex packs rank * 4 + suit. For example, 45 gives rank 11 and suit 1, and after the
		// +3 shift rank is 14, so indices 0 to 51 cover ranks 3 to 15.
		byte rank = (byte) (cardIndex / 4);
		byte suit = (byte) (cardIndex % 4);
		rank += 3;
		// Each rank chooses its own x offset and width in the sheet; suits 0 and 1 read the glyph
		// from row 0 and suits 2 and 3 from row 14.
		if (11 == rank) {
			graphics.drawRegion(Images.getSuits(), 78, suit < 2 ? 0 : 14, 7,
					12, 0, x + 3, y + padding + 3, Graphics.TOP
							| Graphics.LEFT);
		} else if (12 == rank) {
			graphics.drawRegion(Images.getSuits(), 85, suit < 2 ? 0 : 14, 7,
					14, 0, x + 3, y + padding + 3, Graphics.TOP
							| Graphics.LEFT);
		} else if (13 == rank) {
			graphics.drawRegion(Images.getSuits(), 92, suit < 2 ? 0 : 14, 9,
					12, 0, x + 3, y + padding + 3, Graphics.TOP
							| Graphics.LEFT);
		} else if (14 == rank) {
			// The rank 14 glyph is 11 pixels wide, so it starts one pixel further left than the
			// others.
			graphics.drawRegion(Images.getSuits(), 0, suit < 2 ? 0 : 14, 11,
					12, 0, x + 2, y + padding + 3, Graphics.TOP
							| Graphics.LEFT);
		} else if (15 == rank) {
			graphics.drawRegion(Images.getSuits(), 11, suit < 2 ? 0 : 14, 7,
					12, 0, x + 3, y + padding + 3, Graphics.TOP
							| Graphics.LEFT);
		} else {
			switch (rank) {
			case 3:
				graphics.drawRegion(Images.getSuits(), 18, suit < 2 ? 0 : 14, 7,
						12, 0, x + 3, y + padding + 3, Graphics.TOP
								| Graphics.LEFT);
				break;
			case 4:
				graphics.drawRegion(Images.getSuits(), 25, suit < 2 ? 0 : 14, 9,
						12, 0, x + 3, y + padding + 3, Graphics.TOP
								| Graphics.LEFT);
				break;
			case 10:
				graphics.drawRegion(Images.getSuits(), 69, suit < 2 ? 0 : 14, 9,
						12, 0, x + 3, y + padding + 3, Graphics.TOP
								| Graphics.LEFT);
				break;
			default:
				// Ranks 5 to 9 use consecutive 7-pixel glyphs: rank 5 sits at x 34 and rank 9 at
				// 34 + 7 * 4 = 62.
				graphics.drawRegion(Images.getSuits(), 34 + 7 * (rank - 5), suit < 2 ? 0 : 14,
						7, 12, 0, x + 3, y + padding + 3, Graphics.TOP
								| Graphics.LEFT);
				break;
			}
		}

		// Only sizeIndex 2 gets the small suit mark, placed 17 pixels below the card top.
		if (sizeIndex == 2) {
			switch (suit) {
			case 0:
				drawSeal(graphics, x + 2, y + padding + 17, 0);
				break;
			case 1:
				drawCrest(graphics, x + 2, y + padding + 17, 0);
				break;
			case 2:
				drawBadge(graphics, x + 2, y + padding + 17, 0);
				break;
			case 3:
				drawMarker(graphics, x + 2, y + padding + 17, 0);
				break;
			}
		}

		// For sizeIndex 1 and 2 the picture kind matches the size. Every other sizeIndex,
		// including values that got large dimensions above, draws the small kind-0 picture. Suits
		// 2 and 3 sit two pixels further right on large cards.
		if (faceUp) {
			if (suit == 0) {
				if (sizeIndex == 2)
					drawSeal(graphics, x + 12, y + padding + 22, 2);
				else if (sizeIndex == 1)
					drawSeal(graphics, x + 7, y + padding + 16, 1);
				else
					drawSeal(graphics, x + 6, y + padding + 14, 0);
			} else if (suit == 1) {
				if (sizeIndex == 2)
					drawCrest(graphics, x + 12, y + padding + 22, 2);
				else if (sizeIndex == 1)
					drawCrest(graphics, x + 7, y + padding + 16, 1);
				else
					drawCrest(graphics, x + 6, y + padding + 14, 0);
			} else if (suit == 2) {
				if (sizeIndex == 2)
					drawBadge(graphics, x + 14, y + padding + 22, 2);
				else if (sizeIndex == 1)
					drawBadge(graphics, x + 8, y + padding + 9, 1);
				else
					drawBadge(graphics, x + 6, y + padding + 8, 0);
			} else {
				if (sizeIndex == 2)
					drawMarker(graphics, x + 14, y + padding + 22, 2);
				else if (sizeIndex == 1)
					drawMarker(graphics, x + 7, y + padding + 15, 1);
				else
					drawMarker(graphics, x + 6, y + padding + 13, 0);
			}
		}

		// Card border
		graphics.setColor(0x000000);
		// The border is drawn last so it outlines the body and pictures, with the same 8x8 corner
		// arcs as the fill.
		graphics.drawRoundRect(x, y + padding, width, height, 8, 8);

	}

	/**
	 * The back always uses the small card dimensions, whatever size the front would use.
	 */
	public static void drawCardBack(Graphics graphics, int x, int y) {
		graphics.drawRegion(Images.getSmallBack(), 0, 0, Layout.smallCardWidth,
				Layout.smallCardHeight, 0, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Sizes by kind: 2 is 31x35, 1 is 22x24 and 0 is 9x11.
	 */
	public static void drawMarker(Graphics graphics, int x, int y, int kind) {
		switch (kind) {
		case 2:
			graphics.drawRegion(Images.getSuits(), 0, 26, 31, 35, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			graphics.drawRegion(Images.getSuits(), 0, 68, 22, 24, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 0:
			graphics.drawRegion(Images.getSuits(), 101, 0, 9, 11, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	/**
	 * Sizes by kind: 2 is 30x42, 1 is 21x30 and 0 is 9x13.
	 */
	public static void drawBadge(Graphics graphics, int x, int y, int kind) {
		switch (kind) {
		case 2:
			graphics.drawRegion(Images.getSuits(), 31, 26, 30, 42, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			graphics.drawRegion(Images.getSuits(), 22, 68, 21, 30, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 0:
			graphics.drawRegion(Images.getSuits(), 110, 0, 9, 13, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	/**
	 * Sizes by kind: 2 is 37x40, 1 is 22x23 and 0 is 11x11.
	 */
	public static void drawCrest(Graphics graphics, int x, int y, int kind) {
		switch (kind) {
		case 2:
			graphics.drawRegion(Images.getSuits(), 61, 28, 37, 40, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			graphics.drawRegion(Images.getSuits(), 43, 68, 22, 23, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 0:
			graphics.drawRegion(Images.getSuits(), 110, 20, 11, 11, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	/**
	 * Sizes by kind: 2 is 35x37, 1 is 23x23 and 0 is 11x11.
	 */
	public static void drawSeal(Graphics graphics, int x, int y, int kind) {
		switch (kind) {
		case 2:
			graphics.drawRegion(Images.getSuits(), 98, 31, 35, 37, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			graphics.drawRegion(Images.getSuits(), 65, 68, 23, 23, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		case 0:
			graphics.drawRegion(Images.getSuits(), 101, 10, 11, 11, 0, x, y,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}

	/**
	 * The three icon helpers each copy one fixed region of the same sheet, anchored top-left at
	 * (x, y).
	 */
	public static void drawTurnIcon(Graphics graphics, int x, int y) {
		graphics.drawRegion(Images.getSuits(), 88, 68, 22, 20, 0, x, y,
				Graphics.LEFT | Graphics.TOP);
	}

	public static void drawLeaderIcon(Graphics graphics, int x, int y) {
		graphics.drawRegion(Images.getSuits(), 119, 0, 22, 24, 0, x, y,
				Graphics.LEFT | Graphics.TOP);
	}

	public static void drawPassIcon(Graphics graphics, int x, int y) {
		graphics.drawRegion(Images.getSuits(), 110, 68, 23, 23, 0, x, y,
				Graphics.LEFT | Graphics.TOP);
	}

}
