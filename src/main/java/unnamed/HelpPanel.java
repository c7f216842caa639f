/*
 * Shows the six score values from canvas.rules as option items in a centred panel and writes them
 * back when soft-right is pressed. initialize builds the panel and must run before painting or key
 * handling, since both use the layout it creates. On leaving, modes other than 1 store and save
 * the edited values, mode 2 also sends them, and every mode returns to the screen state popped
 * from canvas.screenStack.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HelpPanel extends BaseScreen
{	
	public OptionItem basePointsItem, redTwoItem, blackTwoItem, threePairsItem, fourPairsItem, fourOfKindItem;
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
		// The panel is centred: on a 240 by 320 screen it sits at x 30 and y 80, and is 180 wide
		// and 160 high.
		layout.setBounds(width >> 3, height >> 2, width - (width >> 2), height >> 1);
		basePointsItem= new OptionItem(60, (byte) 4);
		// Each item is two pixels narrower than the panel, so 178 wide for a 180-wide panel.
		basePointsItem.setWidth(layout.width - 2);
		redTwoItem = new OptionItem(61, (byte) 4);
		redTwoItem.setWidth(layout.width - 2);
		blackTwoItem = new OptionItem(62, (byte) 4);
		blackTwoItem.setWidth(layout.width - 2);
		threePairsItem = new OptionItem(63, (byte) 4);
		threePairsItem.setWidth(layout.width - 2);
		fourPairsItem = new OptionItem(64, (byte) 4);
		fourPairsItem.setWidth(layout.width - 2);
		fourOfKindItem = new OptionItem(65, (byte) 4);
		fourOfKindItem.setWidth(layout.width - 2);
		// The items take their values from canvas.rules before they are added, so the panel opens
		// on the current scores.
		basePointsItem.setValue(canvas.rules.basePoints);
		redTwoItem.setValue(canvas.rules.redTwoPoints);
		blackTwoItem.setValue(canvas.rules.blackTwoPoints);
        threePairsItem.setValue(canvas.rules.threePairsPoints);
        fourPairsItem.setValue(canvas.rules.fourPairsPoints);
        fourOfKindItem.setValue(canvas.rules.fourOfKindPoints);
		layout.addItem(basePointsItem);
		layout.addItem(redTwoItem);
		layout.addItem(blackTwoItem);
		layout.addItem(threePairsItem);
		layout.addItem(fourPairsItem);
		layout.addItem(fourOfKindItem);
		// In mode 1 (joined to another device) every field is read-only.
		if(canvas.gameMode == 1)
		{
			((TextControl)basePointsItem.items.elementAt(1)).readOnly = true;
			((TextControl)redTwoItem.items.elementAt(1)).readOnly = true;
			((TextControl)blackTwoItem.items.elementAt(1)).readOnly = true;
			((TextControl)threePairsItem.items.elementAt(1)).readOnly = true;
			((TextControl)fourPairsItem.items.elementAt(1)).readOnly = true;
			((TextControl)fourOfKindItem.items.elementAt(1)).readOnly = true;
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
	    	   canvas.rules.basePoints = basePointsItem.getValue();
	    	   canvas.rules.redTwoPoints = redTwoItem.getValue();
	    	   canvas.rules.blackTwoPoints = blackTwoItem.getValue();
	    	   canvas.rules.threePairsPoints = threePairsItem.getValue();
	    	   canvas.rules.fourPairsPoints = fourPairsItem.getValue();
	    	   canvas.rules.fourOfKindPoints = fourOfKindItem.getValue();
    		   SaveStore.saveScore(canvas.rules);
    	   }
    	   // The six score bytes are sent in the fixed order that CommandReader reads for message
    	   // 12. The receiver must read them in the same order.
    	   if(canvas.gameMode == 2)
    		   canvas.sendAction(12, -1, new byte[] {canvas.rules.basePoints, canvas.rules.redTwoPoints, 
    		   canvas.rules.blackTwoPoints, canvas.rules.threePairsPoints, canvas.rules.fourPairsPoints, canvas.rules.fourOfKindPoints});
    	   // This pop expects the screen that opened this panel to have pushed its state first; on
    	   // an empty stack the pop throws.
    	   canvas.screenState = (Byte) canvas.screenStack.pop();
    	   finished = true;
    	   return;
       }
       // Keys other than soft-right go to BaseScreen.
       super.handleKey(key);
    }
}
