package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends Screen
{	
	public ControlItem firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem;
	private HeaderBar layout;
	
	public InventoryScreen(final GameEngine canvas)
	{
		super(canvas);
		topBarId = 13;
		bottomBarId = 12;
	}

	public void init()
	{
		layout = new HeaderBar(6);
		// Same centred panel as the stats screen: x = width/8, y = height/4, three quarters wide
		// and half high.
		layout.setBounds(width >> 3, height >> 2, width - (width >> 2), height >> 1);
		firstItem= new ControlItem(60, (byte) 4);
		firstItem.setWidth(layout.width - 2);
		secondItem = new ControlItem(61, (byte) 4);
		secondItem.setWidth(layout.width - 2);
		thirdItem = new ControlItem(62, (byte) 4);
		thirdItem.setWidth(layout.width - 2);
		fourthItem = new ControlItem(63, (byte) 4);
		fourthItem.setWidth(layout.width - 2);
		fifthItem = new ControlItem(64, (byte) 4);
		fifthItem.setWidth(layout.width - 2);
		sixthItem = new ControlItem(65, (byte) 4);
		sixthItem.setWidth(layout.width - 2);
		// Control values are set before the controls join the layout.
		firstItem.setValue(canvas.rules.speed);
		secondItem.setValue(canvas.rules.level);
		thirdItem.setValue(canvas.rules.theme);
        fourthItem.setValue(canvas.rules.volume);
        fifthItem.setValue(canvas.rules.delay);
        sixthItem.setValue(canvas.rules.difficulty);
		layout.addChild(firstItem);
		layout.addChild(secondItem);
		layout.addChild(thirdItem);
		layout.addChild(fourthItem);
		layout.addChild(fifthItem);
		layout.addChild(sixthItem);
		// In mode 1, option 1 of every control is marked selected.
		if(canvas.mode == 1)
		{
			((OptionItem)firstItem.options.elementAt(1)).selected = true;
			((OptionItem)secondItem.options.elementAt(1)).selected = true;
			((OptionItem)thirdItem.options.elementAt(1)).selected = true;
			((OptionItem)fourthItem.options.elementAt(1)).selected = true;
			((OptionItem)fifthItem.options.elementAt(1)).selected = true;
			((OptionItem)sixthItem.options.elementAt(1)).selected = true;
		}
	    addChild(layout);
	}

	public void paint(Graphics g) {	layout.render(g); }
	public void handleKey(final int key) {
       // Soft-right returns to the screen on top of the stack. In mode 1 the rules are neither
       // read from the controls nor saved, and nothing is sent.
       if (key == ScreenKeys.keySoftRight) 
       {
    	   if(canvas.mode != 1)
    	   {
    		   SaveStore.saveRules(canvas.rules);
	    	   canvas.rules.speed = firstItem.getValue();
	    	   canvas.rules.level = secondItem.getValue();
	    	   canvas.rules.theme = thirdItem.getValue();
	    	   canvas.rules.volume = fourthItem.getValue();
	    	   canvas.rules.delay = fifthItem.getValue();
	    	   canvas.rules.difficulty = sixthItem.getValue();
    	   }
    	   // The six rule bytes are sent in the fixed order speed, level, theme, volume, delay,
    	   // difficulty. The receiver must read them in the same order.
    	   if(canvas.mode == 2)
    		   canvas.send(12, -1, new byte[] {canvas.rules.speed, canvas.rules.level, 
    		   canvas.rules.theme, canvas.rules.volume, canvas.rules.delay, canvas.rules.difficulty});
    	   canvas.pendingKey = (Byte) canvas.stack.pop();
    	   needsRepaint = true;
    	   return;
       }
       super.handleKey(key);
    }
}
