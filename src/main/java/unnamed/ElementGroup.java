/*
 * A control that renders each stored ControlBase in insertion order, skipping null entries. It
 * handles no keys itself, always returning false so every key stays with the caller.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ElementGroup extends ControlBase {

	public Vector items = new Vector();

	public void paint(Graphics graphics) {
		for (Enumeration enumeration = items.elements(); enumeration
				.hasMoreElements();) {
			ControlBase object;
			if ((object = (ControlBase) enumeration.nextElement()) != null) {
				object.render(graphics);
			}
		}
	}

	public void addItem(ControlBase newItem) {
		items.addElement(newItem);
	}

	public boolean handleKey(int keyCode, int keyAction) {
		return false;
	}
}
