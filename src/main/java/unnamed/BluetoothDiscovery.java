package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

// Collects discovered devices and their services for the owning scanner.
public final class BluetoothDiscovery
    implements DiscoveryListener
{
	public final BluetoothScanner owner;
    public Vector services;
    public int inquiryStatus;
    private UUID serviceUuids[];
    private int attributeIds[];
    public Vector devices;
    public int transactionIds[];

	public BluetoothDiscovery(final BluetoothScanner owner)
    {
        services = new Vector(4);
        devices = new Vector(4);
        this.owner = owner;
        // A service search matches only records carrying both UUIDs, and also fetches attribute
        // 256.
        serviceUuids = new UUID[2];
        serviceUuids[0] = new UUID(4353L);
        serviceUuids[1] = BluetoothBase.SERVICE_UUID;
        attributeIds = new int[1];
        attributeIds[0] = 256;
    }

	/**
	 * Only devices whose major class is 512 are kept, and a device already in the list is not
	 * added twice. A failed name lookup leaves the device listed but skips the status update.
	 */
	public final void deviceDiscovered(final RemoteDevice device, final DeviceClass dc)
    {
        if (dc.getMajorDeviceClass() != 512)
            return;
        if (!devices.contains(device))
        {
            devices.addElement(device);
            try
            {
				// With false, the cached friendly name may be used without contacting the device
				// again.
				owner.errorMessage = device.getFriendlyName(false);
				owner.midlet.repaint();
            }
            catch(IOException ioexception) { }
        }
    }

	public final void inquiryCompleted(final int i)
    {
        // Stores the completion code, then wakes any thread waiting on the owner's monitor.
        inquiryStatus = i;
        synchronized(owner)
        {
        	owner.notifyAll();
        }
    }

	/**
	 * Starts one search per collected device and always returns true. The slot for a device whose
	 * search could not start is set to -1, so completion does not wait for it.
	 */
	public final boolean startServiceSearch()
    {
		owner.status = 2;
        services.removeAllElements();
        final int i = devices.size();
        transactionIds = new int[i];
        for (int j = 0; j < i; j++)
        {
            final RemoteDevice remotedevice = (RemoteDevice)devices.elementAt(j);
            try
            {
				owner.errorMessage = remotedevice.getFriendlyName(true);
				owner.midlet.repaint();
                transactionIds[j] =  owner.discoveryAgent.searchServices(attributeIds, serviceUuids, remotedevice, this);
            }
            catch(BluetoothStateException bluetoothstateexception)
            {
                System.err.println("Không thể tìm dịch vụ cho: " + remotedevice.getBluetoothAddress() + " vì " + bluetoothstateexception);
                transactionIds[j] = -1;
                continue;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }

        return true;
    }

	public final void servicesDiscovered(final int transId, final ServiceRecord records[])
    {
        for (int i = 0; i < records.length; i++)
            services.addElement(records[i]);

    }

	/**
	 * Clears the slot of the finished transaction. The owner is woken only once every slot is -1.
	 * An unknown id is reported but does not stop that check.
	 */
	public final void serviceSearchCompleted(final int transId, final int i)
    {
        int j = -1;
        for (int k = 0; k < transactionIds.length; k++)
        {
            if (transactionIds[k] != transId)
                continue;
            j = k;
            break;
        }

        if (j == -1)
			owner.errorMessage = ((new StringBuffer("transaction index không có")).append(transId)).toString();
        else
            transactionIds[j] = -1;
        for (int l = 0; l < transactionIds.length; l++)
        {
            if (transactionIds[l] != -1)
            	return;
        }

        synchronized(owner)
        {
        	owner.notifyAll();
        }
    }
}
