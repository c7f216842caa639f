package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The field order in write must match read. writeUTF throws for a null name or for one whose
 * encoding is over 65535 bytes.
 */
public final class GameState extends StreamPacket {
	public byte stage = 2;
	public boolean soundOn = false;
    public byte difficulty = 41;
    public String playerName = "Tui";

	public final void write(DataOutputStream dataWriter) throws IOException {
		dataWriter.writeByte(stage);
		dataWriter.writeBoolean(soundOn);
		dataWriter.writeByte(difficulty);
		dataWriter.writeUTF(playerName);
	}
	
	public final void read(DataInputStream dataReader) throws IOException {
		stage = dataReader.readByte();
		soundOn = dataReader.readBoolean();
		difficulty = dataReader.readByte();
		playerName = dataReader.readUTF();
	}
}
