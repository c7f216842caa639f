/*
 * Holds a set of hands with a scores array, a turn byte and a kind byte; the copy constructor
 * deep-copies each hand but shares the values array with its source.
 */
package unnamed;

public final class CardGroup extends PlayerState {
    public byte[] values;
    public byte kind;

    public CardGroup(CardGroup card) {
        this.hands = new Card[card.hands.length];
        for (int i = card.hands.length; --i >= 0; this.hands[i] = (Card) card.hands[i].copy());
        this.values = card.values;
        this.turn = card.turn;
        this.kind = card.kind;
    }

    public CardGroup(Card[] cards, byte[] scores, byte self, byte type) {
        this.hands = cards;
        this.values = scores;
        this.turn = self;
        this.kind = type;
    }
}
