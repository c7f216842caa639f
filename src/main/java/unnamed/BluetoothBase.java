/*
 * Holds Bluetooth state for subclasses: the local device, its friendly name, a status code and a
 * message to display. If looking up the local device throws, the constructor stores an error
 * message and status 5, which discovery treats as unusable.
 */
package unnamed;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;

public class BluetoothBase {
	public static final UUID SERVICE_UUID = new UUID(
			"29051982000010008000006057028C19", false);
	public int status;
	public String errorMessage;
	public NetworkLink[] devices;
	public GameEngine midlet;
	public LocalDevice localDevice;
	public String friendlyName;
	
	public BluetoothBase(GameEngine midlet) {
		localDevice = null;
		friendlyName = null;
		this.midlet = midlet;
		try {
			localDevice = LocalDevice.getLocalDevice();
			friendlyName = localDevice.getFriendlyName();
			
		} catch (Exception e) {
			errorMessage = "Kh\u00F4ng th\u1EC3 kh\u1EDFi t\u1EA1o bluetooth!";
			status = 5;
		}
	}



}
