package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen {
    private HeaderBar menu;
    private ControlItem soundToggle;
    private ControlItem musicToggle;

    public OptionsScreen(GameEngine canvas) {
        super(canvas);
        this.topBarId = 10;
        this.bottomBarId = 12;
    }

    public final void init() {
        this.menu = new HeaderBar(7);
        // Centres the menu at three quarters of the screen width and half its height. On 240x320
        // it sits at (30, 80) and is 180x160.
        this.menu.setBounds(this.width >> 3, this.height >> 2, this.width - (this.width >> 2), this.height >> 1);
        this.soundToggle = new ControlItem(70, (byte) 1);
        this.soundToggle.setWidth(this.menu.width - 2);
        this.musicToggle = new ControlItem(71, (byte) 1);
        this.musicToggle.setWidth(this.menu.width - 2);
        this.soundToggle.setChecked(this.canvas.settings.muted);
        this.musicToggle.setChecked(this.canvas.settings.enabled);
        this.menu.addChild(this.soundToggle);
        this.menu.addChild(this.musicToggle);
        // In mode 1 both checkboxes are read-only. The right soft key then leaves without saving.
        if (this.canvas.mode == 1) {
            ((CheckBox) this.soundToggle.items.elementAt(1)).disabled = true;
            ((CheckBox) this.musicToggle.items.elementAt(1)).disabled = true;
        }
        addComponent(this.menu);
    }

    public final void paint(Graphics g) {
        this.menu.render(g);
    }

    public final void handleKey(int keyCode) {
        if (keyCode == ScreenKeys.keySoftRight) {
            if (this.canvas.mode != 1) {
                this.canvas.settings.muted = this.soundToggle.isChecked();
                this.canvas.settings.enabled = this.musicToggle.isChecked();
                SaveStore.saveRules(this.canvas.settings);
                // Mode 2 also sends the settings as a bit mask under message 14: bit 0 for muted,
                // bit 1 for enabled.
                if (this.canvas.mode == 2) {
                    byte localSettings = 0;
                    if (this.canvas.settings.muted) {
                        localSettings = (byte) (localSettings | 0x1);
                    }
                    if (this.canvas.settings.enabled) {
                        localSettings = (byte) (localSettings | 0x2);
                    }
                    this.canvas.send(14, -1, new byte[]{localSettings});
                }
            }
            // The previous state is taken from the stack, which must not be empty here.
            this.canvas.returnState = ((Byte) this.canvas.stateStack.pop()).byteValue();
            this.needsRepaint = true;
            return;
        }
        super.handleKey(keyCode);
    }
}
