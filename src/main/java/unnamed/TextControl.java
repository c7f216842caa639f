/*
 * A bordered box that shows its text and edits it from phone key codes. handleKey ignores every
 * key while readOnly and every key outside '0' to '9' except the clear key. Mode 0 appends the
 * digit itself. Any other mode runs the multi-tap cycle, which uses lastKey, lastTime and tapCount
 * across calls.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A keypad text field in an option row. Mode 0 takes digits; mode 1 takes letters by multi-tap
 * on the keys 2 to 9, as phones enter text: pressing the same key again within a second changes
 * the last letter. CLEAR deletes the last character.
 */
public final class TextControl extends ControlBase {
    /**
     * Indexed by digit; each entry ends with its digit, so repeated taps reach the digit before
     * wrapping, e.g. key 7 cycles through nine characters.
     */
    private static final String[] KEY_LETTERS = {" 0", ".1", "abcABC2", "defDEF3", "ghiGHI4",
            "jklJKL5", "mnoMNO6", "pqrsPQRS7", "tuvTUV8", "wxyzWXYZ9"};

    /**
     * Limits appending only: a multi-tap replacement changes the last character without checking
     * it.
     */
    public int maxLength = 3;
    public boolean readOnly = false;
    private final int mode;
    private final StringBuffer text = new StringBuffer();
    /**
     * -1 means no tap in progress, so the next key appends instead of replacing.
     */
    private int lastKey = -1;
    private long lastTime;
    private int tapCount;

    public TextControl(int mode) {
        this.mode = mode;
        Font font = FontCache.getInstance().getFont();
        // Digit fields are narrower than letter fields, whose names need more room.
        this.width = mode == 0 ? 30 : 70;
        this.height = font.getHeight() + 4;
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setText(String s) {
        this.text.setLength(0);
        this.text.append(s);
    }

    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0x808080);
        g.drawRect(0, 0, this.width - 1, this.height - 1);
        // The low 24 bits of color are the text colour.
        g.setColor(this.color & 0xffffff);
        g.setFont(FontCache.getInstance().getFont());
        g.drawString(this.text.toString(), 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    public final boolean handleKey(int keyCode, int gameAction) {
        if (this.readOnly) {
            return false;
        }
        if (keyCode == UiConfig.keyClear) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
            }
            // Forgetting the key means a tap right after a delete starts a new character instead
            // of overwriting the one before.
            this.lastKey = -1;
            return true;
        }
        if (keyCode < '0' || keyCode > '9') {
            return false;
        }
        if (this.mode == 0) {
            if (this.text.length() < this.maxLength) {
                this.text.append((char) keyCode);
            }
            return true;
        }
        String letters = KEY_LETTERS[keyCode - '0'];
        long now = System.currentTimeMillis();
        // Tapping '2' three times within a second appends 'a' (tapCount 0), then sets 'b' (1),
        // then 'c' (2); the seventh tap wraps back to 'a'. The length check leaves a character to
        // replace.
        if (keyCode == this.lastKey && now - this.lastTime < 1000L && this.text.length() > 0) {
            this.tapCount = (this.tapCount + 1) % letters.length();
            this.text.setCharAt(this.text.length() - 1, letters.charAt(this.tapCount));
        } else if (this.text.length() < this.maxLength) {
            this.tapCount = 0;
            this.text.append(letters.charAt(0));
        }
        // Recorded even when a full field appended nothing.
        this.lastKey = keyCode;
        this.lastTime = now;
        return true;
    }
}
