package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpPanel extends BaseScreen
{	
	public OptionItem firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem;
	private MenuPanel layout;
	
	public HelpPanel(final CardGameCanvas canvas)
	{
		super(canvas);
		leftMenuId = 13;
		rightMenuId = 12;
	}

	public void initialize()
	{
		layout = new MenuPanel(6);
		// Same centred panel as the stats screen: x = width/8, y = height/4, three quarters wide
		// and half high.
		layout.setBounds(width >> 3, height >> 2, width - (width >> 2), height >> 1);
		firstItem= new OptionItem(60, (byte) 4);
		firstItem.setHeight(layout.width - 2);
		secondItem = new OptionItem(61, (byte) 4);
		secondItem.setHeight(layout.width - 2);
		thirdItem = new OptionItem(62, (byte) 4);
		thirdItem.setHeight(layout.width - 2);
		fourthItem = new OptionItem(63, (byte) 4);
		fourthItem.setHeight(layout.width - 2);
		fifthItem = new OptionItem(64, (byte) 4);
		fifthItem.setHeight(layout.width - 2);
		sixthItem = new OptionItem(65, (byte) 4);
		sixthItem.setHeight(layout.width - 2);
		// Control values are set before the controls join the layout.
		firstItem.setValue(canvas.rules.basePoints);
		secondItem.setValue(canvas.rules.redTwoPoints);
		thirdItem.setValue(canvas.rules.blackTwoPoints);
        fourthItem.setValue(canvas.rules.threePairsPoints);
        fifthItem.setValue(canvas.rules.fourPairsPoints);
        sixthItem.setValue(canvas.rules.fourOfKindPoints);
		layout.addItem(firstItem);
		layout.addItem(secondItem);
		layout.addItem(thirdItem);
		layout.addItem(fourthItem);
		layout.addItem(fifthItem);
		layout.addItem(sixthItem);
		// In mode 1 (joined to another device) every field is read-only.
		if(canvas.gameMode == 1)
		{
			((TextControl)firstItem.items.elementAt(1)).readOnly = true;
			((TextControl)secondItem.items.elementAt(1)).readOnly = true;
			((TextControl)thirdItem.items.elementAt(1)).readOnly = true;
			((TextControl)fourthItem.items.elementAt(1)).readOnly = true;
			((TextControl)fifthItem.items.elementAt(1)).readOnly = true;
			((TextControl)sixthItem.items.elementAt(1)).readOnly = true;
		}
	    addChild(layout);
	}

	public void paintContent(Graphics g) {	layout.render(g); }
	public void handleKey(final int key) {
       // Soft-right returns to the screen on top of the stack. In mode 1 the values are neither
       // read from the controls nor saved, and nothing is sent.
       if (key == UiConfig.keySoftRight) 
       {
    	   if(canvas.gameMode != 1)
    	   {
	    	   canvas.rules.basePoints = firstItem.getValue();
	    	   canvas.rules.redTwoPoints = secondItem.getValue();
	    	   canvas.rules.blackTwoPoints = thirdItem.getValue();
	    	   canvas.rules.threePairsPoints = fourthItem.getValue();
	    	   canvas.rules.fourPairsPoints = fifthItem.getValue();
	    	   canvas.rules.fourOfKindPoints = sixthItem.getValue();
    		   SaveStore.saveScore(canvas.rules);
    	   }
    	   // The six score bytes are sent in the fixed order that CommandReader reads for message
    	   // 12. The receiver must read them in the same order.
    	   if(canvas.gameMode == 2)
    		   canvas.sendAction(12, -1, new byte[] {canvas.rules.basePoints, canvas.rules.redTwoPoints, 
    		   canvas.rules.blackTwoPoints, canvas.rules.threePairsPoints, canvas.rules.fourPairsPoints, canvas.rules.fourOfKindPoints});
    	   canvas.screenState = (Byte) canvas.screenStack.pop();
    	   finished = true;
    	   return;
       }
       super.handleKey(key);
    }
}
