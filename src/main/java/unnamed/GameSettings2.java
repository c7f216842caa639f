/*
 * Persists four settings as a version byte, an online flag, a difficulty byte and a UTF username.
 * load must read them in the order save writes them. Defaults are version 2, offline, difficulty
 * 41 and "Player".
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameSettings2 extends Saveable {
	public byte version;
	public boolean online;
	public byte difficulty;
	public String username;

	public GameSettings2() {
		version = 2;
		online = false;
		difficulty = 41;
		username = "Player";
	}

	public final void save(DataOutputStream output) throws IOException {
		output.writeByte(this.version);
		output.writeBoolean(this.online);
		output.writeByte(this.difficulty);
		output.writeUTF(this.username);
	}

	public final void load(DataInputStream input) throws IOException {
		this.version = input.readByte();
		this.online = input.readBoolean();
		this.difficulty = input.readByte();
		this.username = input.readUTF();
	}
}
