package unnamed;

/**
 * The pause menu. Entries are chosen by id: 5 continue, 3 new game, 10 options, 11 instructions
 * and 12 about.
 */
final class ListMenu extends ItemList {

    private final CardGameCanvas owner;

    ListMenu(CardGameCanvas owner, CardGameCanvas session) {
        super(session);
        this.owner = owner;
    }

    @Override
    public final void activate() {
        switch (this.getSelectedId()) {
            case 5: {
                this.owner.restoreState();
            }
            break;
            case 3: {
                // A new deal with the local player first, as CommandReader applies message 3 from
                // a peer. The paused screen is dropped from the stack.
                this.owner.screenStack.pop();
                if (this.owner.gameMode != 0) {
                    this.owner.sendAction(3, -1, new byte[]{this.owner.humanIndex});
                }
                CardGameCanvas.resetDealCount(this.owner, (byte) 0);
                this.owner.players[this.owner.humanIndex].priority = 1;
                this.owner.players[this.owner.humanIndex].ready = true;
                for (int i = 0; i < this.owner.players.length; i++) {
                    this.owner.players[i].reset(false);
                }
                MoveGenerator.lowestCardLeads = true;
                this.owner.screenState = 7;
            }
            break;
            case 10: {
                // The sub-screens return to the pause menu (state 2) when they pop the stack.
                this.owner.screenStack.push(new Byte((byte) 2));
                if (this.owner.optionsMenu == null) {
                    CardGameCanvas.buildOptionsMenu(this.owner);
                }
                this.owner.screenState = 12;
            }
            break;
            case 11: {
                this.owner.screenStack.push(new Byte((byte) 2));
                this.owner.screenState = 14;
            }
            break;
            case 12: {
                this.owner.screenStack.push(new Byte((byte) 2));
                this.owner.screenState = 15;
            }
            break;
        }
    }
}
