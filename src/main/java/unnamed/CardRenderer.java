/*
 * Draws playing cards and their parts onto an LCDUI Graphics by copying regions out of two cached
 * sprite sheets, one from getSuitsImage and one from getTienImage. drawCard is the entry point: it
 * picks a card size from the mode, fills the background, draws the rank glyph at the top left,
 * adds a corner suit glyph on big cards, then draws either a face picture (J, Q, K on big cards)
 * or a centred suit icon, and finally outlines the card. The icon helpers share drawCard's mode to
 * choose among three glyph sizes. Every method is static and keeps no state between calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class CardRenderer
{
	/*=============================================================================
	Draw a card to canvas (Tạo Card để vẽ các quân bài)
	=============================================================================*/
	public static void drawCard(byte card, Graphics g, int posX, int posY, int bgColor, boolean selected, int mode)
	{
		int cardW, cardH, offset;
		// Modes 0, 1 and 2 select the empty, small and big card sizes, and any other value falls
		// back to the big size; the later drawing steps compare mode to 2 and 1 directly, so an
		// unknown mode gets big dimensions but size-0 icons.
		switch(mode)   //mode = 0,1,2
		{
			case 0:
				cardW = Config.EMPTY_CARD_W;
				cardH = Config.EMPTY_CARD_H;
				break;
			case 1:
				cardW = Config.SMALL_CARD_W;
				cardH = Config.SMALL_CARD_H;
				break;
			case 2:
				cardW = Config.BIG_CARD_W;
				cardH = Config.BIG_CARD_H;
				break;
			default:
				cardW = Config.BIG_CARD_W;
				cardH = Config.BIG_CARD_H;
				break;
		}
		if(selected)
		{
			// A selected card is raised by a quarter of its height, so a 40-pixel-high card moves
			// up 10 pixels; every later step uses the shifted posY, so the fill, glyphs and frame
			// all move together.
			offset = cardH >> 2; //Khoảng cách nâng bài
			posY = posY - offset;
		} else 
		{
			offset = 0;
		}
		
		
		// Fill background
		g.setColor(bgColor);
		// The background is filled first so the glyphs drawn afterwards sit on top of it.
		g.fillRect(posX, posY, cardW, cardH);
		
		// Draw card
		byte cardType = (byte)(card / 4); //rank index
		byte cardId = (byte)(card % 4);   //suit 0,1,2,3
		// The card byte packs rank and suit as rank index * 4 + suit. For card 45, 45 / 4 = 11 and
		// 45 % 4 = 1, so after adding 3 the rank is 14 (A) and the suit is 1. Card values 0..51
		// therefore give ranks 3..15.
		cardType += 3;   // rank 3..15
		
		// Draw rank at card origin (upper row for suits 0,1; lower row for suits 2,3)
		if(11 == cardType) // J
			g.drawRegion(ImageCache.getSuitsImage(), 78, (cardId < 2) ? 0 : 14, 7, 12,
				Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
		else if(12 == cardType) // Q
			g.drawRegion(ImageCache.getSuitsImage(), 85, (cardId < 2) ? 0 : 14, 7, 14,
				Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
		else if(13 == cardType) // K
			g.drawRegion(ImageCache.getSuitsImage(), 92, (cardId < 2) ? 0 : 14, 9, 12,
				Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
		else if(14 == cardType) // A
			g.drawRegion(ImageCache.getSuitsImage(), 0, (cardId < 2) ? 0 : 14, 11, 12,
				Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
		else if(15 == cardType) // 2
			g.drawRegion(ImageCache.getSuitsImage(), 11, (cardId < 2) ? 0 : 14, 7, 12,
				Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
		else
		{
			// Ranks outside J..2 are handled here: 3, 4 and 10 have their own column offsets and
			// widths, while 5 to 9 sit in a run of 7-pixel-wide glyphs starting at x 34. For
			// example, rank 7 reads from x = 34 + 7 * 2 = 48.
			switch(cardType)
			{
			case 3:
				g.drawRegion(ImageCache.getSuitsImage(), 18, (cardId < 2) ? 0 : 14, 7, 12,
					Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
				break;
			case 4:
				g.drawRegion(ImageCache.getSuitsImage(), 25, (cardId < 2) ? 0 : 14, 9, 12,
					Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
				break;
			case 10:
				g.drawRegion(ImageCache.getSuitsImage(), 69, (cardId < 2) ? 0 : 14, 9, 12,
					Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
				break;
			default:
				g.drawRegion(ImageCache.getSuitsImage(), 34 + 7 * (cardType - 5), (cardId < 2) ? 0 : 14, 7, 12,
					Sprite.TRANS_NONE, posX+2, posY+2, Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
		
		// Draw Suit at Card Corner (mode = 2)
		if(mode == 2)
		{
			// Only big cards get this extra small suit glyph in the corner below the rank, and it
			// is always drawn at size 0.
			switch(cardId)
			{
			case 0:
				drawPictureIcon(g, posX+2, posY+17, 0);
				break;
			case 1:
				drawCornerIcon(g, posX+2, posY+17, 0);
				break;
			case 2:
				drawRankIcon(g, posX+2, posY+17, 0);
				break;
			case 3:
				drawSuitIcon(g, posX+2, posY+17, 0);
				break;
			}
		}
		
		// Draw J,Q,K picture on big cards, otherwise suit icon at center
		if(mode == 2 && 11 == cardType)
			drawStackA(g, posX+15, posY+8, cardId);
		else if(mode == 2 && 12 == cardType)
			drawStackB(g, posX+15, posY+8, cardId);
		else if(mode == 2 && 13 == cardType)
			drawStackC(g, posX+15, posY+8, cardId);
		else if(cardId == 0)
		{
			// Each suit branch draws its icon at the size given by the mode and shifts its
			// position for that size so the icon sits near the card centre. Small and empty J, Q
			// and K cards also reach these branches, because the face picture is drawn only on big
			// cards.
			if(mode == 2)
				drawPictureIcon(g, posX+12, posY+22, 2);
			else if(mode == 1)
				drawPictureIcon(g, posX+7, posY+16, 1);
			else
				drawPictureIcon(g, posX+6, posY+14, 0);
		}
		else if(cardId == 1)
		{
			if(mode == 2)
				drawCornerIcon(g, posX+12, posY+22, 2);
			else if(mode == 1)
				drawCornerIcon(g, posX+7, posY+16, 1);
			else
				drawCornerIcon(g, posX+6, posY+14, 0);
		}
		else if(cardId == 2)
		{
			// Suit 2 uses its own offsets at every size, for example (8, 9) rather than (7, 16) on
			// small cards.
			if(mode == 2)
				drawRankIcon(g, posX+14, posY+22, 2);
			else if(mode == 1)
				drawRankIcon(g, posX+8, posY+9, 1);
			else
				drawRankIcon(g, posX+6, posY+8, 0);
		}
		else
		{
			if(mode == 2)
				drawSuitIcon(g, posX+14, posY+22, 2);
			else if(mode == 1)
				drawSuitIcon(g, posX+7, posY+15, 1);
			else
				drawSuitIcon(g, posX+6, posY+13, 0);
		}
		
		// Draw frame
		g.setColor(0x000000);
		// The frame is drawn last so it stays on top of the images. LCDUI's drawRect covers cardW
		// + 1 by cardH + 1 pixels, one more than the filled background in each direction.
		g.drawRect(posX, posY, cardW, cardH);
	}
	/**
	 * Draw small background tile for empty cards
	 */
	public static void drawEmptySlot(Graphics g, int x, int y)
	{
		// The region taken is the top-left corner of the small back image, sized to Config's small
		// card dimensions, so the tile always matches a small card.
		g.drawRegion(ImageCache.getSmallBackImage(), 0, 0,
			Config.SMALL_CARD_W, Config.SMALL_CARD_H, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draw a suit Image in one of three sizes (mode = 0, 1, 2).
	 */
	public static void drawSuitIcon(Graphics g, int x, int y, int mode)
	{
		// A mode other than 0, 1 or 2 draws nothing; drawRankIcon, drawCornerIcon and
		// drawPictureIcon behave the same way.
		switch(mode)
		{
		case 0:
			g.drawRegion(ImageCache.getSuitsImage(), 101, 0,
				9, 11, Sprite.TRANS_NONE,
				x, y, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawRegion(ImageCache.getSuitsImage(), 0, 68,
				22, 24, Sprite.TRANS_NONE,
				x, y, Graphics.TOP | Graphics.LEFT); 
			break;
		case 2:
			g.drawRegion(ImageCache.getSuitsImage(), 0, 26,
				31, 35, Sprite.TRANS_NONE,
				x, y, Graphics.TOP | Graphics.LEFT);
			break;
		}
		
	}
	
	/**
	 * Draw rank icon
	 */
	public static void drawRankIcon(Graphics g, int x, int y, int mode)
	{
	 	switch(mode)
	 	{
	 	case 0:
	 		g.drawRegion(ImageCache.getSuitsImage(), 110, 0, 9, 13,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 1:
	 		g.drawRegion(ImageCache.getSuitsImage(), 22, 68, 21, 30,
					Sprite.TRANS_NONE, x, y, 
					Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 2:
	 		g.drawRegion(ImageCache.getSuitsImage(), 31, 26, 30, 42,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 	}
	}
	
	/**
	 * Draw Corner icon
	 */
	public static void drawCornerIcon(Graphics g, int x, int y, int mode)
	{
	 	switch(mode)
	 	{
	 	case 0:
			g.drawRegion(ImageCache.getSuitsImage(), 110, 20, 11, 11,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 1:
	 		g.drawRegion(ImageCache.getSuitsImage(), 43, 68, 22, 23,
					Sprite.TRANS_NONE, x, y, 
					Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 2:
	 		g.drawRegion(ImageCache.getSuitsImage(), 61, 28, 37, 40,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 	}
	}
	
	/**
	 * Draw picture icon
	 */
	public static void drawPictureIcon(Graphics g, int x, int y, int mode)
	{
	 	switch(mode)
	 	{
	 	case 0:
			g.drawRegion(ImageCache.getSuitsImage(), 101, 10, 11, 11,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 1:
	 		g.drawRegion(ImageCache.getSuitsImage(), 65, 68, 23, 23,
					Sprite.TRANS_NONE, x, y, 
					Graphics.TOP | Graphics.LEFT);
	 		break;
	 	case 2:
	 		g.drawRegion(ImageCache.getSuitsImage(), 98, 31, 35, 37,
				Sprite.TRANS_NONE, x, y, 
				Graphics.TOP | Graphics.LEFT);
	 		break;
	 		}
	}
	
	/**
	 * Draws the mark for the back of the card
	 */
	public static void drawBackMark(Graphics g, int x, int y)
	{
		g.drawRegion(ImageCache.getSuitsImage(), 88, 68,
			22, 20, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Copies a fixed 22 by 24 region of the suits sheet with its top-left corner at (x, y).
	 */
	public static void drawCardBack(Graphics g, int x, int y)
	{
		g.drawRegion(ImageCache.getSuitsImage(), 119, 0,
			22, 24, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public static void drawJokerBack(Graphics g, int x, int y)
	{
		g.drawRegion(ImageCache.getSuitsImage(), 110, 68,
			23, 23, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draw J picture (upper half and rotated lower half) with border
	 */
	private static void drawStackA(Graphics g, int x, int y, byte color)
	{
		// The colour index selects a 36-pixel-high row of the picture sheet: 0 gives 0, 1 gives
		// 36, 2 gives 72, 3 gives 108, and any other value stays on row 0. The upper half is drawn
		// as is, and the same region rotated 180 degrees is placed 36 pixels below it, forming a
		// 45 by 72 mirrored face that then gets a black border.
		int pos = 0;
		if(color == 1)
			pos = 36;
		else if(color == 2)
			pos = 72;
		else if(color == 3)
			pos = 108;
		
		g.drawRegion(ImageCache.getTienImage(), 0, pos, 45, 36,
			Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(ImageCache.getTienImage(), 0, pos, 45, 36,
			Sprite.TRANS_ROT180, x, y+36, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x000000);
		g.drawRect(x, y, 45, 72);
	}
	
	/**
	 * Draw Q picture (upper half and rotated lower half) with border
	 */
	private static void drawStackB(Graphics g, int x, int y, byte color)
	{
		// Same layout and row choice as drawStackA, but the picture is read from the column
		// starting at x 45.
		int pos = 0;
		if(color == 1)
			pos = 36;
		else if(color == 2)
			pos = 72;
		else if(color == 3)
			pos = 108;
		g.drawRegion(ImageCache.getTienImage(), 45, pos, 45, 36,
			Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(ImageCache.getTienImage(), 45, pos, 45, 36,
			Sprite.TRANS_ROT180, x, y+36, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x000000);
		g.drawRect(x, y, 45, 72);
	}
	
	/**
	 * Draw K picture (upper half and rotated lower half) with border
	 */
	private static void drawStackC(Graphics g, int x, int y, byte color)
	{
		// Same layout and row choice as drawStackA, but the picture is read from the column
		// starting at x 90.
		int pos = 0;
		if(color == 1)
			pos = 36;
		else if(color == 2)
			pos = 72;
		else if(color == 3)
			pos = 108;
		g.drawRegion(ImageCache.getTienImage(), 90, pos, 45, 36,
			Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(ImageCache.getTienImage(), 90, pos, 45, 36,
			Sprite.TRANS_ROT180, x, y+36, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x000000);
		g.drawRect(x, y, 45, 72);
	}
	
}
