/*
 * Base for screen controls that hold their own bounds, colour and focus state; render shifts the
 * graphics origin to the control's position so subclasses paint in local coordinates, then shifts
 * it back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ControlBase {
    public int x;
    public int y;
    public int width;
    public int height;
    public int color;
    public int focus;
    public boolean focusable;

    public ControlBase() {
        this.focus = 0;
        this.color = 0;
    }

    public final void render(Graphics g) {
        g.translate(x, y);
        paint(g);
        g.translate(-x, -y);
    }

    protected abstract void paint(Graphics g);

    public final void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public abstract boolean handleKey(int action, int direction);

    public final void activate() {
        this.focus = 1;
    }
}
