package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuPanel extends ElementGroup
{
	private int iconIndex = -1; // default value
	
	public MenuPanel()
	{
		iconIndex = -1;
	}
	
	public MenuPanel(int iconIndex)
	{
		this.iconIndex = iconIndex;
	}
	
	public final void paint(Graphics g)
	{
		// color is used as the fill color behind the title bar.
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		
		ImageUtil.drawFrame(g, 0, 0, width, 18);
		
		g.setColor(0xAAAAAA);
		g.drawLine(0, 18, 0, height);
		g.drawLine(0, height, width, height);
		g.drawLine(width-1, 18, width-1, height);
		
		if(iconIndex != -1)
		{
			Bounds ii = UiConfig.getMenuSize(iconIndex);
			Images.drawSprite(g, iconIndex, (width - ii.width) >> 1, 2);
		}
		
		super.paint(g);
	}
	
	/**
	 * Children stack downward: the first sits at y + 19, below the 18-pixel bar. Each later one
	 * goes below the previous with a 1-pixel gap, e.g. heights 20 and 20 put the third child at y
	 * + 61.
	 */
	public final void addItem(ControlBase child)
	{
		// place the child below the title bar and the children already added
		child.x += 1;
		child.y += 19;
		
		int s = items.size();
		
		for(int i = 0; i < s; i++)
		{
			child.y += ((ControlBase) items.elementAt(i)).height+1;
		}
		
		super.addItem(child);
	}
}
