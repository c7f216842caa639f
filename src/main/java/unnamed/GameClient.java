/*
 * A thread with a public active flag that other code clears; run returns at once.
 */
package unnamed;

final class GameClient extends Thread {

    public boolean active;

    public final void run() {
    }
}
