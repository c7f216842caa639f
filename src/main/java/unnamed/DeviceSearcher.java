/*
 * Runs a blocking Bluetooth search on the calling thread: a general inquiry, a service search on
 * the found devices, a name list for the user to pick from, then a Connection to each picked
 * service. Each stage ends in a wait on this object that another thread ends with a notify, as
 * cancelSearch does. Status 1 marks the inquiry stage so cancelSearch knows what to cancel.
 */
package unnamed;

import javax.bluetooth.DataElement;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;

public final class DeviceSearcher extends BluetoothHost
{
	private InquiryListener	inquiry;
	protected DiscoveryAgent	discoveryAgent;
	private int			maxConnections;
	public boolean[]		selected;

	public DeviceSearcher(CardGameCanvas canvas)
	{
		super(canvas);
		this.maxConnections = Integer.parseInt(LocalDevice.getProperty("bluetooth.connected.devices.max"));
		// Capped at 7, the most active slaves a Bluetooth piconet allows.
		if(this.maxConnections > 7) this.maxConnections = 7;
	}

	public final Connection[] searchDevices()
	{
		try
		{
			if(this.status == 5 || this.localDevice == null) return new Connection[0];
			this.errorMessage = null;
			this.discoveryAgent = this.localDevice.getDiscoveryAgent();
			this.inquiry = new InquiryListener(this);
			this.status = 1;
			this.canvas.repaint();
			// GIAC finds every discoverable device; results are read from the listener's found
			// list after the wait below.
			this.discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this.inquiry);
			synchronized(this)
			{
				wait();
			}

			switch(this.inquiry.inquiryResult)
			{
			// Devices found before an error are dropped, so the search returns empty.
			case DiscoveryListener.INQUIRY_ERROR:
				this.inquiry.found.removeAllElements();
				break;
			default:
				break;
			}

			if(this.inquiry.found.size() == 0)
			{
				this.inquiry = null;
				return new Connection[0];
			}

			this.inquiry.startServiceSearch();
			// Waits only while a search is still running, checked under the lock, so a last search
			// that completed before this point is not waited for.
			synchronized(this)
			{
				for(int i = 0; i < this.inquiry.searchIds.length; ++i) if(this.inquiry.searchIds[i] != -1)
				{
					wait();
					break;
				}
			}
			if(this.inquiry.services.size() == 0)
			{
				this.inquiry = null;
				return new Connection[0];
			}

			this.selected = new boolean[this.inquiry.services.size()];
			if(this.canvas.overlay == null) this.canvas.overlay = new DeviceNameList(this.canvas);
			int size = this.inquiry.services.size();
			for(int i = 0; i < size; ++i)
			{
				// Attribute 0x100 is the standard service-name attribute, used as the entry shown
				// in the list.
				DataElement name = ((ServiceRecord)this.inquiry.services.elementAt(i)).getAttributeValue(256);
				if(name == null)
				{
					this.errorMessage = "D\u1ecbch v\u1ee5 sai";
					this.canvas.repaint();
				}
				else
				{
					String value = (String)name.getValue();
					this.canvas.overlay.addItem(value);
				}
			}
			this.canvas.overlay.finishItems();
			// State 51 shows the list; this thread then waits until notified, after which selected
			// holds the user's choice.
			this.canvas.setState(51);

			synchronized(this)
			{
				wait();
			}

			int selectedCount = 0;
			for(int i = 0; i < this.selected.length; ++i) if(this.selected[i]) ++selectedCount;
			this.devices = new Connection[selectedCount];

			if(this.devices.length > 0)
			{
				this.errorMessage = "Đang kết nối...";
				this.status = 4;
				this.canvas.setState(53);
				// j walks every service, k only the picked ones; with selected {true, false,
				// true}, devices gets two entries built from services 0 and 2.
				for(int j = 0, k = 0; j < this.selected.length; ++j)
				{
					if(this.selected[j])
					{
						String str = (String)((ServiceRecord)this.inquiry.services.elementAt(j)).getAttributeValue(0x100).getValue();
						// 0 asks for no authentication or encryption; false lets either side be
						// master.
						String url = ((ServiceRecord)this.inquiry.services.elementAt(j)).getConnectionURL(0, false);
						this.devices[k] = new Connection(url, this.canvas.roomConfig.playerName, str);	
						this.devices[k].writeString(this.canvas.roomConfig.playerName);
						++k;
					}
				}
			}

			this.inquiry = null;
			return this.devices;
		} catch(Throwable t)
		{
			// InterruptedException from the waits and I/O failures from opening connections reach
			// the caller without a throws clause.
			throw sneakyThrow(t);
		}
	}

	public final void cancelSearch()
	{
		if(this.inquiry != null)
		{
			// Locks the listener before this object; notifyAll then wakes whichever wait
			// searchDevices is blocked in, so a cancel returns it early.
			synchronized(this.inquiry)
			{
				if(this.status == 1) this.discoveryAgent.cancelInquiry(this.inquiry);
				else if(this.status == 2) for(int i = 0; i < this.inquiry.searchIds.length; ++i)
				{
					if(this.inquiry.searchIds[i] != -1)
						this.discoveryAgent.cancelServiceSearch(this.inquiry.searchIds[i]);
				}
				synchronized(this)
				{
					this.notifyAll();
				}
			}
		}
	}

	public final void clearResults()
	{
		// Only usable during a search: searchDevices sets inquiry to null before every normal
		// return.
		this.inquiry.services.removeAllElements();
	}

	// Rethrows any exception, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}

}
