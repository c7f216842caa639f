/*
 * An abstract holder for an array of hands and a turn byte, with no behaviour of its own.
 */
package unnamed;

public abstract class PlayerState {
	public Card2[] hands;
	public byte turn;
}
