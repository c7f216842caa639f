/*
 * Wraps a stream connection and its input and output streams, exchanging single bytes, raw byte
 * arrays and strings framed by a one-byte length, with a flush after every write. It is built
 * either around an already open connection or by opening a URL. close tears down both streams and
 * the connection, after which isClosed reports true.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class Connection {
    private StreamConnection connection;
    private InputStream input;
    private OutputStream output;
    private String playerName;
    private String serverName;
    private String url;

    public Connection(StreamConnection connection, String player1, String server) throws IOException {
        this.playerName = player1;
        this.serverName = server;
        // No URL is known for a connection that is passed in, so the field holds an empty string.
        this.url = "";
        this.connection = connection;
        this.openStreams();
    }

    public Connection(String url, String player1, String server) throws IOException {
        this.playerName = player1;
        this.serverName = server;
        this.url = url;
        this.connection = (StreamConnection)Connector.open(this.url);
        this.openStreams();
    }

    private void openStreams() throws IOException {
        input = connection.openInputStream();
        output = connection.openOutputStream();
    }

    /**
     * Closes output, then input, then the connection, ignoring each IOException so that a failure
     * in one step does not skip the rest.
     */
    public final synchronized void close() {
        try {
            this.output.close();
        } catch(IOException e) {
        }
        try {
            this.input.close();
        } catch(IOException e) {
        }
        try {
            if(this.connection != null) {
                this.connection.close();
                // Clearing the reference makes isClosed true and stops a second close from closing
                // the connection again.
                this.connection = null;
            }
        } catch(IOException e) {
        }
    }

    public final String getName() {
        return this.playerName;
    }
    public final String getDisplayName() {
        return this.serverName;
    }
    protected final void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public final void writeString(String data) throws IOException {
        byte[] bytes = data.getBytes();
        // OutputStream.write(int) keeps only the low eight bits, so the encoded string must fit in
        // 255 bytes to match the length that readString reads back.
        this.output.write(bytes.length);
        this.output.write(bytes);
        this.output.flush();
    }
    public final void writeBytes(byte[] data) throws IOException {
        this.output.write(data);
        this.output.flush();
    }
    public final void writeByte(int data) throws IOException {
        this.output.write(data);
        this.output.flush();
    }
    public final int readByte() throws IOException {
        // Returns -1 at end of stream instead of throwing, unlike readString.
        return this.input.read();
    }
    public final String readString() throws IOException {
        int nextByte = this.input.read();
        if (nextByte < 0) {
            throw new EOFException();
        }
        byte[] bytes = new byte[nextByte];
        int remaining = nextByte;
        int offset = 0;
        // read may return fewer bytes than asked: for a length of 5 arriving as 3 then 2 bytes,
        // remaining goes 5, 2, 0 while offset goes 0, 3, 5. A length of 0 skips the loop and gives
        // an empty string.
        while(remaining > 0) {
            int count = this.input.read(bytes, offset, remaining);
            if (count < 0) {
                throw new EOFException();
            }
            remaining -= count;
            offset += count;
        }
        return new String(bytes);
    }
    public final boolean isClosed() {
        return this.connection == null;
    }
}
