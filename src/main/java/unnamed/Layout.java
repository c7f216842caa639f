package unnamed;

public final class Layout {
	public static int cellWidth;
	public static int bannerHeight;
	public static int rowHeight;
	public static int panelHeight;
	public static int margin;
	public static int cardHeight;
	public static int gap;
	public static int iconSize;
	// Card sizes for CardPainter's three sizes: small (the other hands and backs), medium (the
	// local hand and the table, cardWidth 30) and large. cardSpacing and smallCardSpacing are the
	// overlaps in a row, set by CardGameCanvas: 13 medium cards at spacing 12 take 174 pixels.
	public static int cardWidth = 30;
	public static int mediumHeight = 40;
	public static int smallCardWidth = 20;
	public static int smallCardHeight = 28;
	public static int largeCardWidth = 50;
	public static int largeCardHeight = 66;
	public static int cardSpacing;
	public static int smallCardSpacing;

	static {
		// Every size derives from cellWidth 60: banner 80, row 30, panel 40, margin 20, card 27,
		// gap 10, icon 15.
		cellWidth = 60;
		bannerHeight = cellWidth + cellWidth * 2 / 6;
		rowHeight = cellWidth / 2;
		panelHeight = cellWidth * 2 / 3;
		 margin = cellWidth / 3;
		cardHeight = rowHeight * 9 / 10;
		 gap = cellWidth / 6;
		iconSize = cellWidth / 4;
	}
}
