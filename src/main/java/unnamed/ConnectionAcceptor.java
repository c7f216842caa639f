/*
 * Waits on the server's notifier for one incoming connection and stores it as the only entry of
 * server.devices, then reads the remote name as the first string. On any failure devices becomes
 * an empty array.
 */
package unnamed;

import javax.microedition.io.StreamConnection;

final class ConnectionAcceptor extends Thread {

    private final BluetoothServer server;

    ConnectionAcceptor(BluetoothServer server) {
        this.server = server;
    }

    public final void run() {
        try {
            StreamConnection connection = BluetoothServer.getNotifier(this.server).acceptAndOpen();
            this.server.devices = new Connection[1];
            this.server.devices[0] = new Connection(connection, this.server.canvas.roomConfig.playerName, "master");
            String remoteName = this.server.devices[0].readString();
            this.server.devices[0].setServerName(remoteName);
        }
        catch (Exception e) {
            this.server.devices = new Connection[0];
        }
        // The notifier is closed on both paths, and devices is set before waiters are woken.
        BluetoothServer.closeNotifierOf(this.server);
        synchronized (BluetoothServer.getLock(this.server)) {
            BluetoothServer.getLock(this.server).notifyAll();
        }
    }
}
