/*
 * Two persisted flags, muted and enabled, written and read as booleans in that order; a fresh
 * instance is unmuted and enabled.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Settings extends Saveable {

	public boolean muted;
	public boolean enabled;

	public Settings() {
		this.enabled = true;
	}

	public final void save(DataOutputStream output) throws IOException {
		output.writeBoolean(this.muted);
		output.writeBoolean(this.enabled);
	}

	public final void load(DataInputStream input) throws IOException {
		this.muted = input.readBoolean();
		this.enabled = input.readBoolean();
	}

}
