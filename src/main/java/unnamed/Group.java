package unnamed;

/**
 * Holds an array of Steps and a kind byte.
 */
public abstract class Group 
{
	/**
	 * A plain array, so its length is fixed once assigned.
	 */
	public Step[] children;
	public byte kind;
}
