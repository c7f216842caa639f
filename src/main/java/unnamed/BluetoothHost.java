/*
 * Base for the Bluetooth roles: the constructor looks up the local device and its friendly name,
 * keeping a reference to the canvas for later repaints.
 */
package unnamed;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;

public class BluetoothHost
{
	protected static final UUID			serviceUuid = new UUID("29051982000010008000006057028C19", false);
	protected LocalDevice					localDevice;
	protected String							friendlyName;
	protected CardGameCanvas			canvas;
	protected Connection[]				devices;
	public int						status;
	public String						errorMessage;

	public BluetoothHost(CardGameCanvas canvas)
	{
		this.localDevice = null;
		this.friendlyName = null;
		this.canvas = canvas;
		try
		{
			this.localDevice = LocalDevice.getLocalDevice();
			this.friendlyName = this.localDevice.getFriendlyName();
		} catch(Exception e)
		{
			this.errorMessage = "Không thể khởi tạo bluetooth!";
			// On any failure localDevice stays null and status 5 makes
			// DeviceSearcher.searchDevices return no connections at once.
			this.status = 5;
		}
	}
}
