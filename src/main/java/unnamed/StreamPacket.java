/*
 * Packets serialize themselves to and from data streams; each read must mirror its write.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class StreamPacket
{
	public abstract void write(DataOutputStream out) throws IOException;
	public abstract void read(DataInputStream in) throws IOException;
}
