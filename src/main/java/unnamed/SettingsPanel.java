/*
 * Shows four table-rule checkboxes in a centred menu and writes them back on exit. initialize
 * builds the menu from canvas.tableRules and must run before paintContent or handleKey, since both
 * use the menu and toggles. On the right soft key the checked states are copied into tableRules
 * and saved, except in mode 1. Mode 2 also sends them to the peer. The screen then returns to the
 * state on top of the stack.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsPanel extends BaseScreen {
    private MenuPanel menu;
    private OptionItem lowestCardToggle;
    private OptionItem quadToggle;
    private OptionItem sameColorToggle;
    private OptionItem clockwiseToggle;

    public SettingsPanel(CardGameCanvas canvas) {
        super(canvas);
        // Soft-key label ids, the same pair the device list screen uses.
        this.leftMenuId = 10;
        this.rightMenuId = 12;
    }

    public final void initialize() {
        this.menu = new MenuPanel(7);
        // Centres the menu at three quarters of the screen width and half its height. On 240x320
        // it sits at (30, 80) and is 180x160.
        this.menu.setBounds(this.width >> 3, this.height >> 2, this.width - (this.width >> 2), this.height >> 1);
        // Widths are the menu width minus 2 because MenuPanel shifts each child 1 pixel right and
        // draws 1-pixel side borders.
        this.lowestCardToggle = new OptionItem(70, (byte) 1);
        this.lowestCardToggle.setWidth(this.menu.width - 2);
        this.quadToggle = new OptionItem(71, (byte) 1);
        this.quadToggle.setWidth(this.menu.width - 2);
        this.sameColorToggle = new OptionItem(72, (byte) 1);
        this.sameColorToggle.setWidth(this.menu.width - 2);
        this.clockwiseToggle = new OptionItem(73, (byte) 1);
        this.clockwiseToggle.setWidth(this.menu.width - 2);
        // The checkboxes start from the current rules, so reopening the screen shows what was last
        // saved.
        this.lowestCardToggle.setChecked(this.canvas.tableRules.lowestCardBonus);
        this.quadToggle.setChecked(this.canvas.tableRules.quadBeatsPairOfTwos);
        this.sameColorToggle.setChecked(this.canvas.tableRules.sameColor);
        this.clockwiseToggle.setChecked(this.canvas.tableRules.clockwise);
        // Add order fixes the vertical order: MenuPanel places each child below the earlier ones,
        // so lowestCardToggle is on top.
        this.menu.addItem(this.lowestCardToggle);
        this.menu.addItem(this.quadToggle);
        this.menu.addItem(this.sameColorToggle);
        this.menu.addItem(this.clockwiseToggle);
        // In mode 1 the checkboxes are read-only. The right soft key then leaves without saving.
        if (this.canvas.gameMode == 1) {
            ((CheckBox) this.lowestCardToggle.items.elementAt(1)).disabled = true;
            ((CheckBox) this.quadToggle.items.elementAt(1)).disabled = true;
            ((CheckBox) this.sameColorToggle.items.elementAt(1)).disabled = true;
            ((CheckBox) this.clockwiseToggle.items.elementAt(1)).disabled = true;
        }
        addChild(this.menu);
    }

    public final void paintContent(Graphics g) {
        this.menu.render(g);
    }

    public final void handleKey(int keyCode) {
        if (keyCode == UiConfig.keySoftRight) {
            if (this.canvas.gameMode != 1) {
                this.canvas.tableRules.lowestCardBonus = this.lowestCardToggle.isChecked();
                this.canvas.tableRules.quadBeatsPairOfTwos = this.quadToggle.isChecked();
                this.canvas.tableRules.sameColor = this.sameColorToggle.isChecked();
                this.canvas.tableRules.clockwise = this.clockwiseToggle.isChecked();
                SaveStore.saveRules(this.canvas.tableRules);
                // Mode 2 also sends the rules as a bit mask under message 14, bits 0 to 3 in the
                // order CommandReader decodes them.
                if (this.canvas.gameMode == 2) {
                    // For example, lowestCardBonus and clockwise on with the other two off gives
                    // 0x1 | 0x8 = 0x09.
                    byte localSettings = 0;
                    if (this.canvas.tableRules.lowestCardBonus) {
                        localSettings = (byte) (localSettings | 0x1);
                    }
                    if (this.canvas.tableRules.quadBeatsPairOfTwos) {
                        localSettings = (byte) (localSettings | 0x2);
                    }
                    if (this.canvas.tableRules.sameColor) {
                        localSettings = (byte) (localSettings | 0x4);
                    }
                    if (this.canvas.tableRules.clockwise) {
                        localSettings = (byte) (localSettings | 0x8);
                    }
                    this.canvas.sendAction(14, -1, new byte[]{localSettings});
                }
            }
            // The previous state is taken from the stack, which must not be empty here.
            this.canvas.screenState = ((Byte) this.canvas.screenStack.pop()).byteValue();
            this.finished = true;
            return;
        }
        // Every other key falls through to the base screen's handling.
        super.handleKey(keyCode);
    }
}
