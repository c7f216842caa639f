/*
 * Holds a byte and a byte array; advance returns a new instance with its own copy of the array.
 */
package unnamed;

public final class ByteArrayValue extends Step
{
	public byte value;
	public byte[] data;
	
	public final Step advance()
	{
		ByteArrayValue p = new ByteArrayValue();
		
		p.value = this.value;
		p.data = new byte[this.data.length];
		System.arraycopy(this.data, 0, p.data, 0, this.data.length);
		
		return p;
	}
}
