/*
 * Wraps a stream connection that is either handed in or opened from an address through Connector,
 * and offers flushed writes and blocking reads over its streams. Strings travel as a one-byte
 * length followed by the bytes from String.getBytes, and readString reverses writeString. close
 * shuts all three resources and clears the connection, which is what isClosed checks.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class NetworkLink
{
	private StreamConnection c;
	private InputStream i;
	private OutputStream o;

	public String userName;
	public String password;
	private String address;
	
	public NetworkLink(StreamConnection c, String aUserName, String aPassword) throws IOException //Hàm tạo tham số 3.
	{
		userName = aUserName;
		password = aPassword;
		address = ""; // attached connection
		
		this.c= c;
		openStreams();
	}
    
	public NetworkLink(String aAddress, String aUserName, String aPassword) throws IOException //Hàm tạo tham số 3.
	{
		userName = aUserName;
		password = aPassword;
		address = aAddress;
		
        open(); 
	}
	
	private void open() throws IOException 
    {
        c = (StreamConnection)Connector.open(address); 
        openStreams();
	}
	
	private void openStreams() throws IOException
	{
		i = c.openInputStream(); 
		o = c.openOutputStream();
	}
	
	public final synchronized void close()
	{
		// Each close has its own try, so a failure on one stream still lets the others close;
		// setting c to null makes isClosed report true.
		try{ o.close(); } catch(IOException e) {}
		try{ i.close(); } catch(IOException e) {}
		try{ if(c != null) { c.close(); c = null; } } catch(IOException e) { }
	}
	
	// Writes a one-byte length followed by the string bytes
	public final void writeString(String s) throws IOException
	{
		byte[] b = s.getBytes();
		// The length goes out as a single byte, so readString can recover only strings whose
		// encoded length is at most 255.
		o.write(b.length);
		o.write(b);
		o.flush();
	}
	
	public final void writeBytes(byte[] b) throws IOException
	{
		o.write(b);
		o.flush();
	}
	
	public final void writeByte(int v) throws IOException
	{
		o.write(v);
		o.flush();
	}
	
	private void readFully(byte[] b, int len) throws IOException
	{
		int off = 0;
		// A read may return fewer bytes than asked for, so the loop continues from the new offset
		// until len reaches zero, and throws EOFException if the stream ends first.
		while (len > 0) 
		{
			int bytesRead = i.read(b, off, len);
			if (bytesRead < 0)
				throw new EOFException();
			len -= bytesRead;
			off += bytesRead;
		}
	}
	
	public final int readByte() throws IOException
	{
		return i.read();
	}
	
	// Reads a one-byte length followed by the string bytes
	public final String readString() throws IOException
	{
		int len = i.read();
		if (len < 0)
			throw new EOFException();
		byte[] s = new byte[len];
		readFully(s, len);
		return new String(s);
	}
	
	public final boolean isClosed()
	{
		if(c == null) return true;
		
		return false;
	}
}
