/*
 * Contract for objects that write their state to a data stream and read it back.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Saveable 
{
    public abstract void save(DataOutputStream out) throws IOException;
    public abstract void load(DataInputStream in) throws IOException;
}
