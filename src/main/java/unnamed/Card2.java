package unnamed;

/**
 * Each seat state returns an independent copy of itself.
 */
public abstract class Card2 {

    public abstract Card2 copy();
}
