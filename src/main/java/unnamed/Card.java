package unnamed;

public final class Card extends Card2 {
    public byte rank;
    public byte[] cards;

    /**
     * Returns a deep copy of this object
     *
     * @return a deep copy of this object
     */
    public final Card2 copy() {
        Card newCard = new Card();
        newCard.rank = rank;
        newCard.cards = new byte[cards.length];
        System.arraycopy(cards, 0, newCard.cards, 0, cards.length);
        return newCard;
    }
}
