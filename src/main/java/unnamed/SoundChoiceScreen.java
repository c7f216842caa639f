/*
 * Full-screen prompt that paints a black screen with a menu icon at the centre and two soft-key
 * badges, and reports the choice to the game object, the left soft key as true and the right as
 * false. Every key is passed to the superclass handler first.
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

import midlet.BaiTienLen;

/**
 * Initial sound preference chooser prompt.
 */
public final class SoundChoiceScreen extends FullCn {
    private BaiTienLen game;

    public SoundChoiceScreen(BaiTienLen g) {
        this.setFullScreenMode(true);

        this.game = g;
    }

    protected final void paint(Graphics g) {
        int w = this.getWidth();
        int h = this.getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        int x = w >> 1;
        int y = h >> 1;

        // The 20x18 region's bottom-left corner sits at the screen center.
        g.drawRegion(Images.getMenu(), 112, 103, 20, 18, 0, x, y, Graphics.BOTTOM | Graphics.LEFT);
        TextDrawer.drawBadge(g, 0, h, Graphics.BOTTOM | Graphics.LEFT);
        TextDrawer.drawSmallBadge(g, w, h, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        // The soft-key codes come from UiConfig and are compared with the raw key code, not a game
        // action.
        if (keyCode == UiConfig.keySoftLeft) {
            this.game.soundChoiceDone(true);
        } else if (keyCode == UiConfig.keySoftRight) {
            this.game.soundChoiceDone(false);
        }

    }
}
