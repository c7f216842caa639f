/*
 * Holds the sound level, vibration flag, target score and player name with defaults. read() must
 * consume the fields in exactly the order write() emits them: byte, boolean, byte, then a UTF
 * string.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameState extends StreamPacket {
	public byte soundLevel = 2;
	public boolean vibration = false;
    public byte targetScore = 41;
    public String playerName = "Tui";

	public final void write(DataOutputStream dataWriter) throws IOException {
		dataWriter.writeByte(soundLevel);
		dataWriter.writeBoolean(vibration);
		dataWriter.writeByte(targetScore);
		dataWriter.writeUTF(playerName);
	}
	
	public final void read(DataInputStream dataReader) throws IOException {
		soundLevel = dataReader.readByte();
		vibration = dataReader.readBoolean();
		targetScore = dataReader.readByte();
		playerName = dataReader.readUTF();
	}
}
