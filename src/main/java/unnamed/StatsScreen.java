/*
 * Shows four settings items filled from the game state, and on the right soft key writes the
 * edited values back, sends them and restores the previous screen's key from the canvas stack. In
 * mode 1 the level item is preselected and its value is neither written back nor saved. In mode 2
 * the new level is also sent.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Screen that edits the speed, sound, level and name of the game state.
public final class StatsScreen extends Screen
{
	private HeaderBar layout;
	public ControlItem firstItem, secondItem, thirdItem,fourthItem;
	
	public StatsScreen(final GameEngine canvas)
	{
		super(canvas);
		topBarId = 13;
		bottomBarId = 12;
	}

	public void init()
	{
		layout = new HeaderBar(4);
		// This centres the panel at three quarters of the width and half the height. With a 240 by
		// 320 canvas it starts at (30, 80) and is 180 by 160, leaving margins of 30 and 80.
		layout.setBounds(width >> 3, height >> 2, width - (width >> 2), height >> 1);
		firstItem= new ControlItem(40, (byte) 3);
		firstItem.setWidth(layout.width - 2);
		secondItem = new ControlItem(41, (byte) 1);
		secondItem.setWidth(layout.width - 2);
		thirdItem = new ControlItem(42, (byte) 4);
		thirdItem.setWidth(layout.width - 2);
		fourthItem = new ControlItem(43, (byte) 2);
		fourthItem.setWidth(layout.width - 2);
		layout.addChild(firstItem);
		layout.addChild(secondItem);
		layout.addChild(thirdItem);
		layout.addChild(fourthItem);
		addChild(layout);
		firstItem.setValue(canvas.state.speed);
		secondItem.setChecked(canvas.state.sound);
		thirdItem.setValue(canvas.state.level);
		fourthItem.setText(canvas.state.name);
		fourthItem.setControlWidth(70);
		if(canvas.mode == 1)((OptionItem)thirdItem.options.elementAt(1)).selected = true;
	}

	public void paint(Graphics g) {
		layout.render(g);
	}
	public void handleKey(final int key) {
       if(key == ScreenKeys.keySoftRight) {
    	   canvas.state.speed = firstItem.getValue();
    	   canvas.state.sound = secondItem.isChecked();
    	   canvas.state.name = fourthItem.getText();
    	   // This keeps the label of the selected option in step with the new name whenever the
    	   // options array exists.
    	   if(canvas.options != null)canvas.options[canvas.selectedIndex].label = canvas.state.name;
    	   if(canvas.mode != 1) {
    		   canvas.state.level = thirdItem.getValue();
    	   }
    	   if(canvas.mode == 2)
    		   canvas.send(11, -1, new byte[] {canvas.state.level});
    	   if(canvas.mode != 1)	
    		   SaveStore.saveState(canvas.state);
      	   canvas.send(13, -1, canvas.selectedIndex, canvas.state.name);
    	   // The cast requires the top of canvas.stack to be a Byte, or it throws
    	   // ClassCastException.
    	   canvas.pendingKey = (Byte) canvas.stack.pop();
    	   needsRepaint = true;
    	   return;
       }
       super.handleKey(key);
       // This runs after the base class has handled the key, and it calls pause(500) only when the
       // sound item is in state 1 and checked.
       if(canvas.getGameAction(key) == Canvas.FIRE) {
    	   if(secondItem.state == 1) {
    		   if(secondItem.isChecked())
    			   canvas.pause(500);
    	   }
       }
    }
}
