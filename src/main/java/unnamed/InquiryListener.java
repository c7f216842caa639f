/*
 * Collects devices found by a Bluetooth inquiry, then the service records on those devices, and
 * reports each device name through the owner's errorMessage followed by a canvas repaint. The
 * owner's discovery agent calls deviceDiscovered for each device and inquiryCompleted at the end.
 * startServiceSearch then starts one search per kept device. inquiryCompleted, and the
 * serviceSearchCompleted call that leaves no search pending, each call notifyAll on the owner to
 * wake threads waiting on it.
 */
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
public final class InquiryListener
    implements DiscoveryListener
{
	public final DeviceSearcher owner;
    public Vector services;
    public int inquiryResult;
    private UUID serviceUuids[];
    private int attributeIds[];
    public Vector found;
    /**
     * Holds the transaction id for the entry of found at the same index, with -1 marking a search
     * that failed to start or has completed.
     */
    public int searchIds[];

	public InquiryListener(final DeviceSearcher owner)
    {
        services = new Vector(4);
        found = new Vector(4);
        this.owner = owner;
        serviceUuids = new UUID[2];
        serviceUuids[0] = new UUID(4353L);
        serviceUuids[1] = BluetoothHost.serviceUuid;
        attributeIds = new int[1];
        attributeIds[0] = 256;
    }

	public final void deviceDiscovered(final RemoteDevice device, final DeviceClass dc)
    {
        // Devices whose major device class is not 512 are ignored, and devices already in found
        // are not added again.
        if (dc.getMajorDeviceClass() != 512)
            return;
        if (!found.contains(device))
        {
            // The device is added before its name is read, so it stays in found even when
            // getFriendlyName throws IOException.
            found.addElement(device);
            try
            {
				owner.errorMessage = device.getFriendlyName(false);
				owner.canvas.repaint();
            }
            catch(IOException ioexception) { }
        }
    }

	public final void inquiryCompleted(final int i)
    {
        inquiryResult = i;
        // notifyAll needs the owner's monitor, otherwise it throws IllegalMonitorStateException.
        synchronized(owner)
        {
        	owner.notifyAll();
        }
    }

	public final boolean startServiceSearch()
    {
		owner.status = 2;
        services.removeAllElements();
        final int i = found.size();
        searchIds = new int[i];
        for (int j = 0; j < i; j++)
        {
            final RemoteDevice remotedevice = (RemoteDevice)found.elementAt(j);
            try
            {
				owner.errorMessage = remotedevice.getFriendlyName(true);
				owner.canvas.repaint();
                // The returned transaction id lets serviceSearchCompleted match the callback back
                // to index j.
                searchIds[j] =  owner.discoveryAgent.searchServices(attributeIds, serviceUuids, remotedevice, this);
            }
            catch(BluetoothStateException bluetoothstateexception)
            {
                System.err.println("Không thể tìm dịch vụ cho: " + remotedevice.getBluetoothAddress() + " vì " + bluetoothstateexception);
                searchIds[j] = -1;
                continue;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                searchIds[j] = -1;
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
	 * This clears the slot of the finished transaction, and an unknown id only sets errorMessage.
	 * The owner is woken only once every slot is -1, so with three searches started only the last
	 * completion notifies.
	 */
	public final void serviceSearchCompleted(final int transId, final int i)
    {
        int j = -1;
        for (int k = 0; k < searchIds.length; k++)
        {
            if (searchIds[k] != transId)
                continue;
            j = k;
            break;
        }

        if (j == -1)
			owner.errorMessage = ((new StringBuffer("transaction index không có")).append(transId)).toString();
        else
            searchIds[j] = -1;
        for (int l = 0; l < searchIds.length; l++)
        {
            if (searchIds[l] != -1)
            	return;
        }

        synchronized(owner)
        {
        	owner.notifyAll();
        }
    }
}
