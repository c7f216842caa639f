/*
 * Runs the MIDlet lifecycle: the first start shows a splash canvas, and its callbacks build the
 * game once, show a sound choice screen, then put the game canvas on screen and start play. The
 * canvas and its saved settings, scores and rules are built in one synchronized step that both a
 * background thread and the splash callback can reach. A pause shows the game's pause menu, and a
 * later start restores the game's screen when its screen stack holds one.
 */
package midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CardGameCanvas;
import unnamed.SaveStore;
import unnamed.SoundChoiceScreen;
import unnamed.SplashCanvas;
import unnamed.UiConfig;

public class BaiTienLen extends MIDlet implements Runnable {
    private static Display display = null;
    /**
     * Set on the first pause and never cleared, so every start after any pause takes the restore
     * branch.
     */
    private boolean paused = false;

    private CardGameCanvas game;
    private boolean initialized;

    public void startApp() {
        if (!paused) {
            getDisplay().setCurrent(new SplashCanvas(this));
        } else if (this.game != null && !this.game.screenStack.isEmpty()) {
            // A pause before the game existed pushed nothing to restore.
            this.game.restoreState();
        }
    }

    public void pauseApp() {
        this.paused = true;
        if (this.game != null) this.game.showPauseMenu();
    }

    public void destroyApp(boolean unconditional) {
        if(this.game != null) this.game.stopGame();
        this.display = null;
        this.game = null;
    }

    public Display getDisplay() {
        if(display == null) display = Display.getDisplay(this);
        return display;
    }

    public void splashScreenDone() {
        initGame();
        getDisplay().setCurrent(new SoundChoiceScreen(this));
    }

    public void splashScreenPainted() {
        new Thread(this).start();
    }

    public void soundChoiceDone(boolean soundOn) {
        if (!soundOn)
            game.roomConfig.soundLevel = 0;
        // game cannot be null here, because splashScreenDone builds it before the sound choice
        // screen can call back.
        getDisplay().setCurrent(this.game);
        game.startGame();
    }

    public void run() {
        initGame();
    }

    /**
     * The lock plus the initialized flag build the game exactly once, whichever of the splash
     * thread or splashScreenDone arrives first; the loaded state is attached only after the canvas
     * exists.
     */
    private synchronized void initGame() {
        if (!this.initialized) {
            this.game = new CardGameCanvas(this);
            this.game.roomConfig = SaveStore.loadState();
            this.game.rules = SaveStore.loadScore();
            this.game.tableRules = SaveStore.loadRules();
            UiConfig.loadDeviceKeys();
            this.initialized = true;
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public String getApplicationName() {
        return getAppProperty("MIDlet-Name");
    }

    public String getApplicationVersion() {
        return getAppProperty("MIDlet-Version");
    }

    public String getApplicationVendor() {
        return getAppProperty("MIDlet-Vendor");
    }

    public String getApplicationWebSite() {
        return getAppProperty("MIDlet-Info-URL");
    }

    public String getApplicationFullName() {
        return getApplicationName() + " " + getApplicationVersion();
    }

}
