/*
 * Collects a screen's focusable widgets depth first, a parent before its children, and moves focus
 * through them in a cycle. setFocus resets the previously focused widget's state to 0 and
 * activates the new one.
 */
package unnamed;

import java.util.Vector;

public final class FocusManager {

	private Vector entries;
	private int currentIndex;
	public Widget current;

	public FocusManager(Screen screen) {
		entries = new Vector(6);
		currentIndex = -1;
		current = null;
		int componentsCount = screen.components.size();
		for (int i = 0; i < componentsCount; i++) {
			addFocusable((Group2) screen.components.elementAt(i));
		}
		// Focus starts on the first entry only when one exists, because the lookup in setFocus
		// fails on an empty list.
		if (entries.size() > 0)
			setFocus(0);
	}

	public final void addFocusable(Widget widget) {
		if (widget.focusable) {
			entries.addElement(widget);
		}
		if (widget instanceof Group2) {
			int componentsCount = ((Group2) widget).children.size();
			for (int i = 0; i < componentsCount; i++)
				addFocusable((Widget) ((Group2) widget).children.elementAt(i));

		}
	}

	public final void setFocus(int index) {
		if (current != null) {
			current.state = 0;
		}
		if (currentIndex != index)
			currentIndex = index;
		current = (Widget) entries.elementAt(currentIndex);
		current.activate();
	}

	public final void moveFocus(boolean backward) {
		// Example with three entries: forward from index 2 wraps to 0, and backward from 0 wraps
		// to 2.
		currentIndex += backward ? -1 : 1;
		if (backward) {
			if (currentIndex < 0)
				currentIndex = entries.size() - 1;
		} else {
			if (currentIndex == entries.size())
				currentIndex = 0;

		}
		setFocus(currentIndex);
	}

}
