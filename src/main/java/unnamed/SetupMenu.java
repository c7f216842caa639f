/*
 * Starts whatever the main menu's current index selects. Index 0 sets up a local game with
 * computer seats. Indexes 1 and 2 start a DealerThread or GameLoader and switch to screen 6 or 5.
 * Indexes 3 to 5 push screen 0 and open screens 12, 14 or 15, and index 6 exits the midlet. Music
 * starts afterwards on every path when the sound level is above 0.
 */
package unnamed;

import java.util.Vector;

final class SetupMenu extends ItemList {

    private final CardGameCanvas owner;

    SetupMenu(CardGameCanvas owner, CardGameCanvas session) {
        super(session);
        this.owner = owner;
    }

    @Override
    public final void activate() {
        // The choice comes from owner.mainMenu rather than this list's own selection.
        switch (this.owner.mainMenu.getSelectedIndex()) {
            case 0: {
                this.owner.gameMode = 0;
                // Creates one seat per RummyScorer.SUIT_COUNT. Seat 0 is the local player under
                // the configured name, and the others are named "CPU 1", "CPU 2" and so on, with
                // the flag set to true.
                this.owner.players = new ByteSlotSet[RummyScorer.SUIT_COUNT];
                this.owner.players[0] = new ByteSlotSet(0, this.owner.roomConfig.playerName, false);
                for (int i = 1; i < this.owner.players.length; ++i) {
                    this.owner.players[i] = new ByteSlotSet(i, new StringBuffer().append("CPU ").append(i).toString(), true);
                }
                // Clears the table, history and play order and turns lowestCardLeads back on, the
                // same reset the command reader applies on code 3, before the deal screen 7.
                CardGameCanvas.setLastPlayed(this.owner, null);
                CardGameCanvas.setPlayedHistory(this.owner, new Vector());
                CardGameCanvas.setPlayOrder(this.owner, new Vector());
                this.owner.humanIndex = 0;
                CardGameCanvas.resetDealCount(this.owner, (byte) 0);
                MoveGenerator.lowestCardLeads = true;
                this.owner.gameMenu = null;
                this.owner.screenState = 7;
            }
            break;
            case 1: {
                this.owner.gameMenu = null;
                this.owner.gameMode = 1;
                // The thread is started before screenState changes, so it runs while screen 6 is
                // shown.
                DealerThread dealerThread = new DealerThread(this.owner, this.session);
                dealerThread.start();
                this.owner.screenState = 6;
            }
            break;
            case 2: {
                this.owner.gameMenu = null;
                this.owner.gameMode = 2;
                GameLoader gameLoader = new GameLoader(this.owner, this.session);
                gameLoader.start();
                this.owner.screenState = 5;
            }
            break;
            case 3: {
                // Pushing 0 lets the opened screen pop back to state 0 when it closes.
                this.owner.screenStack.push(new Byte((byte) 0));
                if (this.owner.optionsMenu == null) {
                    // The options menu is built only on first use and reused afterwards.
                    CardGameCanvas.buildOptionsMenu(this.owner);
                }
                this.owner.screenState = 12;
            }
            break;
            case 4: {
                this.owner.screenStack.push(new Byte((byte) 0));
                this.owner.screenState = 14;
            }
            break;
            case 5: {
                this.owner.screenStack.push(new Byte((byte) 0));
                this.owner.screenState = 15;
            }
            break;
            case 6: {
                this.owner.midlet.exit();
            }
            break;
        }
        // Runs after every branch, including exit.
        if (this.owner.roomConfig.soundLevel > 0) {
            SoundManager.getInstance().playMusic();
        }
    }
}
