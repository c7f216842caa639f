/*
 * Carries four game-rule flags, written and read as one byte each in a fixed order, so read must
 * consume exactly what write produced.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FlagPacket extends StreamPacket
{
	public boolean	lowestCardBonus;
	public boolean	quadBeatsPairOfTwos;
	public boolean	sameColor;
	public boolean	clockwise;

	/**
	 * Defaults used until read overwrites them.
	 */
	public FlagPacket()
	{
		this.lowestCardBonus = false;
		this.quadBeatsPairOfTwos = true;
		this.sameColor = false;
		this.clockwise = true;
	}

	public final void write(DataOutputStream out) throws IOException
	{
		// Field order here must match read; swapping two lines would exchange flags on the peer.
		out.writeBoolean(this.lowestCardBonus);
		out.writeBoolean(this.quadBeatsPairOfTwos);
		out.writeBoolean(this.sameColor);
		out.writeBoolean(this.clockwise);
	}

	public final void read(DataInputStream in) throws IOException
	{
		this.lowestCardBonus = in.readBoolean();
		this.quadBeatsPairOfTwos = in.readBoolean();
		this.sameColor = in.readBoolean();
		this.clockwise = in.readBoolean();
	}
}
