/*
 * Runs the host side of game setup on its own thread. It creates the server, blocks while
 * accepting client connections, and either returns to state 0 or reads the player list from the
 * first connection, announces the human index and starts one command reader per connection. Any
 * exception shows its message and returns to state 0.
 */
package unnamed;

final class DealerThread extends Thread {
    private final CardGameCanvas game;
    private CardGameCanvas session;

    public DealerThread(CardGameCanvas game, CardGameCanvas session) {
        this.game = game;
        this.session = session;
    }

    public final void run() {
        try {
            this.game.host = new BluetoothServer(this.session);
            this.game.connections = ((BluetoothServer)this.game.host).acceptConnections();
            if (this.game.connections.length == 0) {
                // no client connected
                if(this.game.host.status == 5) this.game.showError(this.game.host.errorMessage);
                this.game.setState(0);
            } else {
                int i = this.game.connections[0].readByte();
                // A byte of -1 at end of stream makes the array size negative, which throws and
                // lands in the catch below.
                this.game.players = new ByteSlotSet[i];
                while(--i >= 0) this.game.players[i] = new ByteSlotSet(this.game.connections[0].readByte(), this.game.connections[0].readString(), this.game.connections[0].readByte() == 1);
                this.game.humanIndex = (byte)this.game.connections[0].readByte();
                CardGameCanvas.resetDealCount(this.game, (byte)0);
                MoveGenerator.lowestCardLeads = true;
                this.game.sendAction(8, -1, new byte[] { this.game.humanIndex} );
                this.game.setState(7);
                CardGameCanvas.setPeers(this.game, new CommandReader[this.game.connections.length]);
                for(byte b1 = 0; b1 < this.game.connections.length; ++b1) {
                    CardGameCanvas.getPeers(this.game)[b1] = new CommandReader(this.game, b1);
                    CardGameCanvas.getPeers(this.game)[b1].start();
                }
            }
        } catch(Exception exception) {
            this.game.showError(exception.getMessage());
            this.game.setState(0);
        }
    }
}
