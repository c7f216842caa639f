/*
 * Keeps a flat, ordered list of the focusable controls on a screen and moves a single focus
 * through it, setting focus to 1 on the selected control and to 0 on the one it leaves.
 */
package unnamed;

import java.util.Vector;

public final class ItemSelector {
    public ControlBase current;
    private Vector items;
    private int index;

    public ItemSelector(BaseScreen screen) {
        this.items = new Vector(6);
        this.index = -1;
        this.current = null;
        int i = screen.children.size();
        for(int j = 0; j < i; j++) {
            addItem((ElementGroup)screen.children.elementAt(j));
        }
        if(items.size() > 0)
            select(0);
    }

    /**
     * Walks the tree depth first, so a focusable group is listed before its own children.
     */
    public final void addItem(ControlBase item) {
        if(item.focusable)
            items.addElement(item);
        if ((item instanceof ElementGroup)) {
            int i = ((ElementGroup)item).items.size();
            for (int j = 0; j < i; j++)
                addItem((ControlBase) ((ElementGroup)item).items.elementAt(j));
        }
    }
    public final void select(int itemIndex) {
        if (this.current != null) {
            this.current.focus = 0;
        }
        if (this.index != itemIndex) {
            this.index = itemIndex;
        }
        this.current = (ControlBase) this.items.elementAt(this.index);
        this.current.focus = 1;
    }
    public final void moveSelection(boolean backward) {
        // Wraps around at both ends: with 3 items, forward from 2 gives 3, which becomes 0, and
        // backward from 0 gives -1, which becomes 2.
        index += backward ? -1 : 1;
        if(backward) {
            if (index < 0) index = items.size() - 1;
        } else {
            if (index == items.size()) index = 0;
        }
        select(index);
    }
}
