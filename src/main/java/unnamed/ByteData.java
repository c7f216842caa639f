/*
 * An Action that carries an optional byte array. isEmpty is true only while data is null, as it is
 * after the one-byte constructor.
 */
package unnamed;

public final class ByteData extends Action {

    public byte[] data;

    public ByteData(byte b) {
    }

    public ByteData(byte[] data, byte b) {
        this.data = data;
    }

    @Override
    public final boolean isEmpty() {
        if (this.data == null) {
            return true;
        }
        return false;
    }
}
