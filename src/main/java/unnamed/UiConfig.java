/*
 * Holds key codes that default to negative values and can be replaced from device properties. It
 * also maps menu sprite ids to their pixel size, either from fixed values or from property specs.
 */
package unnamed;

public final class UiConfig {
	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keyFire = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;
	public static int keyClear = -8;

	/**
	 * If the property load fails, the defaults stay and false is returned.
	 */
	public static boolean loadDeviceKeys() {
		if (!PropertyMessages.loadDevices())
			return false;

		// A non-integer value makes parseInt throw, and the keys assigned before it keep their new
		// values.
		keyUp = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_UP"));
		keyDown = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_DOWN"));
		keyLeft = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_LEFT"));
		keyRight = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_RIGHT"));
		keyFire = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_FIRE"));
		keySoftLeft = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_SOFT_LEFT"));
		keySoftRight = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_SOFT_RIGHT"));
		keyClear = Integer.parseInt(PropertyMessages
				.getMessage("device.keys.KEY_CLEAR"));

		// Screen width and height are parsed but not stored, so the only effect is an exception if
		// either is not an integer.
		Integer.parseInt(PropertyMessages.getMessage("device.screen.width"));
		Integer.parseInt(PropertyMessages.getMessage("device.screen.height"));
		return true;

	}

	/**
	 * Some ids return fixed sizes directly, while others look up a property spec. Any id not
	 * listed keeps the "???" marker.
	 */
	public static Bounds getMenuSize(int menuId) {
		String spec = "???";
		switch (menuId) {
		case 10:
			spec = PropertyMessages.getMessage("images.menu.select");
			break;
		case 21:
			spec = PropertyMessages.getMessage("images.menu.devicelist");
			break;
		case 14:
			spec = PropertyMessages.getMessage("images.menu.stop");
			break;
		case 42:
			spec = PropertyMessages.getMessage("images.menu.targetscore");
			break;
		case 43:
			spec = PropertyMessages.getMessage("images.menu.playername");
			break;
		case 40:
			spec = PropertyMessages.getMessage("images.menu.sound");
			break;
		case 41:
			spec = PropertyMessages.getMessage("images.menu.vibrate");
			break;
		case 3:
			spec = PropertyMessages.getMessage("images.menu.option");
			break;
		case 4:
			spec = PropertyMessages.getMessage("images.menu.setting");
			break;
		case 13:
			spec = PropertyMessages.getMessage("images.menu.delete");
			break;
		case 6:
			spec = PropertyMessages.getMessage("images.menu.scoresetting");
			break;
		case 11:
			spec = PropertyMessages.getMessage("images.menu.exit");
			break;
		case 12:
			spec = PropertyMessages.getMessage("images.menu.back");
			break;
		case 7:
			return new Bounds(0, 0, 62, 14);
		case 62:
			return new Bounds(0, 0, 23, 12);
		case 63:
			return new Bounds(0, 0, 66, 14);
		case 64:
			return new Bounds(0, 0, 67, 14);
		case 65:
			spec = PropertyMessages.getMessage("images.menu.quart");
			break;
		case 61:
			return new Bounds(0, 0, 31, 10);
		case 60:
			spec = PropertyMessages.getMessage("images.menu.winner");
			break;
		case 71:
			return new Bounds(0, 0, 109, 14);
		case 70:
			return new Bounds(0, 0, 36, 11);
		case 73:
			spec = PropertyMessages.getMessage("images.menu.clockwise");
			break;
		case 72:
			spec = PropertyMessages.getMessage("images.menu.samecolor");
			break;
		}

		// The spec holds four comma-separated numbers. For "10, 20, 45, 14", the first two are
		// parsed and dropped, width becomes 45 and height 14. A spec with fewer than three commas
		// makes indexOf return -1 and substring throw.
		if (!spec.equals("???")) {
			Bounds size = new Bounds();
			int start = 0;
			int k = spec.indexOf(",", start);
			int x = Integer.parseInt(spec.substring(start, k).trim());
			start = k + ",".length();
			k = spec.indexOf(",", start);
			int y = Integer.parseInt(spec.substring(start, k).trim());
			start = k + ",".length();
			k = spec.indexOf(",", start);
			size.width = Integer.parseInt(spec.substring(start, k).trim());
			size.height = Integer.parseInt(spec.substring(k + ",".length()).trim());
			return size;
		}
		// An unmapped id gets a no-argument Bounds.
		return new Bounds();
	}
}
