package unnamed;

public final class CardGroup extends PlayerState {
    public byte[] values;
    public byte kind;

    public CardGroup(CardGroup card) {
        this.players = new Card[card.players.length];
        for (int i = card.players.length; --i >= 0; this.players[i] = (Card) card.players[i].copy());
        this.turn = card.turn;
        this.kind = card.kind;
    }

    public CardGroup(Card[] cards, byte[] scores, byte self, byte type) {
        this.players = cards;
        this.values = scores;
        this.turn = self;
        this.kind = type;
    }
}
