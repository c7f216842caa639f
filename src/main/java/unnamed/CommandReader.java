/*
 * Runs one thread per connection slot that reads one-byte command codes and their payloads from
 * session.connections[slot] and applies them to the shared CardGameCanvas state: hands, turn,
 * leader, scores, rules, names and screenState. In gameMode 2, most accepted commands are passed
 * on through session.sendAction or sendText with this reader's slot. Play and deal commands also
 * set the static MoveGenerator.lowestCardLeads. Player removal is wrapped in setWaiting and a
 * notifyAll on the session's pause lock. The session is repainted after each command, and a
 * disconnect code, an IOException or any other exception ends the thread.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class CommandReader extends Thread {

    /**
     * Index into session.connections for this reader. Relayed messages carry it as the sender
     * slot, and on disconnect the seat removed is slot + 1.
     */
    private byte slot;
    /**
     * Only the constructor sets this, to true; the loop ends by returning from run.
     */
    private boolean running;
    private final CardGameCanvas session;

    public CommandReader(CardGameCanvas session, byte slot) {
        this.session = session;
        this.running = true;
        this.slot = slot;
    }

    /**
     * Bounds check for player indexes read from the stream, because a byte can be negative or past
     * the last seat, for example 4 when there are four players.
     */
    private boolean isPlayer(int index) {
        return index >= 0 && index < this.session.players.length;
    }

    public final void run() {
        while (this.running) {
            try {
                // Each case reads its own payload, so it must consume exactly the bytes its sender
                // wrote. Otherwise the next code would be read from the middle of a payload.
                int cmd = this.session.connections[this.slot].readByte();
                switch (cmd) {
                    // Codes 2, 6 and 255 have no handling here and only lead to the repaint below.
                    case 2:
                    case 6:
                    case 255:
                        break;
                    // On the disconnect code, this slot is closed and the thread ends in every
                    // mode. Only in gameMode 2, with another connection still open, is seat slot +
                    // 1 removed and announced as code 127.
                    case -1:
                        this.session.connections[this.slot].close();
                        if (!CardGameCanvas.checkAllConnectionsClosed(this.session) && this.session.gameMode == 2) {
                            CardGameCanvas.setWaiting(this.session, true);
                            CardGameCanvas.removePlayer(this.session, this.slot + 1);
                            this.session.sendAction(127, -1, new byte[]{(byte) (this.slot + 1)});
                            // Waiting is cleared under the pause lock and every waiter is woken,
                            // so threads that paused during the removal resume only after
                            // removePlayer has returned.
                            synchronized (CardGameCanvas.getPauseLock(this.session)) {
                                CardGameCanvas.setWaiting(this.session, false);
                                CardGameCanvas.getPauseLock(this.session).notifyAll();
                            }
                        }
                        return;
                    case 0:
                        // Code 0 is a pass, and its one payload byte names the player whose turn
                        // is passed.
                        byte target = (byte) this.session.connections[this.slot].readByte();
                        CardGameCanvas.passTurnOf(this.session, target);
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(0, this.slot, new byte[]{target});
                        }
                        break;

                    case 1:
                        // Code 1 is a play. Its payload is the owner, a card count, then that many
                        // card bytes.
                        byte owner = (byte) this.session.connections[this.slot].readByte();
                        byte count = (byte) this.session.connections[this.slot].readByte();
                        // A negative count ends the command with no card bytes read. A count of 0
                        // goes on with an empty play.
                        if (count < 0) {
                            break;
                        }
                        byte[] cards = new byte[count];
                        // Every card byte is consumed before the owner is checked, so a play with
                        // an invalid owner still leaves the stream aligned.
                        for (int i = 0; i < count; i++) {
                            cards[i] = (byte) this.session.connections[this.slot].readByte();
                        }
                        if (!isPlayer(owner)) {
                            break;
                        }
                        // The cards leave the owner's hand, become lastPlayed, are appended to the
                        // history with the owner appended to the play order, and the owner becomes
                        // leader.
                        this.session.players[owner].removeAll(cards);
                        CardGameCanvas.setLastPlayed(this.session, cards);
                        CardGameCanvas.getPlayedHistory(this.session).addElement(cards);
                        CardGameCanvas.getPlayOrder(this.session).addElement(new Byte(owner));
                        CardGameCanvas.setLeader(this.session, owner);
                        // Any accepted play turns lowestCardLeads off. Only a new deal, here or from
                        // the setup menu, turns it back on.
                        if (MoveGenerator.lowestCardLeads) {
                            MoveGenerator.lowestCardLeads = false;
                        }
                        this.session.currentTurn = CardGameCanvas.nextPlayerOf(this.session);
                        // The turn has come back round to the last player who played, so the round
                        // is over. The table, its history, play order and every passed flag are cleared.
                        if (this.session.currentTurn == CardGameCanvas.getLeader(this.session)) {
                            CardGameCanvas.setLastPlayed(this.session, null);
                            CardGameCanvas.setPlayedHistory(this.session, new Vector());
                            CardGameCanvas.setPlayOrder(this.session, new Vector());
                            // Counts down from the last seat to 0, so each player's passed flag is
                            // cleared.
                            int i = this.session.players.length;
                            while (--i >= 0) {
                                this.session.players[i].passed = false;
                            }
                        }
                        if (this.session.gameMode == 2) {
                            // The relay payload keeps the received layout of owner, count and
                            // cards. For example, count 2 gives a 4-byte array.
                            byte[] fwd = new byte[2 + count];
                            fwd[0] = owner;
                            fwd[1] = count;
                            for (int i = 0; i < count; i++) {
                                fwd[2 + i] = cards[i];
                            }
                            this.session.sendAction(1, this.slot, fwd);
                        }
                        // The card sound plays only when soundLevel is above 0.
                        if (this.session.roomConfig.soundLevel > 0) {
                            this.session.scoreTracker.playCard();
                        }
                        // A countFilled of 0 means the owner has just emptied the hand, which
                        // starts the scoring below.
                        if (this.session.players[owner].countFilled() == 0) {
                            // Without the special mode, the first player out wins the hand. They
                            // take the score of all hands; roundScore and score always rise together.
                            if (!CardGameCanvas.isSpecialEnabled(this.session)) {
                                byte pts = RummyScorer.scoreAllHands(this.session.players, this.session.rules, this.session.tableRules);
                                this.session.players[owner].priority = 1;
                                this.session.players[owner].roundScore += pts;
                                this.session.players[owner].score += pts;
                                // A score at or above targetScore selects screen 11, otherwise 10.
                                // For example, target 50 and score 52 give 11.
                                if (this.session.players[owner].score >= this.session.roomConfig.targetScore) {
                                    this.session.screenState = 11;
                                } else {
                                    this.session.screenState = 10;
                                }
                                break;
                            }
                            // In special mode, finishers are ranked. Priority starts at 1 and
                            // rises by one for each other player whose priority is already
                            // nonzero. For example, two earlier finishers give place 3.
                            this.session.players[owner].priority = 1;
                            for (int i = 0; i < this.session.players.length; i++) {
                                if (i != owner && this.session.players[i].priority != 0) {
                                    this.session.players[owner].priority++;
                                }
                            }
                            // Points are added only when isBonusEnabled; otherwise the finish
                            // records the place alone.
                            if (CardGameCanvas.isBonusEnabled(this.session)) {
                                // Going out first with a single card 0 doubles basePoints through
                                // the shift. For example, basePoints 5 adds 10.
                                if (this.session.tableRules.lowestCardBonus && this.session.players[owner].priority == 1
                                        && CardGameCanvas.getLastPlayed(this.session).length == 1
                                        && CardGameCanvas.getLastPlayed(this.session)[0] == 0) {
                                    this.session.players[owner].roundScore += this.session.rules.basePoints << 1;
                                    this.session.players[owner].score += this.session.rules.basePoints << 1;
                                    CardGameCanvas.applyScoreTo(this.session, owner);
                                }
                                // The placement award is basePoints - place + 1. For example,
                                // basePoints 5 in 2nd place adds 4. It is skipped once a result
                                // screen (10 or 11) is set.
                                if (this.session.screenState != 11 && this.session.screenState != 10) {
                                    this.session.players[owner].roundScore += this.session.rules.basePoints - this.session.players[owner].priority + 1;
                                    this.session.players[owner].score += this.session.rules.basePoints - this.session.players[owner].priority + 1;
                                    // Reaching targetScore here selects screen 11, plays the win
                                    // sound when sound is on, and skips the rest of this play's
                                    // scoring.
                                    if (this.session.players[owner].score >= this.session.roomConfig.targetScore) {
                                        this.session.screenState = 11;
                                        if (this.session.roomConfig.soundLevel > 0) {
                                            this.session.scoreTracker.playWin();
                                        }
                                        break;
                                    } else if (this.session.players[owner].priority == this.session.players.length - 1) {
                                        // Place players.length - 1 means only one player still
                                        // holds cards, for example the 3rd of 4 out. applyScoreTo
                                        // is then called for this owner.
                                        CardGameCanvas.applyScoreTo(this.session, owner);
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        // Code 3 restarts the deal for the given owner.
                        owner = (byte) this.session.connections[this.slot].readByte();
                        if (!isPlayer(owner)) {
                            break;
                        }
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(3, this.slot, new byte[]{owner});
                        }
                        CardGameCanvas.resetDealCount(this.session, (byte) 0);
                        // The owner gets priority 1 and the local human is marked ready. Every
                        // hand is reset, code 8 with humanIndex goes out through sendAction with
                        // slot -1, lowestCardLeads is turned back on, and the screen moves to 7.
                        this.session.players[owner].priority = 1;
                        this.session.players[this.session.humanIndex].ready = true;
                        for (int i = 0; i < this.session.players.length; i++) {
                            this.session.players[i].reset(false);
                        }
                        this.session.sendAction(8, -1, new byte[]{this.session.humanIndex});
                        MoveGenerator.lowestCardLeads = true;
                        this.session.screenState = 7;
                        break;

                    // Code 4 has no payload. It resets every hand and shows screen 8.
                    case 4:
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(4, this.slot, null);
                        }
                        for (int i = 0; i < this.session.players.length; i++) {
                            this.session.players[i].reset(false);
                        }
                        this.session.screenState = 8;
                        break;
                    case 5:
                        // Code 5 places one card: the player, a slot in that player's values array
                        // and the card. All three bytes are read before the range check so that a
                        // rejected message still leaves the stream aligned.
                        byte player = (byte) this.session.connections[this.slot].readByte();
                        byte cardSlot = (byte) this.session.connections[this.slot].readByte();
                        byte card = (byte) this.session.connections[this.slot].readByte();
                        // cardSlot must fall inside values. For example, a 13-slot array accepts 0
                        // to 12.
                        if (!isPlayer(player) || cardSlot < 0 || cardSlot >= this.session.players[player].values.length) {
                            break;
                        }
                        CardGameCanvas.setTargetPlayer(this.session, player);
                        CardGameCanvas.setTargetSlot(this.session, cardSlot);
                        CardGameCanvas.setTargetCard(this.session, card);
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(5, this.slot, new byte[]{CardGameCanvas.getTargetPlayer(this.session), CardGameCanvas.getTargetSlot(this.session), CardGameCanvas.getTargetCard(this.session)});
                        }
                        // State 7 is the deal screen. The first card set there starts the hand:
                        // every hand is emptied before that card is stored, as the dealer does,
                        // counters are cleared, the dealt card's player becomes last player, and
                        // the screen moves to 8.
                        if (this.session.screenState == 7) {
                            for (int i = 0; i < this.session.players.length; i++) {
                                this.session.players[i].reset(false);
                            }
                            CardGameCanvas.setDealtCounts(this.session, new byte[this.session.players.length]);
                            for (int i = 0; i < CardGameCanvas.getDealtCounts(this.session).length; i++) {
                                CardGameCanvas.getDealtCounts(this.session)[i] = 0;
                            }
                            CardGameCanvas.resetDealtTotal(this.session, (byte) 0);
                            CardGameCanvas.setLastPlayer(this.session, CardGameCanvas.getTargetPlayer(this.session));
                            if (this.session.roomConfig.soundLevel > 0) {
                                SoundManager.getInstance().stopMusic();
                            }
                            this.session.screenState = 8;
                        }
                        this.session.players[CardGameCanvas.getTargetPlayer(this.session)].values[CardGameCanvas.getTargetSlot(this.session)] = CardGameCanvas.getTargetCard(this.session);
                        break;
                    case 7:
                        // Code 7 reports that the given player is out.
                        byte winner = (byte) this.session.connections[this.slot].readByte();
                        if (!isPlayer(winner)) {
                            break;
                        }
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(7, this.slot, new byte[]{winner});
                        }
                        // Without special mode, the winner takes scoreAllHands plus basePoints,
                        // for example 12 + 5 = 17, gets priority 1, and the hand ends on screen
                        // 10.
                        if (!CardGameCanvas.isSpecialEnabled(this.session)) {
                            byte pts = RummyScorer.scoreAllHands(this.session.players, this.session.rules, this.session.tableRules);
                            this.session.players[winner].roundScore += pts;
                            this.session.players[winner].score += pts;
                            this.session.players[winner].roundScore += this.session.rules.basePoints;
                            this.session.players[winner].score += this.session.rules.basePoints;
                            this.session.players[winner].priority = 1;
                            this.session.screenState = 10;
                        } else {
                            // i is 1 plus the number of players with a nonzero priority, the
                            // winner included if already set, so it is the place awarded. For
                            // example, one earlier finisher gives 2.
                            byte i = 1;
                            for (int j = 0; j < this.session.players.length; j++) {
                                if (this.session.players[j].priority != 0) {
                                    i++;
                                }
                            }
                            this.session.players[winner].priority = i;
                            if (CardGameCanvas.isBonusEnabled(this.session)) {
                                // The placement award is basePoints - place + 1, as in code 1. For
                                // example, basePoints 5 in place 2 adds 4.
                                this.session.players[winner].roundScore += this.session.rules.basePoints - this.session.players[winner].priority + 1;
                                this.session.players[winner].score += this.session.rules.basePoints - this.session.players[winner].priority + 1;
                            }
                            // When the place equals players.length - 1, only one player is left,
                            // so the winner also takes scoreAllHands and the hand ends on screen
                            // 10.
                            if (i == this.session.players.length - 1) {
                                byte pts = RummyScorer.scoreAllHands(this.session.players, this.session.rules, this.session.tableRules);
                                this.session.players[winner].roundScore += pts;
                                this.session.players[winner].score += pts;
                                this.session.screenState = 10;
                            }
                        }
                        break;
                    case 8:
                        // Code 8 marks player p ready and relays it in gameMode 2.
                        byte p = (byte) this.session.connections[this.slot].readByte();
                        if (!isPlayer(p)) {
                            break;
                        }
                        this.session.players[p].ready = true;
                        if (this.session.gameMode == 2) {
                            this.session.sendAction(8, this.slot, new byte[]{p});
                        }
                        break;

                    case 11:
                        // Code 11 carries only the target score, the same single byte the settings
                        // screen sends in gameMode 2.
                        this.session.roomConfig.targetScore = (byte) this.session.connections[this.slot].readByte();
                        break;

                    case 12:
                        // Code 12 carries six scoring values in this fixed order, so a sender must
                        // write them in the same order.
                        this.session.rules.basePoints = (byte) this.session.connections[this.slot].readByte();
                        this.session.rules.redTwoPoints = (byte) this.session.connections[this.slot].readByte();
                        this.session.rules.blackTwoPoints = (byte) this.session.connections[this.slot].readByte();
                        this.session.rules.threePairsPoints = (byte) this.session.connections[this.slot].readByte();
                        this.session.rules.fourPairsPoints = (byte) this.session.connections[this.slot].readByte();
                        this.session.rules.fourOfKindPoints = (byte) this.session.connections[this.slot].readByte();
                        break;
                    case 13:
                        // Code 13 renames a player. The name is read before the index check so
                        // that the stream stays aligned even when the index is rejected.
                        target = (byte) this.session.connections[this.slot].readByte();
                        String newName = this.session.connections[this.slot].readString();
                        if (!isPlayer(target)) {
                            break;
                        }
                        this.session.players[target].name = newName;
                        if (this.session.gameMode == 2) {
                            // Relayed through sendText because the payload holds a string.
                            this.session.sendText(13, this.slot, target, newName);
                        }
                        break;
                    case 14:
                        // Bit 0 is lowestCardBonus, bit 1 quadBeatsPairOfTwos, bit 2 sameColor and bit
                        // 3 clockwise. For example, flags 5 turns on lowestCardBonus and sameColor.
                        byte flags = (byte) this.session.connections[this.slot].readByte();
                        this.session.tableRules.lowestCardBonus = (flags & 1) == 1;
                        this.session.tableRules.quadBeatsPairOfTwos = (flags & 2) == 2;
                        this.session.tableRules.sameColor = (flags & 4) == 4;
                        this.session.tableRules.clockwise = (flags & 8) == 8;
                        break;
                    case 127:
                        // Code 127 carries one byte that is passed to removePlayer, or that, when
                        // 0 outside gameMode 2, ends the link.
                        byte code = (byte) this.session.connections[this.slot].readByte();
                        if (this.session.gameMode == 2) {
                            // In gameMode 2 the sender's connection is closed and the code is
                            // relayed if any connection remains. The same removal as below then
                            // runs.
                            this.session.connections[this.slot].close();
                            if (!CardGameCanvas.checkAllConnectionsClosed(this.session)) {
                                this.session.sendAction(127, this.slot, new byte[]{code});
                            }
                        } else if (code == 0) {
                            // Outside gameMode 2, code 0 closes this link, sets state 0, stops the
                            // music when sound is on, and marks the client inactive when one
                            // exists.
                            this.session.connections[this.slot].close();
                            this.session.setState(0);
                            if (this.session.roomConfig.soundLevel > 0) {
                                SoundManager.getInstance().stopMusic();
                            }
                            if (CardGameCanvas.getClient(this.session) != null) {
                                CardGameCanvas.getClient(this.session).active = false;
                            }
                            break;
                        }
                        // Any nonzero code outside gameMode 2, and every code in gameMode 2, goes
                        // to removePlayer with waiting set. Waiters on the pause lock are then
                        // released.
                        CardGameCanvas.setWaiting(this.session, true);
                        CardGameCanvas.removePlayer(this.session, code);
                        synchronized (CardGameCanvas.getPauseLock(this.session)) {
                            CardGameCanvas.setWaiting(this.session, false);
                            CardGameCanvas.getPauseLock(this.session).notifyAll();
                        }
                        break;
                    case 254:
                        // Code 254 vibrates for 500 ms when it is the local player's turn.
                        // Otherwise, in gameMode 2, it is passed on.
                        if (this.session.humanIndex == this.session.currentTurn) {
                            this.session.vibrate(500);
                        } else if (this.session.gameMode == 2) {
                            this.session.sendAction(254, this.slot, null);
                        }
                        break;
                    default:
                        // An unknown code is shown as an error with the code number appended, and
                        // the loop continues.
                        this.session.showError(new StringBuffer().append("Kh\u00f4ng hi\u1ec3u l\u1ec7nh: ").append(cmd).toString());
                        break;
                }
                // Runs after every command that ends with a break, so the screen shows the new
                // state.
                this.session.repaint();
            } catch (IOException e) {
                // A stream failure closes this slot, calls checkAllConnectionsClosed without using
                // its result, and ends the thread.
                this.session.connections[this.slot].close();
                CardGameCanvas.checkAllConnectionsClosed(this.session);
                return;
            } catch (Exception e) {
                // Any other exception is shown as an error and ends the thread without closing the
                // connection.
                this.session.showError(e.toString());
                return;
            }
        }
    }
}
