/*
 * A focusable row that pairs either a leading icon (mode 0) or a text label (mode 1) with one
 * input control. The first constructor picks the control from a type code; the second always uses
 * a check box. Both make the row at least 20 pixels high, or as tall as the control, and place the
 * control inside it; setWidth and shrink later move the control. handleKey sends keys to the
 * control according to its class, and the value accessors work only for the matching control,
 * returning -1, false or an empty string otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionItem extends ElementGroup {

    private IconElement icon;
    private TextLabel label;
    private ControlBase control;
    /**
     * 0 for icon rows from the first constructor and 1 for label rows from the second. setWidth
     * branches on it.
     */
    private byte mode;

    /**
     * Type 1 gives a check box, 2 a text field limited to 10 characters, 3 a level meter starting
     * at 0, and 4 an unlimited text field. The type must be one of these, because control is used
     * right after the switch.
     */
    public OptionItem(int id, byte type) {
        this.mode = 0;
        this.height = 20;
        this.icon = new IconElement(id);
        Bounds bounds = UiConfig.getMenuSize(id);
        // The icon is centred vertically. For example, an icon 12 pixels high in a 20-pixel row
        // gets y = (20 - 12) >> 1 = 4.
        this.icon.setBounds(1, this.height - bounds.height >> 1, bounds.width, bounds.height);
        switch (type) {
            case 2: {
                this.control = new TextControl(1);
                this.control.color = -16777216;
                ((TextControl) this.control).maxLength = 10;
            }
            break;
            case 3: {
                this.control = new SignalMeter((byte) 0);
            }
            break;
            case 4: {
                this.control = new TextControl(0);
                this.control.color = -16777216;
            }
            break;
            case 1: {
                this.control = new CheckBox();
            }
            break;
        }
        // The row width is the icon width plus the control width, and the height grows to fit a
        // taller control.
        this.width = bounds.width + this.control.width;
        if (this.height < this.control.height) {
            this.height = this.control.height;
        }
        // The control is right-aligned with a 2-pixel margin and centred vertically.
        this.control.x = this.width - this.control.width - 2;
        this.control.y = this.height - this.control.height >> 1;
        this.addItem(this.icon);
        this.addItem(this.control);
        this.focusable = true;
    }

    public OptionItem(String text, byte type, int width) {
        this.mode = 1;
        this.height = 20;
        this.label = new TextLabel(text, 16777215);
        this.label.layout(1, 1);
        this.control = new CheckBox();
        this.width = this.label.width + this.control.width;
        if (this.height < this.control.height) {
            this.height = this.control.height;
        }
        // In label rows the check box sits at the left, and the label starts 2 pixels after it and
        // spans the row height.
        this.control.x = 2;
        this.label.x = 2 + this.control.width + 2;
        this.control.y = this.height - this.control.height >> 1;
        this.label.height = this.height;
        this.addItem(this.label);
        this.addItem(this.control);
        this.focusable = true;
    }

    /**
     * Sets the row width. In mode 1 the label takes the width left over; in mode 0 the control is
     * re-aligned to the right edge.
     */
    public final void setWidth(int i) {
        this.width = i;
        if (this.mode == 1) {
            if (this.label != null) {
                this.label.width = i - this.control.width - 2;
            } else if (this.icon != null) {
                this.icon.width = i - this.control.width - 2;
            }
        } else {
            this.control.x = i - this.control.width - 2;
        }
    }

    /**
     * Sets the control width to 50 and right-aligns it again with the 2-pixel margin.
     */
    public final void shrink(int i) {
        this.control.width = 50;
        this.control.x = this.width - this.control.width - 2;
    }

    @Override
    public final void paint(Graphics graphics) {
        // focused rows get a one-pixel-wide strip tiled across their width
        if (this.focus == 1) {
            // The highlight strip is at most 22 pixels high, and one column is drawn for each
            // pixel of row width.
            int stripHeight = 22;
            if (this.height < 22) {
                stripHeight = this.height;
            }
            for (int col = 0; col < this.width; ++col) {
                graphics.drawRegion(Images.getMenu(), 145, 85, 1, stripHeight, 0, col, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Children are painted after the strip so they appear on top of it.
        super.paint(graphics);
    }

    @Override
    public final boolean handleKey(int keyCode, int gameAction) {
        boolean handled = false;
        if (this.control instanceof SignalMeter) {
            // Game action LEFT lowers the meter and RIGHT raises it. The check box reacts only to
            // FIRE.
            switch (gameAction) {
                case Canvas.LEFT: {
                    ((SignalMeter) this.control).decrease();
                    handled = true;
                }
                break;
                case Canvas.RIGHT: {
                    ((SignalMeter) this.control).increase();
                    handled = true;
                }
                break;
            }
        } else if (this.control instanceof CheckBox) {
            switch (gameAction) {
                case Canvas.FIRE: {
                    handled = ((CheckBox) this.control).handleKey(keyCode, gameAction);
                }
                break;
            }
        } else if (this.control instanceof TextControl) {
            // A text control receives every key and decides for itself whether it handled it.
            handled = ((TextControl) this.control).handleKey(keyCode, gameAction);
        }
        return handled;
    }

    public final byte getValue() {
        if (this.control instanceof SignalMeter) {
            return ((SignalMeter) this.control).level;
        }
        if (this.control instanceof TextControl) {
            // Byte.parseByte throws NumberFormatException for text that is not a whole number from
            // -128 to 127, such as "200" or an empty field.
            return Byte.parseByte(((TextControl) this.control).getText());
        }
        return -1;
    }

    public final boolean isChecked() {
        if (this.control instanceof CheckBox) {
            return ((CheckBox) this.control).checked;
        }
        return false;
    }

    public final String getText() {
        if (this.control instanceof TextControl) {
            return ((TextControl) this.control).getText();
        }
        return "";
    }

    public final void setValue(byte value) {
        if (this.control instanceof SignalMeter) {
            ((SignalMeter) this.control).level = value;
            return;
        }
        // The value is stored as decimal text. For example, 50 becomes "50".
        if (this.control instanceof TextControl) {
            ((TextControl) this.control).setText(String.valueOf(value));
        }
    }

    public final void setChecked(boolean checked) {
        if (this.control instanceof CheckBox) {
            ((CheckBox) this.control).checked = checked;
        }
    }

    public final void setText(String s) {
        if (this.control instanceof TextControl) {
            ((TextControl) this.control).setText(s);
        }
    }
}
