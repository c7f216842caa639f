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
            this.game.popup = new BluetoothServer(this.session);
            this.game.effects = ((BluetoothServer)this.game.popup).acceptConnections();
            if (this.game.effects.length == 0) {
                // no client connected
                if(this.game.popup.status == 5) this.game.showError(this.game.popup.errorMessage);
                this.game.setState(0);
            } else {
                int i = this.game.effects[0].readByte();
                this.game.players = new ByteSlotSet[i];
                while(--i >= 0) this.game.players[i] = new ByteSlotSet(this.game.effects[0].readByte(), this.game.effects[0].readString(), this.game.effects[0].readByte() == 1);
                this.game.humanIndex = (byte)this.game.effects[0].readByte();
                CardGameCanvas.resetDealCount(this.game, (byte)0);
                MoveGenerator.fastPathEnabled = true;
                this.game.sendAction(8, -1, new byte[] { this.game.humanIndex} );
                this.game.setState(7);
                CardGameCanvas.setParticles(this.game, new CommandReader[this.game.effects.length]);
                for(byte b1 = 0; b1 < this.game.effects.length; ++b1) {
                    CardGameCanvas.getParticles(this.game)[b1] = new CommandReader(this.game, b1);
                    CardGameCanvas.getParticles(this.game)[b1].start();
                }
            }
        } catch(Exception exception) {
            this.game.showError(exception.getMessage());
            this.game.setState(0);
        }
    }
}
