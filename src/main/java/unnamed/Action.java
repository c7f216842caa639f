package unnamed;

/**
 * A move the search can apply; an empty one is a pass.
 */
public abstract class Action {
	public abstract boolean isEmpty();
}
