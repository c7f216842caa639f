/*
 * Holds six point values as single bytes with defaults and serialises them in a fixed order.
 * read() must mirror write() field by field, or the values shift into the wrong fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScoreRecord extends StreamPacket {
	public byte basePoints = 3;
    public byte redTwoPoints = 2;
    public byte blackTwoPoints = 1;
    public byte threePairsPoints = 2;
    public byte fourPairsPoints = 3;
    public byte fourOfKindPoints = 2;

	/**
	 * Each value is written as one signed byte, so only -128 to 127 round-trip.
	 */
	public final void write(DataOutputStream dataWriter) throws IOException {
		dataWriter.writeByte(basePoints);
		dataWriter.writeByte(redTwoPoints);
		dataWriter.writeByte(blackTwoPoints);
		dataWriter.writeByte(threePairsPoints);
		dataWriter.writeByte(fourPairsPoints);
		dataWriter.writeByte(fourOfKindPoints);
	}
	
	public final void read(DataInputStream dataReader) throws IOException {
		basePoints = dataReader.readByte();
		redTwoPoints = dataReader.readByte();
		blackTwoPoints = dataReader.readByte();
		threePairsPoints = dataReader.readByte();
		fourPairsPoints = dataReader.readByte();
		fourOfKindPoints = dataReader.readByte();
	}
}
