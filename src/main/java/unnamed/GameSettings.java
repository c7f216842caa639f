/*
 * Holds six byte-sized game options with defaults and persists them through the Saveable contract
 * as six consecutive bytes. load reads the fields in exactly the order save writes them, so both
 * methods must change together for stored data to stay readable. The defaults stay in effect until
 * load runs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameSettings extends Saveable
{
	public byte speed = 3;
	public byte level = 2;
	public byte theme = 1;
	public byte volume = 2;
	public byte delay = 3;
	public byte difficulty = 2;
	
	
	public final void save(DataOutputStream DataOutputStream) throws IOException
	{
		DataOutputStream.writeByte(this.speed);
		DataOutputStream.writeByte(this.level);
		DataOutputStream.writeByte(this.theme);
		DataOutputStream.writeByte(this.volume);
		DataOutputStream.writeByte(this.delay);
		DataOutputStream.writeByte(this.difficulty);
	}
	public final void load(DataInputStream DataInputStream) throws IOException
	{
		this.speed = (byte) DataInputStream.readByte();
		this.level = (byte) DataInputStream.readByte();
		this.theme = (byte) DataInputStream.readByte();
		this.volume = (byte) DataInputStream.readByte();
		this.delay = (byte) DataInputStream.readByte();
		this.difficulty = (byte) DataInputStream.readByte();
	}
}
