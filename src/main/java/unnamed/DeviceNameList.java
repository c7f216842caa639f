/*
 * Lists names as checkable items in a menu and hands the choice back to a thread waiting on the
 * host. The right soft key clears the host's results. The left soft key copies each item's checked
 * state into the host's selected array. Both keys then notify the host's waiters and mark the
 * screen finished.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DeviceNameList extends BaseScreen {
	private Vector items;
	private MenuPanel menu;

	public DeviceNameList(CardGameCanvas midlet) {
		super(midlet);
		leftMenuId = 10;
		rightMenuId = 12;
	}

	public final void initialize() {
		menu = new MenuPanel(21);
		menu.setBounds(0, 0, width - 2, height - 20);
		addChild(menu);
	}

	public final void paintContent(Graphics g) {

		menu.render(g);
	}

	public final void handleKey(int keyCode) {
		int k;
		if (keyCode == UiConfig.keySoftRight) {
			((DeviceSearcher) canvas.host).clearResults();
			synchronized (canvas.host) {
				canvas.host.notifyAll();
			}
			finished = true;
			return;
		}
		if (keyCode == UiConfig.keySoftLeft) {
			// Slot k of selected receives the k-th added name, so the array needs at least as many
			// slots as items.
			k = items.size();
			for (--k; k >= 0; --k)
				((DeviceSearcher) canvas.host).selected[k] = ((OptionItem) items
						.elementAt(k)).isChecked();

			synchronized (canvas.host) {
				canvas.host.notifyAll();
			}
			finished = true;
			return;
		}
		super.handleKey(keyCode);
	}

	/**
	 * Requires initialize to have run, since the item width comes from menu.
	 */
	public final void addItem(String text) {
		if (items == null) {
			items = new Vector(3, 1);
		}
		OptionItem item = new OptionItem(text, (byte) 1, 1);
		item.setWidth(menu.width - 2);
		items.addElement(item);
		menu.addItem(item);

		controller.addItem(item);
	}

	public final void finishItems() {

		if (items.size() > 0)
			controller.select(0);
	}
}
