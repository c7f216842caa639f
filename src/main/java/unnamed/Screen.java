/*
 * Base for full-screen views on a GameEngine canvas. The constructor records the canvas size, runs
 * the subclass init, then builds a FocusManager. paintScreen clears to black, draws optional bar
 * sprites in the bottom-left and bottom-right corners, then calls the subclass paint. Keys go
 * first to the focused control.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    public GameEngine canvas;
    public FocusManager inputHandler;
    public Vector components;
    public int topBarId;
    public int bottomBarId;
    public boolean needsRepaint;
    public int width;
    public int height;

    public Screen(GameEngine canvas) {
        // -1 means no bar sprite is drawn.
        this.topBarId = -1;
        this.bottomBarId = -1;
        this.needsRepaint = false;
        this.canvas = canvas;
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();
        // init runs before inputHandler is assigned, so during init it is still null.
        init();
        this.inputHandler = new FocusManager(this);
    }

    public final void paintScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        if (topBarId != -1) {
            ImageCache.drawSprite(g, topBarId, 0, g.getClipHeight() - ScreenKeys.getMenuRect(topBarId).height);
        }
        if (bottomBarId != -1) {
            ImageInfo rect = ScreenKeys.getMenuRect(bottomBarId);
            ImageCache.drawSprite(g, bottomBarId, g.getClipWidth() - rect.width, g.getClipHeight() - rect.height);
        }
        paint(g);
    }

    public final void addComponent(Widget component) {
        if (this.components == null) {
            // components stays null until the first addComponent.
            this.components = new Vector(1);
        }
        this.components.addElement(component);
    }

    public abstract void init();

    public abstract void paint(Graphics g);

    public void handleKey(int keyCode) {
        int gameAction = this.canvas.getGameAction(keyCode);
        // Only when the focused control returns false do game actions UP (1) and DOWN (6) move the
        // focus.
        if (!this.inputHandler.current.handlePointer(keyCode, gameAction)) {
            switch (gameAction) {
                case 1:
                    this.inputHandler.moveFocus(true);
                    break;
                case 6:
                    this.inputHandler.moveFocus(false);
            }
        }
    }
}
