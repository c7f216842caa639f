/*
 * Builds one menu row from either an icon or a text label plus one control chosen by index: 1 a
 * check box, 2 and 4 option items, 3 a signal bar. Each constructor sets the width to the label or
 * icon width plus the control width, grows the 20-pixel height to fit a taller control, positions
 * both pieces and adds them as children. setWidth and setControlWidth later move the control or
 * stretch the label. The input and value accessors forward to whichever control was created and
 * return -1, false or an empty string when the control is of another type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu row holding a text label or an icon together with a control.
 */
public final class ControlItem extends Group2
{
	private IconWidget icon;
	private TextLabel label;
	private Widget control;
	private byte align;
	
	public ControlItem(int iconIndex, byte aligment)
	{
		// The icon row keeps align 0, so setWidth moves the control to the right edge rather than
		// resizing the icon.
		align = 0;
		height = 20;

		icon = new IconWidget(iconIndex);
		
		ImageInfo ii = ScreenKeys.getMenuRect(iconIndex);
		// The icon is centred vertically in the 20-pixel row, so a 12-pixel-high icon gets y = (20
		// - 12) >> 1 = 4.
		icon.setBounds(1, (height - ii.height)>>1, ii.width, ii.height);
		
		switch(aligment)
		{
		case 1:
			control = new CheckBox();
			break;
		case 2:
			control = new OptionItem(1);
			// 6*4 is 24, so flags becomes 0xFF shifted into the top byte. Index 2 also caps the
			// option text at 10 characters, while index 4 sets only the flags.
			control.flags = 0xFF<<6*4;
			((OptionItem)control).maxLength = 10;
			break;
		case 3:
			control = new SignalBar((byte)0);
			break;
		case 4:
			control = new OptionItem(0);
			control.flags = 0xFF<<6*4;
			break;
		}
		
		width = ii.width + control.width;
		
		// layout elements inside control item
		if(height < control.height)
			height = control.height;
		
		// The control sits 2 pixels from the right edge and is centred vertically; for a 60-wide
		// row with a 20-wide control, x = 60 - 20 - 2 = 38. Because height was raised to at least
		// the control's height, y is never negative.
		control.x = (int)(width - control.width-2);
		control.y = (int)(height - control.height)>>1;
		addChild(icon);
		addChild(control);
		
		focusable = true;
	}
	
	/*
	 * align = 0: left, align = 1: right.
	 */
	public ControlItem(String aText, byte aIndex, int aligment)
	{
		align = (byte)aligment;
		
		height = 20;
		
		label = new TextLabel(aText, 0xFFFFFF);
		label.setAlignment(1, 1);
		
		switch(aIndex)
		{
		case 1:
			control = new CheckBox();
			break;
		case 2:
			control = new OptionItem(1);
			control.flags = 0xFF<<6*4;
			((OptionItem)control).maxLength = 10;
			break;
		case 3:
			control = new SignalBar((byte)0);
			break;
		case 4:
			control = new OptionItem(0);
			control.flags = 0xFF<<6*4;
			break;
		}
		
		width = label.width + control.width;
		
		// layout elements inside control item
		if(height < control.height)
			height = control.height;
		
		// Alignment 0 puts the label at x 2 and the control at the right edge; alignment 1 puts
		// the control at x 2 and the label 2 pixels after it. Any other value leaves both
		// positions unset.
		switch(aligment)
		{
			case 0:
				control.x = (int)(width - control.width-2);
				label.x = 2;
				break;
			
			case 1:
				control.x = 2;
				label.x = (int)(2 + control.width+2);
				break;
		}
		
		
		control.y = (int)(height - control.height)>>1;
		label.height = height;
				
		addChild(label);
		addChild(control);
		
		focusable = true;
	}
	
	public final void setWidth(int aW)
	{
		width = aW;
		
		if (align == 1) //Nếu control có align = 1 thì cũng có nghĩa là nó ở bên trái.
		{
			// With the control on the left, widening the row stretches the label, or the icon if
			// there is no label, to fill the space beside the control minus a 2-pixel margin.
			if(label != null)
				label.width = width-control.width-2;
			else if(icon != null)
				icon.width = width-control.width-2;
		} 
		else
			control.x = (int) (width - control.width-2);
	}
	
	public final void setControlWidth(int cw)
	{
		control.width = cw;
		control.x = (int)(width - control.width-2);
	}
	
	public final void paint(Graphics g)
	{
		// In state 1 a repeated strip is painted behind the row before the children draw over it.
		if(state == 1) ImageUtil.drawRepeatStrip(g, 0, 0, width, height);
		Graphics tmpG = g;
		super.paint(tmpG);
	}
	
	public final boolean handlePointer(int cx, int cy)
	{
		// Forward the key to the control
		boolean t= false;
		
		// A signal bar reacts only to cy 2 (decrease) and 5 (increase), and a check box only to cy
		// 8. An option item receives every value, and anything unhandled returns false.
		if(control instanceof SignalBar)
			switch(cy)
			{
			case 2:
				((SignalBar)control).decrease();
				t= true;
				break;
			case 5:
				((SignalBar)control).increase();
				t= true;
				break;
			}
		else if(control instanceof CheckBox)
			switch(cy)
			{
			case 8:
				t= ((CheckBox)control).handlePointer(cx, cy);
				break;
			}
		else if(control instanceof OptionItem)
		{
			t= ((OptionItem)control).handlePointer(cx, cy);
		}
		
		return t;
	}
	
	public final byte getValue()
	{
		// The option text is parsed with Byte.parseByte, which throws NumberFormatException for
		// non-numeric text or values outside -128..127.
		if(control instanceof SignalBar)
			return ((SignalBar)control).level;
		else if(control instanceof OptionItem)
			return Byte.parseByte(((OptionItem)control).getText());
		else
			return -1;
	}
	
	public final boolean isChecked()
	{
		if(control instanceof CheckBox)
			return (((CheckBox)control).selected);
		else
			return (false);
	}
	
	public final String getText()
	{
		if(control instanceof OptionItem)
			return ((OptionItem)control).getText();
		else
			return "";
	}
	
	public final void setValue(byte nValue)
	{
		// For an option item the value is stored as decimal text, which getValue parses back.
		if(control instanceof SignalBar)
			((SignalBar)control).level = nValue;
		else if(control instanceof OptionItem)
			((OptionItem)control).setText(String.valueOf(nValue));
	}
	
	public final void setChecked(boolean nValue)
	{
		if(control instanceof CheckBox)
			((CheckBox)control).selected = (nValue);
	}
	
	public final void setText(String nValue)
	{
		if(control instanceof OptionItem)
			((OptionItem)control).setText(nValue);
	}
}
