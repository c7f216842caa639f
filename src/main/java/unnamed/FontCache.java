/*
 * Lazily creates one shared pair of proportional fonts, bold medium and plain small, and measures
 * text with them. stringWidth gives a string's pixel width, and fitLength finds how many leading
 * characters fit a pixel width.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class FontCache {
    private static FontCache instance;
    public Font boldFont;
    public Font plainFont;

    private FontCache() {
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final Font getFont() {
        return plainFont;
    }

    /**
     * Returns the same plain small font as getFont.
     */
    public final Font getDefaultFont() {
        return plainFont;
    }

    public final Font getBoldFont() {
        return boldFont;
    }

    public static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public final int stringWidth(String s, Font font) {
        // A null string measures 0 pixels, and measureChars also yields 0 when the font is null.
        if (null == s) return 0;
        return measureChars(s.toCharArray(), font);
    }

    private static int measureChars(char[] chars, Font font) {
        int width = 0;
        if (font != null) {
           width = font.charsWidth(chars, 0, chars.length);
        }
        return width;
    }

    /** Returns how many leading characters of the string fit into the given width. */
    public static int fitLength(String s, int maxWidth, Font font) {
        if (font == null) {
            return 0;
        }

        int length = 0;
        char[] chars = s.toCharArray();
        // The prefix grows one character at a time; once its width exceeds maxWidth, the loop
        // steps back one and stops. If three characters fit and four do not, it returns 3, and a
        // string that fits entirely returns its full length.
        while (length < chars.length) {
            length++;
            if (font.substringWidth(s, 0, length) > maxWidth) {
                length--;
                break;
            }
        }
        return length;
    }
}
