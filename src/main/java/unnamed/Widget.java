package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    public int flags;
    public int state;
    public boolean focusable;

    public Widget() {
        this.state = 0;
        this.flags = 0;
    }

    /**
     * Shifts the origin to the widget's top-left so paint can draw at (0, 0). It is shifted back
     * so later widgets draw at their own positions.
     */
    public final void render(Graphics g) {
        g.translate(x, y);
        paint(g);
        g.translate(-x, -y);
    }

    public abstract void paint(Graphics g);

    public final void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public abstract boolean handlePointer(int action, int direction);

    public final void activate() {
        this.state = 1;
    }
}
