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
