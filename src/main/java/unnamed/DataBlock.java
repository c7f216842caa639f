/*
 * Wraps an optional byte array; isEmpty reports whether none was given.
 */
package unnamed;

public  final class DataBlock extends Move
{
	

	public  byte[] data;
	

	public  boolean isEmpty()
	{
		return this.data == null;
	}
	

	public DataBlock(byte tag)
	{
		
	}
	public DataBlock(byte[] data, byte tag)
	{
		
		this.data = data;
	}
	
	
}
