package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The write and read order must match: six bytes. The defaults remain when no record is stored.
 */
public final class ScoreRecord extends StreamPacket {
	public byte basePoints = 3;
    public byte valueB = 2;
    public byte valueC = 1;
    public byte valueD = 2;
    public byte valueE = 3;
    public byte valueF = 2;

	public final void write(DataOutputStream dataWriter) throws IOException {
		dataWriter.writeByte(basePoints);
		dataWriter.writeByte(valueB);
		dataWriter.writeByte(valueC);
		dataWriter.writeByte(valueD);
		dataWriter.writeByte(valueE);
		dataWriter.writeByte(valueF);
	}
	
	public final void read(DataInputStream dataReader) throws IOException {
		basePoints = dataReader.readByte();
		valueB = dataReader.readByte();
		valueC = dataReader.readByte();
		valueD = dataReader.readByte();
		valueE = dataReader.readByte();
		valueF = dataReader.readByte();
	}
}
