/*
 * Each instance sends once from run. The byte-array constructors produce a type byte followed by
 * the payload in one write, while the string constructor sends the type byte, one extra byte and a
 * string as three writes.
 */
package unnamed;

import java.io.IOException;

/**
 * Sends one message on its own thread to every open connection in owner.connections, except the
 * one at skipIndex.
 */
final class MessageSender extends Thread
{
	private final CardGameCanvas	owner;
	private int									type;
	private byte[]							payload;
	/**
	 * -1 means no connection is skipped.
	 */
	private int									skipIndex = -1;
	private String							text;
	private byte								byteValue;

	public MessageSender(CardGameCanvas owner, int messageType, byte[] messageBytes)
	{
		super();
		this.owner = owner;
		this.type = messageType;
		this.payload = messageBytes;
	}

	public MessageSender(CardGameCanvas owner, int messageType, int skipIndex, byte[] messageBytes)
	{
		super();
		this.owner = owner;
		this.type = messageType;
		this.payload = messageBytes;
		this.skipIndex = skipIndex;
	}

	public MessageSender(CardGameCanvas owner, int messageType, int skipIndex, byte messageBytes, String openMessageString)
	{
		super();
		this.owner = owner;
		this.type = messageType;
		this.skipIndex = skipIndex;
		this.text = openMessageString;
		this.byteValue = messageBytes;
	}

	public final void run()
	{
		byte[] out;
		if(this.text == null)
		{
			if(this.owner.connections != null)
			{
				if(this.payload == null)
				{
					out = new byte[1];
					// The type is narrowed to a byte, so values above 127 wrap, e.g. 200 becomes
					// -56.
					out[0] = (byte)this.type;
				}
				else
				{
					out = new byte[this.payload.length + 1];
					out[0] = (byte)this.type;
					// With type 3 and payload {7, 9} the frame is {3, 7, 9}.
					for(int i = 0; i < this.payload.length; ++i) out[i + 1] = this.payload[i];
				}

				// Walks from the last connection to the first; closed ones are skipped.
				for(int i = this.owner.connections.length; --i >= 0;)
				{
					if(!this.owner.connections[i].isClosed())
					{
						// An IOException on one connection is swallowed so the remaining
						// connections still get the message.
						try
						{
							if(this.skipIndex == -1 || this.skipIndex != i) this.owner.connections[i].writeBytes(out);
						} catch(IOException e) { }
					}
				}
			}
		}
		else
		{
			if(this.owner.connections != null)
				for(int i = this.owner.connections.length; --i >= 0;)
				{
					if(!this.owner.connections[i].isClosed())
					{
						try
						{
							if(this.skipIndex == -1 || this.skipIndex != i)
							{
								this.owner.connections[i].writeByte(this.type);
								this.owner.connections[i].writeByte(this.byteValue);
								this.owner.connections[i].writeString(this.text);
							}
						} catch(IOException e) { }
					}
				}
		}
	}
}
