/*
 * Runs a blocking Bluetooth discovery that ends in links to the services the user picks.
 * discoverDevices starts a device inquiry, then a service search, then shows the service names for
 * selection. Between stages it waits on this object's monitor until another thread notifies it,
 * cancelDiscovery being one such caller. status records the stage so that cancelDiscovery knows
 * what to cancel.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;

public final class BluetoothScanner extends BluetoothBase {

	private BluetoothDiscovery inquiry;
	public boolean[] selected;
	public DiscoveryAgent discoveryAgent;
	private int maxDevices;

	public BluetoothScanner(GameEngine midlet) {
		super(midlet);
		maxDevices = Integer.parseInt(LocalDevice
				.getProperty("bluetooth.connected.devices.max"));
		if (maxDevices > 7)
			maxDevices = 7;
	}

	public final NetworkLink[] discoverDevices()
			throws BluetoothStateException, InterruptedException, IOException {
		// Status 5 comes from a failed local device lookup in BluetoothBase; discovery then yields
		// no links instead of throwing.
		if (status == 5 || localDevice == null) {
			return new NetworkLink[0];
		}
		errorMessage = null;
		discoveryAgent = localDevice.getDiscoveryAgent();
		this.inquiry = new BluetoothDiscovery(this);
		// Status 1 marks the inquiry stage, which cancelDiscovery answers by cancelling the
		// inquiry.
		status = 1;
		midlet.repaint();
		discoveryAgent.startInquiry(10390323, this.inquiry);
		synchronized (this) {
			this.wait();
		}
		// Inquiry status 7 discards every device found, so the method returns no links below.
		switch (this.inquiry.inquiryStatus) {
		case 7: // '\007'
			this.inquiry.devices.removeAllElements();
			break;
		}
		if (this.inquiry.devices.size() == 0) {
			this.inquiry = null;
			return new NetworkLink[0];

		}
		this.inquiry.startServiceSearch();
		// Waits only while a search is still running, checked under the lock, so a last search
		// that completed before this point is not waited for.
		synchronized (this) {
			for (int i = 0; i < this.inquiry.transactionIds.length; i++) {
				if (this.inquiry.transactionIds[i] != -1) {
					this.wait();
					break;
				}
			}
		}
		if (this.inquiry.services.size() == 0) {
			this.inquiry = null;
			return new NetworkLink[0];
		}
		// One slot per service record, read after the next wait; each true entry i turns service i
		// into a link.
		selected = new boolean[this.inquiry.services.size()];
		int selectedCount = 0;
		populateServices();
		synchronized (this) {
			this.wait();
		}
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				selectedCount++;

			}
		}
		// Example: selected {true, false, true} gives two links, and currentIndex packs them
		// densely in service order.
		this.devices = new NetworkLink[selectedCount];
		if (this.devices.length > 0) {
			this.errorMessage = "\u0110ang k\u1EBFt n\u1ED1i...";
			this.status = 4;
			this.midlet.showScreen(53);
			int currentIndex = 0;
			for (int i = 0; i < selected.length; i++) {

				if (selected[i]) {
					// SDP attribute 0x0100 is the service name; the URL requires neither
					// authentication nor encryption, and does not require the master role.
					DataElement deviceNameData = ((ServiceRecord) this.inquiry.services
							.elementAt(i)).getAttributeValue(256);
					String serviceName = (String) deviceNameData.getValue();
					String connectionUrl = ((ServiceRecord) this.inquiry.services
							.elementAt(i)).getConnectionURL(0, false);

					devices[currentIndex] = new NetworkLink(connectionUrl, friendlyName,
							serviceName);
					// Each new link first gets the local friendly name written to it, or "na" when
					// that name could not be read.
					if (friendlyName != null) {
						devices[currentIndex].writeString(friendlyName);
					} else {
						devices[currentIndex].writeString("na");
					}
					currentIndex++;
				}
			}

		}

		this.inquiry = null;
		return this.devices;
	}

	/**
	 * Adds each record's service name to the lazily created device list screen, then shows it; a
	 * record without that attribute only sets an error message and repaints.
	 */
	private void populateServices() {
		if (this.midlet.deviceListScreen == null) {
			this.midlet.deviceListScreen = new DeviceListScreen(this.midlet);
		}

		int serviceCount = this.inquiry.services.size();
		for (int i = 0; i < serviceCount; i++) {
			ServiceRecord serviceRecord = (ServiceRecord) this.inquiry.services
					.elementAt(i);

			DataElement deviceNameData = serviceRecord
					.getAttributeValue(256);
			if (deviceNameData == null) {
				this.errorMessage = "D\u1ECBch v\u1EE5 sai";
				midlet.repaint();
			} else {
				String label = (String) deviceNameData.getValue();
				this.midlet.deviceListScreen.addItem(label);
			}
		}

		this.midlet.deviceListScreen.show();
		this.midlet.showScreen(51);
	}

	public final void cancelDiscovery() {
		// Does nothing when no discovery holds an inquiry.
		if (this.inquiry != null) {

			// Status 1 cancels the inquiry; status 2 cancels each service search whose transaction
			// id is not -1. The notifyAll on this then wakes discoverDevices from whichever wait
			// it is in.
			synchronized (this.inquiry) {
				if (this.status == 1) {
					this.discoveryAgent.cancelInquiry(this.inquiry);
				} else if (this.status == 2) {
					for (int i = 0; i < this.inquiry.transactionIds.length; i++) {
						if (this.inquiry.transactionIds[i] != -1) {
							this.discoveryAgent
									.cancelServiceSearch(this.inquiry.transactionIds[i]);
						}
					}

				}
				synchronized (this) {
					this.notifyAll();
				}

			}
			return;
		}
	}

	/**
	 * Needs a discovery in progress, because discoverDevices sets inquiry to null whenever it
	 * returns with a result.
	 */
	public final void clearServices() {
		this.inquiry.services.removeAllElements();
	}
}
