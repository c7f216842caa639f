// Stand-in for Motorola's com.hellomoto.fullscreen.FullCn, the full-screen Canvas of the phone's
// runtime. The game only uses plain javax.microedition.lcdui.Canvas members through it
// (setFullScreenMode, getWidth/getHeight, keyPressed/keyRepeated, sizeChanged, repaint,
// isDoubleBuffered, getGameAction), so nothing is added or overridden here: an override would
// clash with subclasses that re-declare those methods with other modifiers.
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
    protected FullCn() {
        super();
    }
}
