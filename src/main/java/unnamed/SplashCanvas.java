package unnamed;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import midlet.BaiTienLen;

public final class SplashCanvas extends FullCn implements Runnable {
    private boolean finished = false;
    private BaiTienLen midlet;
    private Image splashImage;
    private boolean delayed = false;

    public SplashCanvas(MIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = (BaiTienLen)midlet;
        this.splashImage = Images.getSplash();
        new Thread(this).start();
    }

    protected final void paint(Graphics g) {
        // A null splash image, from a failed load or after the logo has been drawn, leaves the
        // paint empty, so in that case splashScreenPainted is not called from here.
        if (this.splashImage != null) {
            if (this.delayed) {
                Image logo = Images.getLogo();
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());
                // The offsets center a 128 by 46 area on the screen; >> 1 halves the spare width
                // and height.
                g.drawImage(logo, getWidth() - 128 >> 1, getHeight() - 46 >> 1, Graphics.TOP | Graphics.LEFT);
                this.splashImage = null;
            } else {
                g.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                String copyright = "Copyright " + (char) 0x00A9 + " 2008 Example Studio";
                g.setFont(FontCache.getInstance().getFont());
                g.setColor(0xffffff);
                g.drawString(
                        copyright,
                        (getWidth() -
                                FontCache.getInstance().stringWidth(
                                        copyright,
                                        g.getFont()
                                )) >> 1,
                        g.getFont().getHeight(),
                        Graphics.TOP | Graphics.LEFT
                );
                // Paint can run more than once before the switch, so this callback may fire
                // repeatedly.
                this.midlet.splashScreenPainted();
            }
        }
    }

    public final void run() {
        synchronized (this) {
            try {
                // wait releases the lock, so keyPressed can run finish during either pause; a key
                // press does not cut the wait short, and the later finish call then does nothing.
                this.wait(2000L);
                this.delayed = true;
                repaint();
                this.wait(2000L);
            } catch (InterruptedException e) {
            }
            finish();
        }
    }

    public final synchronized void keyPressed(int key) {
        finish();
    }

    private void finish() {
        if (!this.finished) {
            this.finished = true;
            this.midlet.splashScreenDone();
        }
    }
}
