package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends BaseScreen {

    private MenuPanel list;
    private OptionItem speedItem;
    private OptionItem levelItem;
    private OptionItem modeItem;
    private OptionItem soundItem;

    public SettingsScreen(CardGameCanvas session) {
        super(session);
        this.leftMenuId = 13;
        this.rightMenuId = 12;
    }

    /**
     * Rows in order: volume meter, vibration box, score limit field and player name field.
     */
    public void initialize() {
        this.list = new MenuPanel(4);
        this.list.setBounds(3, 2, this.width - 6, this.height - 22);
        this.speedItem = new OptionItem(40, (byte) 3);
        this.speedItem.setHeight(this.list.width - 2);
        this.levelItem = new OptionItem(41, (byte) 1);
        this.levelItem.setHeight(this.list.width - 2);
        this.modeItem = new OptionItem(42, (byte) 4);
        this.modeItem.setHeight(this.list.width - 2);
        this.soundItem = new OptionItem(43, (byte) 2);
        this.soundItem.setHeight(this.list.width - 2);
        this.list.addItem(this.speedItem);
        this.list.addItem(this.levelItem);
        this.list.addItem(this.modeItem);
        this.list.addItem(this.soundItem);
        this.addChild(this.list);
        this.speedItem.setValue(this.canvas.roomConfig.soundLevel);
        this.levelItem.setChecked(this.canvas.roomConfig.vibration);
        this.modeItem.setValue(this.canvas.roomConfig.targetScore);
        this.soundItem.setText(this.canvas.roomConfig.playerName);
        this.soundItem.shrink(50);
        if (this.canvas.gameMode == 1) {
            ((TextControl) this.modeItem.items.elementAt(1)).readOnly = true;
        }
    }

    public void paintContent(Graphics graphics) {
        this.list.render(graphics);
    }

    public void handleKey(int keyCode) {
        if (keyCode == UiConfig.keySoftRight) {
            this.canvas.roomConfig.soundLevel = this.speedItem.getValue();
            this.canvas.roomConfig.vibration = this.levelItem.isChecked();
            this.canvas.roomConfig.playerName = this.soundItem.getText();
            if (this.canvas.players != null) {
                this.canvas.players[this.canvas.humanIndex].name = this.canvas.roomConfig.playerName;
            }
            if (this.canvas.gameMode != 1) {
                this.canvas.roomConfig.targetScore = this.modeItem.getValue();
            }
            if (this.canvas.gameMode == 2) {
                // Mode 2 announces the new limit as command 11, which the reader applies to its
                // score limit.
                this.canvas.sendAction(11, -1, new byte[]{this.canvas.roomConfig.targetScore});
            }
            if (this.canvas.gameMode != 1) {
                SaveStore.saveState(this.canvas.roomConfig);
            }
            this.canvas.sendText(13, -1, this.canvas.humanIndex, this.canvas.roomConfig.playerName);
            // Returns to the screen that pushed its id before opening settings.
            this.canvas.screenState = (Byte) this.canvas.screenStack.pop();
            this.finished = true;
            return;
        }
        super.handleKey(keyCode);
        // This runs after the base handler, so the check box has already toggled. A vibration
        // follows only when it was just turned on.
        if (this.canvas.getGameAction(keyCode) == 8 && this.levelItem.focus == 1 && this.levelItem.isChecked()) {
            this.canvas.vibrate(500);
        }
    }
}
