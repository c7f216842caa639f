/*
 * Loads game sound effects from WAV resources into prefetched players and replays them on game
 * events, picking at random among variants for card plays, passes and wins. All players are
 * created once in the constructor and share one volume level set through setVolume. Each play call
 * rewinds and restarts a clip. Clips that fail to load stay null and silent, and after close every
 * play and volume call skips the null references.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class ScoreTracker
{
    /**
     * Numbered fields are alternative clips for the same event; the play methods choose among them
     * at random.
     */
    private Player beatCard;
    private Player beatCard1;
    private Player beatCard2;
    private Player beatCard3;
    private Player cutAPig;
    private Player gameOver;
    private Player gameOver1;
    private Player pass;
    private Player pass1;
    private Player pass2;
    private Player pass3;
    private Player pass4;
    private Player pass5;
    private Player autoWin;

    /**
     * Players must exist before setVolume runs, because it only adjusts non-null players; a byte
     * outside 0..5 is clamped there.
     */
    public ScoreTracker(byte volume ) {
        loadSounds();
        setVolume( volume );
    }

    private void loadSounds() {
        beatCard = createPlayer("/beatcard.wav", "audio/x-wav");
        beatCard1 = createPlayer("/beatcard1.wav", "audio/x-wav");
        beatCard2 = createPlayer("/beatcard2.wav", "audio/x-wav");
        beatCard3 = createPlayer("/beatcard3.wav", "audio/x-wav");
        cutAPig = createPlayer("/cutapig.wav", "audio/x-wav");
        gameOver = createPlayer("/gameover.wav", "audio/x-wav");
        gameOver1 = createPlayer("/gameover1.wav", "audio/x-wav");
        pass = createPlayer("/pass.wav", "audio/x-wav");
        pass1 = createPlayer("/pass1.wav", "audio/x-wav");
        pass2 = createPlayer("/pass2.wav", "audio/x-wav");
        pass3 = createPlayer("/pass3.wav", "audio/x-wav");
        pass4 = createPlayer("/pass4.wav", "audio/x-wav");
        pass5 = createPlayer("/pass5.wav", "audio/x-wav");
        autoWin = createPlayer("/autowin.wav", "audio/x-wav");
    }

    /**
     * Closes the players and drops the references. Afterwards the play methods do nothing,
     * because replay skips null players.
     */
    public final void close() {
        // The fields are gathered into an array so each non-null player is closed in one loop
        // before the fields are cleared.
        Player[] players = { autoWin, beatCard, beatCard1, beatCard2, beatCard3, cutAPig, gameOver,
                gameOver1, pass, pass1, pass2, pass3, pass4, pass5 };
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].close();
            }
        }
        // Clearing the fields makes replay and setVolume treat every clip as missing from here on.
        autoWin = null;
        beatCard = null;
        beatCard1 = null;
        beatCard2 = null;
        beatCard3 = null;
        cutAPig = null;
        gameOver = null;
        gameOver1 = null;
        pass = null;
        pass1 = null;
        pass2 = null;
        pass3 = null;
        pass4 = null;
        pass5 = null;
    }

    public final void playCard() {
        // A new generator seeded with the current time is built on each call.
        Random random = new Random(System.currentTimeMillis());
        // The remainder picks one of four card clips; for example, a random value of 10 gives 10 %
        // 4 = 2 and plays beatCard2.
        switch (Math.abs(random.nextInt()) % 4) {
            case 0:
                replay(this.beatCard);
                break;
            case 1:
                replay(this.beatCard1);
                break;
            case 2:
                replay(this.beatCard2);
                break;
            case 3:
                replay(this.beatCard3);
                break;
            default:
                break;
        }
    }

    public final void playChop() {
        // Chop has a single clip, so no random choice is made.
        replay(this.cutAPig);
    }

    public final void playPass() {
        Random random = new Random(System.currentTimeMillis());
        // Six pass clips are chosen the same way; for example, 10 % 6 = 4 plays pass4.
        switch (Math.abs(random.nextInt()) % 6) {
            case 0:
                replay(this.pass);
                break;
            case 1:
                replay(this.pass1);
                break;
            case 2:
                replay(this.pass2);
                break;
            case 3:
                replay(this.pass3);
                break;
            case 4:
                replay(this.pass4);
                break;
            case 5:
                replay(this.pass5);
                break;
            default:
                break;
        }
    }

    public final void playWin() {
        Random random = new Random(System.currentTimeMillis());
        // Even values play gameOver, odd values play gameOver1.
        switch (Math.abs(random.nextInt()) % 2) {
            case 0:
                replay(this.gameOver);
                break;
            case 1:
                replay(this.gameOver1);
                break;
            default:
                break;
        }
    }

    public final void playRoundEnd() {
        replay(this.autoWin);
    }

    /**
     * Plays a clip from its start, skipping null players; a MediaException is swallowed, so a
     * failed sound never interrupts the caller.
     */
    private static void replay(Player player) {
        try {
            if (player != null) {
                // Stopping and rewinding to 0 first makes a repeated call restart a clip that is
                // still playing, rather than resume where it stopped.
                player.stop();
                player.setMediaTime(0L);
                player.start();
            }
        } catch( MediaException e ) {
        }
    }

    /**
     * Returns null if the resource is missing or the stream or player cannot be created. prefetch
     * acquires resources up front to cut the delay on the first play.
     */
    private Player createPlayer(String resName, String type) {
        Player ret = null;
        try {
            InputStream in = getClass().getResourceAsStream( resName );
            // If prefetch throws, ret is already set, so the player is still returned,
            // unprefetched.
            ret = Manager.createPlayer( in, type);
            ret.prefetch();
        } catch( IOException e ) {
        } catch( MediaException e ) {
        } catch( IllegalArgumentException e ) {
        }
        return ret;
    }

    /**
     * The level is clamped to 0..5 and scaled to VolumeControl's 0..100 range. For example, 3
     * becomes 60. Players that failed to load are skipped.
     */
    public final void setVolume(int level) {
        if( level > 5 ) {
            level = 5;
        } else if( level < 0 ) {
            level = 0;
        }
        // The same scaled level is applied to each of the fourteen players that is non-null, so
        // all sounds share one volume.
        VolumeControl ret;
        if( autoWin != null ) {
            ret = (VolumeControl)autoWin.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( beatCard != null ) {
            ret = (VolumeControl)beatCard.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( beatCard1 != null ) {
            ret = (VolumeControl)beatCard1.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( beatCard2 != null ) {
            ret = (VolumeControl)beatCard2.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( beatCard3 != null ) {
            ret = (VolumeControl)beatCard3.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( cutAPig != null ) {
            ret = (VolumeControl)cutAPig.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( gameOver != null ) {
            ret = (VolumeControl)gameOver.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( gameOver1 != null ) {
            ret = (VolumeControl)gameOver1.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass != null ) {
            ret = (VolumeControl)pass.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass1 != null ) {
            ret = (VolumeControl)pass1.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass2 != null ) {
            ret = (VolumeControl)pass2.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass3 != null ) {
            ret = (VolumeControl)pass3.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass4 != null ) {
            ret = (VolumeControl)pass4.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
        if( pass5 != null ) {
            ret = (VolumeControl)pass5.getControl("VolumeControl");
            ret.setLevel( level*20 );
        }
    }
}
