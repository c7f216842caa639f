package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Checkbox list of discovered services. Key handling wakes the scanner thread blocked in
 * discoverDevices.
 */
public final class DeviceListScreen extends Screen {
	private Vector items;
	private HeaderBar menu;

	public DeviceListScreen(GameEngine midlet) {
		super(midlet);
		topBarId = 10;
		bottomBarId = 12;
	}

	public final void init() {
		menu = new HeaderBar(21);
		menu.setBounds(0, 0, width - 2, height - 20);
		addComponent(menu);
	}

	public final void paint(Graphics g) {

		menu.render(g);
	}

	public final void handleKey(int keyCode) {
		int k;
		// Emptying the services makes every selection flag stay false, so the scanner ends with no
		// links.
		if (keyCode == ScreenKeys.keySoftRight) {
			((BluetoothScanner) canvas.bluetooth).clearServices();
			synchronized (canvas.bluetooth) {
				canvas.bluetooth.notifyAll();
			}
			needsRepaint = true;
			return;
		}
		if (keyCode == ScreenKeys.keySoftLeft) {
			// Item k is copied into selected[k], so item order must match the scanner's service
			// order.
			k = items.size();
			for (--k; k >= 0; --k)
				((BluetoothScanner) canvas.bluetooth).selected[k] = ((ControlItem) items
						.elementAt(k)).isChecked();

			synchronized (canvas.bluetooth) {
				canvas.bluetooth.notifyAll();
			}
			needsRepaint = true;
			return;
		}
		super.handleKey(keyCode);
	}

	public final void addItem(String text) {
		if (items == null) {
			items = new Vector(3, 1);
		}
		ControlItem item = new ControlItem(text, (byte) 1, 1);
		// Needs init() to have created menu first.
		item.setWidth(menu.width - 2);
		items.addElement(item);
		menu.addChild(item);

		inputHandler.addFocusable(item);
	}

	public final void show() {

		// Requires at least one addItem call, since items is null until then.
		if (items.size() > 0)
			inputHandler.setFocus(0);
	}
}
