package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Four booleans on the wire, one byte each, 4 bytes in total.
 */
public final class FlagPacket extends StreamPacket
{
	public boolean	firstFlag;
	public boolean	secondFlag;
	public boolean	thirdFlag;
	public boolean	fourthFlag;

	/**
	 * Defaults used until read overwrites them.
	 */
	public FlagPacket()
	{
		this.firstFlag = false;
		this.secondFlag = true;
		this.thirdFlag = false;
		this.fourthFlag = true;
	}

	public final void write(DataOutputStream out) throws IOException
	{
		out.writeBoolean(this.firstFlag);
		out.writeBoolean(this.secondFlag);
		out.writeBoolean(this.thirdFlag);
		out.writeBoolean(this.fourthFlag);
	}

	public final void read(DataInputStream in) throws IOException
	{
		// Order must mirror write, or the flags are assigned to the wrong fields.
		this.firstFlag = in.readBoolean();
		this.secondFlag = in.readBoolean();
		this.thirdFlag = in.readBoolean();
		this.fourthFlag = in.readBoolean();
	}
}
