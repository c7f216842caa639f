package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeaderBar extends Group2
{
	private int iconIndex = -1; // default value
	
	public HeaderBar()
	{
		iconIndex = -1;
	}
	
	public HeaderBar(int iconIndex)
	{
		this.iconIndex = iconIndex;
	}
	
	public final void paint(Graphics g)
	{
		// flags is used as the fill color behind the title bar.
		g.setColor(flags);
		g.fillRect(0, 0, width, height);
		
		ImageUtil.drawSmallBar(g, 0, 0, width, 18);
		
		g.setColor(0xAAAAAA);
		g.drawLine(0, 18, 0, height);
		g.drawLine(0, height, width, height);
		g.drawLine(width-1, 18, width-1, height);
		
		if(iconIndex != -1)
		{
			ImageInfo ii = ScreenKeys.getMenuRect(iconIndex);
			ImageCache.drawSprite(g, iconIndex, (width - ii.width) >> 1, 2);
		}
		
		super.paint(g);
	}
	
	/**
	 * Children stack downward: the first sits at y + 19, below the 18-pixel bar. Each later one
	 * goes below the previous with a 1-pixel gap, e.g. heights 20 and 20 put the third child at y
	 * + 61.
	 */
	public final void addChild(Widget child)
	{
		// place the child below the title bar and the children already added
		child.x += 1;
		child.y += 19;
		
		int s = children.size();
		
		for(int i = 0; i < s; i++)
		{
			child.y += ((Widget) children.elementAt(i)).height+1;
		}
		
		super.addChild(child);
	}
}
