/*
 * Plays the menu MIDI tune through one lazily created Player. The first getInstance call loads
 * /menu.mid, then realizes and prefetches it, swallowing any failure. When loading fails, player
 * is either null or left in an earlier state. playMusic and stopMusic then move the player between
 * PREFETCHED and STARTED, and setVolume maps a 0 to 5 level onto its volume control.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {

    private Player player;
    private static SoundManager instance = null;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
        loadMenuMusic();
    }

    private void loadMenuMusic() {
        InputStream in = getClass().getResourceAsStream("/menu.mid");

        try {
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.prefetch();
        } catch (MediaException e) {
            // ignore this
        } catch (IOException e) {
            // ignore this
        } catch (IllegalArgumentException e) {
            // no menu music: the player stays null
        }
    }

    public final void playMusic() {
        // The player starts only from PREFETCHED, so one whose realize or prefetch failed is never
        // started. Loop count -1 repeats the tune without end.
        if (player == null || player.getState() == Player.STARTED) return;
        if (player.getState() != Player.PREFETCHED) return;
        try {

            player.setLoopCount(-1);
            player.start();
        } catch (MediaException e) {
            // ignore this
        }
    }

    public final void stopMusic() {
        if (player == null || player.getState() != Player.STARTED) {
            return;
        }
        try {
            // Stopping returns the player to PREFETCHED, so playMusic can start it again.
            player.stop();
        } catch (MediaException e) {
        }
    }

    public final void setVolume(int vol) {
        // The level is clamped to 0..5 and multiplied by 20 to fit the 0..100 VolumeControl scale,
        // so 3 becomes 60 and 9 becomes 100.
        if (vol > 5) {
            vol = 5;
        } else if (vol < 0) {
            vol = 0;
        }
        if (player == null) return;

        VolumeControl volc = (VolumeControl) player.getControl("VolumeControl");
        volc.setLevel(vol * 20);
    }
}
