/*
 * Publishes a Bluetooth serial-port service named after the player, hands the waiting for clients
 * to a ConnectionAcceptor thread, and blocks the caller on a private lock until that thread wakes
 * it, then returns the inherited devices array. The static accessors give the acceptor the
 * notifier, the lock and a way to close the notifier, while stop closes it from outside.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Hosts a Bluetooth serial server and runs acceptor logic to accept incoming connections.
 */
public final class BluetoothServer extends BluetoothHost {
    private StreamConnectionNotifier notifier;
    private final Object lock = new Object();

    public BluetoothServer(CardGameCanvas canvas) {
        super(canvas);
    }

    public final Connection[] acceptConnections() {
        try {
            // Status 5 or no local device gives an empty array without publishing anything.
            if (status == 5 || localDevice == null) {
                return new Connection[0];
            }
            errorMessage = null;

            localDevice.setDiscoverable(DiscoveryAgent.GIAC);

            StringBuffer connectionURL = new StringBuffer("btspp://");
            connectionURL.append("localhost:");
            connectionURL.append(serviceUuid.toString());
            connectionURL.append(";name=");
            connectionURL.append(canvas.roomConfig.playerName);
            connectionURL.append(";authorize=false;authenticate=false;encrypt=false");

            notifier = (StreamConnectionNotifier) Connector.open(connectionURL.toString());
            status = 3;

            ConnectionAcceptor listener = new ConnectionAcceptor(this);

            // Starting the thread while holding lock means a notify on lock cannot run until wait
            // releases the monitor, so an early wake-up is not lost.
            synchronized (lock) {
                listener.start();
                lock.wait();
            }
            notifier = null;

            return devices;
        } catch (Throwable thrown) {
            // Checked exceptions, InterruptedException included, are rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public final void stop() {
        closeNotifier();
    }

    private void closeNotifier() {
        if (notifier != null) {
            try {
                notifier.close();
            } catch (IOException e) {
            }
            notifier = null;
        }
    }

    // Accessors used by ConnectionAcceptor
    static StreamConnectionNotifier getNotifier(BluetoothServer server) {
        return server.notifier;
    }

    static void closeNotifierOf(BluetoothServer server) {
        server.closeNotifier();
    }

    static Object getLock(BluetoothServer server) {
        return server.lock;
    }

    /**
     * Rethrows any throwable, including checked ones, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
