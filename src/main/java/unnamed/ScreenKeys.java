/*
 * Holds the key codes the screen reacts to, starting from negative defaults that loadKeyCodes
 * replaces with values from the device message table. It also maps menu ids to image rectangles.
 * Most menu ids look up a message string of four comma-separated numbers and parse its width and
 * height. A few ids use fixed sizes, and any other id yields a default ImageInfo.
 */
package unnamed;

public final class ScreenKeys 
{

    public static int keyUp = -1;
    public static int keyDown = -2;
    public static int keyLeft = -3;
    public static int keyRight = -4;
    public static int keyFire = -5;
    public static int keySoftLeft = -6;
    public static int keySoftRight = -7;
    public static int keyClear = -8;

    /**
     * If loadDevices fails, this returns false and every default code stays. A value that is not
     * an integer makes parseInt throw NumberFormatException, and any codes parsed before it have
     * already been replaced.
     */
    public static boolean loadKeyCodes() 
    {
    	if (DeviceMessages.loadDevices()) 
        {
            keyUp = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_UP"));
            keyDown = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_DOWN"));
            keyLeft = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_LEFT"));
            keyRight = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_RIGHT"));
            keyFire = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_FIRE"));
            keySoftLeft = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_SOFT_LEFT"));
            keySoftRight = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_SOFT_RIGHT"));
            keyClear = Integer.parseInt(DeviceMessages.getMessage("device.keys.KEY_CLEAR"));

            // screen size values are only validated, not stored
            Integer.parseInt(DeviceMessages.getMessage("device.screen.width"));
            Integer.parseInt(DeviceMessages.getMessage("device.screen.height"));

            return true;
    	}
    	return false;
    }

    public static ImageInfo getMenuRect(int menuId) 
    {
        // "???" marks that no case chose a message key; it survives only for ids without a case,
        // which then get a default ImageInfo.
        String rectStr = "???";
        switch (menuId) 
        {
            case 3: rectStr = DeviceMessages.getMessage("images.menu.option"); break;
            case 4: rectStr = DeviceMessages.getMessage("images.menu.setting"); break;
            case 6: rectStr = DeviceMessages.getMessage("images.menu.scoresetting"); break;
            // Ids 7, 61 to 64, 70 and 71 are built from constant sizes instead of a message
            // lookup.
            case 7: return new ImageInfo(0, 0, 62, 14);
            case 10: rectStr = DeviceMessages.getMessage("images.menu.select"); break;
            case 11: rectStr = DeviceMessages.getMessage("images.menu.exit"); break;
            case 12: rectStr = DeviceMessages.getMessage("images.menu.back"); break;
            case 13: rectStr = DeviceMessages.getMessage("images.menu.delete"); break;
            case 14: rectStr = DeviceMessages.getMessage("images.menu.stop"); break;
            case 21: rectStr = DeviceMessages.getMessage("images.menu.devicelist"); break;
            case 40: rectStr = DeviceMessages.getMessage("images.menu.sound"); break;
            case 41: rectStr = DeviceMessages.getMessage("images.menu.vibrate"); break;
            case 42: rectStr = DeviceMessages.getMessage("images.menu.targetscore"); break;
            case 43: rectStr = DeviceMessages.getMessage("images.menu.playername"); break;
            case 60: rectStr = DeviceMessages.getMessage("images.menu.winner"); break;
            case 61: return new ImageInfo(0, 0, 31, 10);
            case 62: return new ImageInfo(0, 0, 23, 12);
            case 63: return new ImageInfo(0, 0, 66, 14);
            case 64: return new ImageInfo(0, 0, 67, 14);
            case 65: rectStr = DeviceMessages.getMessage("images.menu.quart"); break;
            case 70: return new ImageInfo(0, 0, 36, 11);
            case 71: return new ImageInfo(0, 0, 109, 14);
            default: break;
    	}

        if (!rectStr.equals("???")) {
    	return parseRect(rectStr);
    	} else {
            return new ImageInfo();
    	}
    }

    /**
     * Splits "x,y,w,h" on commas and trims each part; for example " 5, 8, 62, 14" gives width 62
     * and height 14. x and y must still parse as integers but are not stored. With fewer than
     * three commas, indexOf returns -1 and substring throws.
     */
    private static ImageInfo parseRect(String msg) 
    {
    	String num = "";
    	int i1 = 0;
    	int i2 = 0;

    	// get x
    	i2 = msg.indexOf(",");
    	num = msg.substring(i1, i2).trim();
    	int x = Integer.parseInt(num);

    	// get y
    	i1 = i2 + 1;
    	i2 = msg.indexOf(",", i1);
    	num = msg.substring(i1, i2).trim();
    	int y = Integer.parseInt(num);

    	// get w
    	i1 = i2 + 1;
    	i2 = msg.indexOf(",", i1);
    	num = msg.substring(i1, i2).trim();
    	int w = Integer.parseInt(num);

    	// get h
    	i1 = i2 + 1;
    	num = msg.substring(i1).trim();
        ImageInfo rect;
        rect = new ImageInfo();
    	rect.width = w;
    	rect.height = Integer.parseInt(num);

    	return rect;
    }
}
