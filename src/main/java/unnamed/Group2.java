/*
 * Widget container that renders its children in insertion order, skipping null entries, so later
 * children paint over earlier ones. Its handlePointer returns false.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Group2 extends Widget {

	public Vector children;

	public void paint(Graphics g) {
		for (Enumeration e = this.children.elements(); e.hasMoreElements();) {
			Widget widget;
			if ((widget = (Widget) e.nextElement()) != null)
				widget.render(g);
		}
	}

	public Group2() {
		this.children = new Vector();
	}

	public void addChild(Widget child) {
		this.children.addElement(child);
	}

	public boolean handlePointer(int x, int y) {
		return false;
	}

}
